/*
 * A Runnable that opens an image URL, decodes the stream and calls back exactly once, on whichever
 * thread runs it.
 */
package app.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/** Fetches a picture from the network and hands it over, on the network thread. */
public class BitmapRequest implements Runnable {
    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    public final String url;
    public final BitmapCallback callback;

    public BitmapRequest(String url, BitmapCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    /** A picture that cannot be fetched or read is handed over as null. */
    @Override
    public void run() {
        Bitmap bitmap = null;
        try (InputStream in = new URL(url).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback runs after the stream is closed, with either a decoded bitmap or null, even
        // when opening or decoding threw.
        callback.onBitmapReady(bitmap);
    }
}
