/*
 * Drives the SDK's web page: initialize must be called before loadPage, because it stores the
 * ready callback, registers this view in the static weak instanceRef used by Dispatcher, creates
 * the bridge and installs the WebViewClient. The client keeps same-origin main-frame navigations
 * inside and hands other origins to WebPageActivity, injects a ready flag when each page starts,
 * removes the token from the history entry once a tokened URL finishes, and forwards load errors
 * to loadErrorCallback. firePageReady invokes the stored ready callback, and sendMessage
 * serializes through the bridge and posts the JavaScript call to the UI thread.
 */
package com.tornelor.sdk;

import kotlin.text.StringsKt;

import webbridge.WebBridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * WebView that loads the H5 page, exposes WebBridge to it as "TorneLorBridge" and sends messages
 * into the page.
 */
public final class TorneLorWebView extends WebView {
    private static final String TAG = "TorneLor-WebView";

    // ── Dispatcher: sendMessage 由此分发到当前 WebView 实例 ────────────────
    public static final class Dispatcher {
        /**
         * Reaches only the view most recently registered by initialize; if none is registered or
         * it has been collected, the message is dropped without notice.
         */
        public final void dispatch(String type, Map<String, ?> data) {
            WeakReference ref = getInstanceRef();
            if (ref != null) {
                TorneLorWebView view = (TorneLorWebView) ref.get();
                if (view != null) view.sendMessage(type, data);
            }
        }
    }

    /**
     * Null until initialize runs; sendMessage returns early while it is null.
     */
    public WebBridge bridge;
    /**
     * Stored by initialize and invoked by firePageReady; null means firePageReady does nothing.
     */
    public Function0<Unit> readyCallback;
    /** H5 加载失败回调 (由 WebViewClient 触发). */
    public Function1<String, Unit> loadErrorCallback;

    // Kotlin default-argument form: bits in mask select the defaults for attrs and defStyle.
    public TorneLorWebView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        // Each set bit in mask replaces one argument with its default: 2 gives null attrs and 4
        // gives defStyle 0, so mask 6 becomes (context, null, 0).
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    public TorneLorWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /** 拼出 H5 加载地址 (UserUrl + token query). */
    public String buildPageUrl(TorneLorSdk.SdkSettings settings) {
        // Trailing slashes are trimmed so the path joins with a single slash, e.g. "a/b/" becomes
        // "a/b/tornelor?token=…". Uri.encode keeps reserved characters in the token from breaking
        // the query.
        String base = StringsKt.trimEnd(settings.getUserUrl(), '/');
        return base + "/tornelor?token=" + Uri.encode(settings.getToken());
    }

