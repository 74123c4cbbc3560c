/*
 * Adds nothing to WipBase; QueueDrainObserver inherits the wip counter through it.
 */
package reactive.internal;

public abstract class DrainBase extends WipBase {
}
