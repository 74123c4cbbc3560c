/*
 * A single static switch, false until something sets it.
 */
package app.download;

/** Whether the SDK runs as a plugin under a host loader, which then gets the version report. */
public final class PluginVersionReader {
    public static boolean useHostLoader = false;

    private PluginVersionReader() {
    }
}