    /** 初始化 WebBridge + WebViewClient */
    public void initialize(Function0<Unit> onPageReady) {
        this.readyCallback = onPageReady;
        TorneLorSdk.SdkSettings settings = TorneLorSdk.INSTANCE.getSettings();
        // A later initialize on another view replaces this registration, so Dispatcher always
        // targets the newest initialized view.
        instanceRef = new WeakReference<>(this);

        // ── Transparent background ───────────────────────────────────────────
        setBackgroundColor(android.graphics.Color.TRANSPARENT);

        WebSettings ws = getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(false);
        // Together with the origin check in openOutside, the page can reach the device only
        // through the bridge.
        ws.setAllowFileAccess(false);

        Context ctx = getContext();
        JumpNavigator jumpNav = new JumpNavigator(ctx, settings.getExtraData(), null);
        this.bridge = new WebBridge(
                settings.getPrimaryListener(),
                settings.getFallbackListener(),
                jumpNav,
                this);
        // Registered before loadPage, since WebView exposes an added interface only to pages
        // loaded afterwards.
        addJavascriptInterface(bridge, "TorneLorBridge");

        setWebViewClient(new android.webkit.WebViewClient() {
            // The legacy overload has no frame information, so it applies the origin check to
            // every URL it receives.
            @Override public boolean shouldOverrideUrlLoading(WebView v, String url) { return openOutside(url); }
            @Override public boolean shouldOverrideUrlLoading(WebView v, WebResourceRequest req) {
                // Null requests and subframe navigations always stay in the WebView; only
                // main-frame navigations to another origin leave it.
                if (req == null || req.getUrl() == null || !req.isForMainFrame()) return false;
                return openOutside(req.getUrl().toString());
            }
            @Override public void onPageStarted(WebView v, String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(v, url, favicon);
                // Inject bridge-ready flag and notify the page if it registered a callback.
                evaluateJavascript(
                    "window.__torneLorBridgeReady=1;"
                    + "if(window.__onBridgeReady)window.__onBridgeReady()",
                    null);
            }
            @Override public void onPageFinished(WebView v, String url) {
                super.onPageFinished(v, url);
                // The initial load URL carries "token="; once it finishes, replaceState rewrites
                // the current history entry to the path plus "?cleaned", so location no longer
                // shows the token.
                if (url != null && url.contains("token=") && v != null) {
                    // 清掉 URL 里的 token query
                    v.loadUrl("javascript:history.replaceState({},'',location.pathname+'?cleaned')");
                }
            }
            @Override
            public void onReceivedError(WebView v, int errorCode, String desc, String failUrl) {
                super.onReceivedError(v, errorCode, desc, failUrl);
                Log.w(TAG, "H5加载失败(旧) errorCode=" + errorCode + " desc=" + desc + " url=" + failUrl);
                // The legacy callback reports no frame, so every error it delivers reaches the
                // error callback.
                Function1<String, Unit> errCb = getOnLoadError$android_sdk_release();
                if (errCb != null) errCb.invoke(desc);
            }
            @Override
            public void onReceivedError(WebView v, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(v, request, error);
                // Failed subresources such as images are ignored; only a failed main document
                // triggers the error callback.
                if (request != null && request.isForMainFrame() && error != null) {
                    Log.w(TAG, "H5加载失败(新) errorCode=" + error.getErrorCode() + " desc=" + error.getDescription());
                    Function1<String, Unit> errCb = getOnLoadError$android_sdk_release();
                    if (errCb != null) errCb.invoke(error.getDescription().toString());
                }
            }


        });
    }

    private boolean isPageOrigin(String url) {
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(TorneLorSdk.INSTANCE.getSettings().getUserUrl());
        return target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme())
                && target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getPort() == base.getPort();
    }

    private boolean openOutside(String url) {
        // Returning false lets the WebView load the URL itself; true cancels it here after
        // WebPageActivity has been started with a back button.
        if (url == null || isPageOrigin(url)) return false;
        WebPageActivity.launcher.launch(getContext(), url, true);
        return true;
    }

    /** 加载 H5 页面 */
    public void loadPage() {
        TorneLorSdk.SdkSettings settings = TorneLorSdk.INSTANCE.getSettings();
        String url = buildPageUrl(settings);
        // token 不写进日志
        Log.i(TAG, "loading H5: " + url.substring(0, url.indexOf("?token=")));
        loadUrl(url);
    }

    /** 发送消息到 H5 */
    public void sendMessage(String type, Map<String, ?> data) {
        if (bridge == null) return;
        String json = bridge.buildMessage(type, data);
        if (json == null) return;
        // post moves the JavaScript call onto the UI thread, so sendMessage can be called from any
        // thread.
        post(() -> sendJsonToH5(json));
    }

    private void sendJsonToH5(String json) {
        // Attachment is checked when the posted task runs, not when the message was sent.
        if (!isAttachedToWindow()) {
            Log.w(TAG, "sendToH5 丢弃：WebView 已 detached");
            return;
        }
        // The JSON is inserted as a JavaScript literal argument; the optional chaining makes the
        // call a no-op if the page has not defined TorneLorBridge.onMessage.
        evaluateJavascript("window.TorneLorBridge?.onMessage?.(" + json + ")", null);
    }

    public void setOnLoadError$android_sdk_release(Function1<String, Unit> cb) { this.loadErrorCallback = cb; }

    public Function1<String, Unit> getOnLoadError$android_sdk_release() { return loadErrorCallback; }

    public void firePageReady() {
        Function0<Unit> cb = this.readyCallback;
        if (cb != null) cb.invoke();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WeakReference ref = instanceRef;
        // Cleared only while it still points to this view, so detaching an older view never
        // unregisters a newer one.
        if (ref != null && ref.get() == this) instanceRef = null;
    }

    /**
     * Held weakly so the static field does not keep a destroyed view or its activity alive.
     */
    public static WeakReference instanceRef;
    public static final Dispatcher dispatcher = new Dispatcher();


    public static WeakReference getInstanceRef() { return instanceRef; }

}
