/*
 * PluginItemStore that keeps nothing: lookups return null and writes are ignored. A caller such as
 * CacheCleanTask, which checks listByType for null, does nothing against it.
 */
package app.download;

import java.util.List;

public class EmptyDownloadListener implements PluginItemStore {
    @Override
    public DownloadItem getItem(int id) {
        return null;
    }

    @Override
    public List<DownloadItem> listByType(int type) {
        return null;
    }

    @Override
    public void save(DownloadItem item) {
    }

    @Override
    public void updateProgress(int id, long currentBytes, long totalBytes) {
    }

    @Override
    public void remove(int id) {
    }
}
