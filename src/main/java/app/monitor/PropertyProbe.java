package app.monitor;

/**
 * The system-property probe ProbeExecutor keeps once it has run one; a property read needs no state.
 */
public final class PropertyProbe {
}
