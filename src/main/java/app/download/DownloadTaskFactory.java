/*
 * Holds one static flag, which starts as false in every process.
 */
package app.download;

/** Whether the task page has set the downloader up in this process. */
public final class DownloadTaskFactory {
    public static boolean initialized = false;

    private DownloadTaskFactory() {
    }
}
