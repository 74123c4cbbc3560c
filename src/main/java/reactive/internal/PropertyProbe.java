package reactive.internal;

/**
 * Root of the drain observers' base classes; it adds no members.
 */
public abstract class PropertyProbe {
}
