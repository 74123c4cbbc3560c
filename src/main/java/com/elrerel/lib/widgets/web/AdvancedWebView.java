/*
 * Installs its own Client and Chrome as the real WebView clients and keeps any clients the app
 * sets in pageClient and pageChrome. Each event first reaches the app's client and is then
 * reported to the Listener. Scroll changes become startScroll calls, plus one stopScroll after 300
 * ms of quiet. File chooser requests start an activity through the Activity given to setListener,
 * and that activity must pass its results to onActivityResult to complete the request.
 */
package com.elrerel.lib.widgets.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.content.Context;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView that reports page events to one Listener, tells a ScrollListener when the page scrolls,
 * picks files for upload forms, and goes back through its history before letting the page close.
 * The clients a page sets are kept and still called.
 */
public class AdvancedWebView extends WebView {
    /**
     * Request code that marks chooser results; onActivityResult ignores every other code.
     */
    private static final int REQUEST_FILE = 51426;
    private static final long SCROLL_IDLE_MS = 300;

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);

        void onLoadResource(WebView view, String url);
    }

    public interface ScrollListener {
        void startScroll();

        void stopScroll();
    }

    private Activity activity;
    private Listener listener;
    private ScrollListener scrollListener;
    /**
     * Starts as a plain client so delegation never meets null; the setters also put in a fresh
     * default when given null.
     */
    private WebViewClient pageClient = new WebViewClient();
    private WebChromeClient pageChrome = new WebChromeClient();
    private ValueCallback<Uri[]> fileCallback;
    /**
     * Bound to the main looper, so stopScroll runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollStopped = () -> {
        if (scrollListener != null) {
            scrollListener.stopScroll();
        }
    };

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super is called directly so these wrappers bypass the overrides below and stay
        // installed; later setWebViewClient calls only change the delegate.
        super.setWebViewClient(new Client());
        super.setWebChromeClient(new Chrome());
    }

    public void setListener(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        pageClient = client != null ? client : new WebViewClient();
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        pageChrome = client != null ? client : new WebChromeClient();
    }

    /** Returns true when there is no page to go back to, so the caller may close. */
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing happens for another request code or when no chooser request is waiting.
        if (requestCode != REQUEST_FILE || fileCallback == null) {
            return;
        }
        Uri[] uris = null;
        // A cancelled pick or an empty result sends null, which tells the WebView no file was
        // chosen.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // A multiple selection comes back as ClipData and is read in full; a single pick comes
            // back as the data Uri.
            if (data.getClipData() != null) {
                uris = new Uri[data.getClipData().getItemCount()];
                for (int i = 0; i < uris.length; i++) {
                    uris[i] = data.getClipData().getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                uris = new Uri[]{data.getData()};
            }
        }
        fileCallback.onReceiveValue(uris);
        // Cleared so a repeated result for the same request is ignored.
        fileCallback = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // startScroll fires on every scroll change, and each change restarts the timer:
            // changes at 0, 100 and 250 ms give one stopScroll at 550 ms.
            scrollListener.startScroll();
            handler.removeCallbacks(scrollStopped);
            handler.postDelayed(scrollStopped, SCROLL_IDLE_MS);
        }
    }

    private class Client extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageClient.onPageStarted(view, url, favicon);
            if (listener != null) listener.onPageStarted(url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pageClient.onPageFinished(view, url);
            if (listener != null) listener.onPageFinished(url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            pageClient.onReceivedError(view, request, error);
            // The app's client gets every error, but the Listener hears only main-frame failures,
            // so a failed image or script does not report a page error.
            if (listener != null && request.isForMainFrame()) {
                listener.onPageError(error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            pageClient.onLoadResource(view, url);
            if (listener != null) listener.onLoadResource(view, url);
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return pageClient.shouldOverrideUrlLoading(view, url);
        }
    }

    private class Chrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            pageChrome.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            pageChrome.onReceivedTitle(view, title);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return pageChrome.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            pageChrome.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            pageChrome.onHideCustomView();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
            // Without an Activity no chooser can be started, so false is returned and the callback
            // is not kept.
            if (activity == null) {
                return false;
            }
            if (fileCallback != null) {
                // An earlier callback that was never answered gets null before it is replaced,
                // which closes that request.
                fileCallback.onReceiveValue(null);
            }
            fileCallback = filePathCallback;
            // params.createIntent builds the picker intent from the page's accepted types and
            // mode; the chooser has no title.
            activity.startActivityForResult(Intent.createChooser(params.createIntent(), null), REQUEST_FILE);
            return true;
        }
    }
}
