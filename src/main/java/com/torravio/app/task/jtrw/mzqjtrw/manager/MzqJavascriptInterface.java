package com.torravio.app.task.jtrw.mzqjtrw.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import app.download.SystemWebView;

/**
 * The task page's bridge, added to its web view as "actionlistner". It also carries the web
 * view's lifecycle to the page and takes the page's upload settings.
 */
public class MzqJavascriptInterface {
    /** The device facts handed to the page; cleared when the host's account changes. */
    public static String deviceInfo;

    public final Activity activity;
    public final SystemWebView webView;
    /** How the file chooser picks: 1 the page's own intent, 2 the album, 3 by type, else a document. */
    public int selectImageType;
    public boolean isCompress;
    /** The largest picture the page accepts, in MB. */
    public int maxImageSize = 10;
    public String pageUrl;
    public ServiceConnection connection;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MzqJavascriptInterface(Context context, SystemWebView webView) {
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.webView = webView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void onCreate(String url) {
        pageUrl = url;
    }

    public void onPageStarted(String url) {
        pageUrl = url;
    }

    public void onPageFinished(String url) {
        pageUrl = url;
    }

    public void shouldOverrideUrlLoading(String url) {
        pageUrl = url;
    }

    /** Hands the message (JSON) to the page's window.onNativeMessage, on the main thread. */
    public void postToH5Msg(String msg) {
        handler.post(() -> webView.evaluateJavascript(
                "window.onNativeMessage && window.onNativeMessage(" + JSONObject.quote(msg) + ")"));
    }

    public void onResume() {
        postToH5Msg("{\"lifecycle\":\"resume\"}");
    }

    public void onPause() {
        postToH5Msg("{\"lifecycle\":\"pause\"}");
    }

    public void onStop() {
        postToH5Msg("{\"lifecycle\":\"stop\"}");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Back goes through the page's history first; false lets the activity close. */
    public boolean onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void unBindService() {
        if (connection != null && activity != null) {
            activity.unbindService(connection);
            connection = null;
        }
    }

    public void release() {
        unBindService();
        handler.removeCallbacksAndMessages(null);
    }
}
