/*
 * Holds only the Application it was built with and has no other behaviour.
 */
package app.download;

import android.app.Application;

/** The downloader bound to the application; the task page only hands it to DownloadConfig. */
public class OkHttpDownloader {
    public final Application application;

    public OkHttpDownloader(Application application) {
        this.application = application;
    }
}
