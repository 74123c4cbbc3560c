/*
 * One shared mutable instance. Its timeouts start at 0 and its references at null until something
 * assigns them.
 */
package app.download;

/** The downloader's settings, filled in once by the task page. */
public class DownloadConfig {
    public static final DownloadConfig instance = new DownloadConfig();
    public int readTimeout;
    public int connectTimeout;
    public String userAgent;
    public HttpDownloadConnection connection;
    public OkHttpDownloader downloader;
}
