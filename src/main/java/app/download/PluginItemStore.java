/*
 * A store keyed by the int download id. updateProgress records the bytes done against the total
 * for one id.
 */
package app.download;

import java.util.List;

/** Where the downloader keeps its download records. */
public interface PluginItemStore {
    DownloadItem getItem(int id);

    /** The records not touched for the given number of days. */
    List<DownloadItem> listByType(int days);

    void save(DownloadItem item);

    void updateProgress(int id, long currentBytes, long totalBytes);

    void remove(int id);
}
