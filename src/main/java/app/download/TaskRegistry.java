/*
 * Holds downloads in progress by id in a static concurrent map, which stays null until init runs.
 */
package app.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The downloads under way, by id. */
public final class TaskRegistry {
    public static Map<Integer, DownloadItem> tasks;

    private TaskRegistry() {
    }

    public static void init() {
        tasks = new ConcurrentHashMap<>();
    }
}
