/*
 * Keeps decoded bitmaps in a memory LRU cache limited by total bytes, and reads files from the app
 * cache directory into byte arrays; both public methods are synchronized on the instance.
 */
package app.download;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.collection.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageCache {

    public LruCache bitmapCache;

    public ImageCache() {
        initCache();
    }

    public final void initCache(){
        // The cast applies to maxMemory() before dividing, so a 256 MB heap limit gives a 32 MB
        // bitmap budget.
        final int maxMemory = (int) Runtime.getRuntime().maxMemory() / 8;
        bitmapCache = new LruCache<String, Bitmap>(maxMemory){
            @Override
            public int sizeOf(String key, Bitmap bitmap) {

                // Weighs each entry in bytes to match the byte-based limit, so eviction starts
                // once the total pixel bytes exceed it.
                return bitmap.getByteCount();
            }
        };
    }

    public synchronized void addBitmap(String url, Bitmap bitmap){
        // An existing entry for the URL is kept, so adding it again never replaces the stored
        // bitmap.
        if (bitmapCache.get(url) == null)
            bitmapCache.put(url, bitmap);
    }

    public synchronized byte[] loadFile(Context context, String url){
        File file;
        FileInputStream fis;
        ByteArrayOutputStream bos = null;

        // Stays empty if the file is not cached or any read fails, because it is only reassigned
        // after the loop finishes.
        byte[] fileBytes = new byte[0];
        if (AppUtils.isFileCached(context, url)) {
            file = new File(AppUtils.getCacheDir(context), url);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                fis = new FileInputStream(file);
                bos = new ByteArrayOutputStream();
                byte[] b = new byte[512];
                int count;
                while ((count = fis.read(b)) != -1) {
                    bos.write(b, 0, count);
                }
                fileBytes = bos.toByteArray();
                bos.close();
                fis.close();
            } catch (FileNotFoundException fne) {
                fne.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return fileBytes;
    }

}
