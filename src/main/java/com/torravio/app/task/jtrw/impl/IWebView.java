/*
 * Declares a WebView wrapper for page loading, JavaScript calls, native-to-page messages, page and
 * chrome client callbacks, key and back navigation, lifecycle, cache clearing and service
 * unbinding. isX5 lets callers ask which engine is behind it.
 */
package com.torravio.app.task.jtrw.impl;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

/**
 * WebView 封装接口
 */
public interface IWebView {

    /**
     * Request code 100 for a file-selection activity result, which comes back through
     * onActivityResult.
     */
    int REQUEST_SELECT_FILE = 100;

    void initView(Context context);

    boolean isX5(Context context);

    void evaluateJavascript(String js);

    /**
     * The callback receives the script's result as a string.
     */
    void evaluateJavascript(String js, ValueCallback<String> callback);

    void postToH5Msg(String msg);

    void androidCallJs(final String jsMethod);

    void loadUrl(String url);

    void reload();

    void setVisibility(int gone);

    void shouldOverrideUrlLoading(String url);

    void onPageStarted(String url);

    void onPageFinished(String url);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void setOnKeyListener(OnKeyListener onKeyListener);

    void setWebChromeClient(Context mContext, ChromeClientCallback callback);

    void setWebViewClient(ClientCallback callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    View getWebView();

    void goBack();

    boolean canGoBack();

    boolean onBackPressed();

    void resumeWebview();

    void pauseWebView();

    void destroyWebView();

    void clearWebCache();

    void lowCreate(String url);

    void lowOnResume();

    void lowOnPause();

    void lowOnStop();

    void unBindService();
}
