/*
 * A WebView download hook that ignores the headers, MIME type and size, and opens the URL with
 * ACTION_VIEW so that the app handling it does the download.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/** Hands a file the page links to over to the browser, which downloads it. */
public class BrowserDownloadListener implements DownloadListener {
    public final Context context;

    public BrowserDownloadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // A failure, such as no app that can take the URL, shows a long toast instead of crashing
        // the WebView callback.
        try {
            AppUtils.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            AppUtils.showMessage(context, "无法打开下载链接");
        }
    }
}
