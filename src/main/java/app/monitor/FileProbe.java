package app.monitor;

/**
 * The file probe ProbeExecutor keeps once it has run one; a file check needs no state.
 */
public final class FileProbe {
}
