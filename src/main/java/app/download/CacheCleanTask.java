/*
 * Deletes every stored download item of one type. Each record is removed from DownloadManager's
 * item store, and its file, located from dirPath and fileName, is deleted if it exists. A null
 * list means there is nothing to do.
 */
package app.download;

import java.io.File;
import java.util.List;

public final class CacheCleanTask implements Runnable {
    public final int itemType;

    public CacheCleanTask(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public void run() {
        List<DownloadItem> list = DownloadManager.instance.getItemStore().listByType(itemType);
        if (list != null) {
            for (DownloadItem item : list) {
                String path = AppUtils.getFilePath(item.dirPath, item.fileName);
                DownloadManager.instance.getItemStore().remove(item.id);

                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }

            }
        }
    }

}
