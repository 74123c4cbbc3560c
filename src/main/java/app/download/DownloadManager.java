/*
 * A lazy, process-wide singleton that holds an AppExecutors as its executor set and a fixed item
 * store.
 */
package app.download;

/** Holds the downloader's executors and its record store (records are not kept: the no-op store). */
public class DownloadManager {
    public static DownloadManager instance;
    public final CacheStore executorSupplier = new AppExecutors();
    private final PluginItemStore itemStore = new EmptyDownloadListener();

    /**
     * The method is synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public PluginItemStore getItemStore() {
        return itemStore;
    }
}
