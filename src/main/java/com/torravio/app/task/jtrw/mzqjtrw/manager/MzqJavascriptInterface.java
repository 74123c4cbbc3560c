/*
 * Connects a web page with native work. The page calls the annotated methods, which download
 * pictures on NetThreadPool, request permissions, bind AppMonitorService, or start payment and
 * authorisation. Each answer returns through callBack2H5, which posts a guarded script call to the
 * main-thread handler. The hosting screen must forward its events: the page-load hooks keep
 * pageUrl current for saveImage, and onResume, onPause and onStop send lifecycle messages to
 * onNativeMessage. onActivityResult finishes a permission request sent to a settings screen, and
 * release ends the binding and drops every queued post.
 */
package com.torravio.app.task.jtrw.mzqjtrw.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.torravio.app.task.jtrw.impl.PayResultCallback;
import com.torravio.app.task.jtrw.mzqjtrw.service.AppMonitorService;
import com.torravio.app.task.jtrw.mzqjtrw.service.ScreenShotHelperService;
import com.torravio.app.task.jtrw.sobot.SobotMainActivity;

import org.json.JSONObject;

import app.download.AppUtils;
import app.download.BitmapRequest;
import app.download.NetThreadPool;
import app.download.PermissionManager;
import app.download.SystemWebView;
import sdk.AlipayHelper;

/**
 * The task page's bridge, added to its web view as "actionlistner": the page saves pictures,
 * opens apps, asks for permissions, times a try of another app, and pays through it; answers go
 * back to the page function it names. It also carries the web view's lifecycle to the page and
 * takes the page's upload settings.
 */
public class MzqJavascriptInterface {
    /** The device facts cache; TaskEntrance clears it when the host's account changes. */
    public static String deviceInfo;

    public final Activity activity;
    public final SystemWebView webView;
    /** How the file chooser picks: 1 the page's own intent, 2 the album, 3 by type, else a document. */
    public int selectImageType;
    public boolean isCompress;
    /** The largest picture the page accepts, in MB. */
    public int maxImageSize = 10;
    /**
     * The last URL that onCreate or one of the three page hooks reported; saveImage hands the
     * value current at call time to its callback.
     */
    public String pageUrl;
    /** The permission the page waits for, and the page function to answer. */
    public String permissionName;
    public String permissionFun;
    /**
     * The current AppMonitorService binding, or null when there is none; startTryApp replaces it
     * and unBindService clears it.
     */
    public ServiceConnection connection;
    /**
     * JavaScript-interface calls arrive on a web view background thread, so everything that
     * touches the web view, the activity's UI or permission requests is posted here to run on the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MzqJavascriptInterface(Context context, SystemWebView webView) {
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.webView = webView;
    }

    @JavascriptInterface
    public void saveImage(String imageUrl) {
        // The picture is fetched off the main thread; pageUrl is read now, so a later page load
        // does not change the value the callback receives.
        NetThreadPool.execute(new BitmapRequest(imageUrl, new SaveBitmapCallback(this, pageUrl)));
    }

    @JavascriptInterface
    public void saveImageAndOpenApp(String imageUrl, String packageName) {
        NetThreadPool.execute(new BitmapRequest(imageUrl, new SaveScreenshotCallback(this, packageName)));
    }

    /** Saves the QR code, opens WeChat to scan it, and answers "1" (or the error) to callback. */
    @JavascriptInterface
    public void saveWeixinQr(String imageUrl, String callback) {
        NetThreadPool.execute(new BitmapRequest(imageUrl, new SaveWeixinQrCallback(this, callback)));
    }

    /** Answers "1" (granted) or "0" to callback. */
    @JavascriptInterface
    public void requestPermission(String permission, String callback) {
        permissionName = permission;
        // Stored before the post so that onActivityResult can still answer this callback when the
        // user returns from a settings screen; a newer request overwrites an older pending one.
        permissionFun = callback;
        handler.post(new PermissionRequestRunnable(this, permission, callback));
    }

    /** Opens the app and times its use through AppMonitorService, with a floating countdown. */
    @JavascriptInterface
    public void startTryApp(String packageName, String taskId, int seconds, String title) {
        // Any earlier try is unbound first, so at most one monitor binding exists; that unbinding
        // also posts the unBindService message to the page.
        unBindService();
        // Both methods do nothing, because the connection serves only as the handle that
        // unBindService later passes to unbindService.
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        activity.bindService(new Intent(activity, AppMonitorService.class).putExtra("packagename", packageName)
                .putExtra("taskid", taskId).putExtra("time", seconds).putExtra("title", title), connection, Context.BIND_AUTO_CREATE);
        openAPP(packageName);
    }

    @JavascriptInterface
    public void showScreenshotHelper(String title) {
        activity.startService(new Intent(activity, ScreenShotHelperService.class).putExtra("title", title));
    }

    @JavascriptInterface
    public void openCustomerService(String url) {
        activity.startActivity(new Intent(activity, SobotMainActivity.class).putExtra("url", url));
    }

    /** Answers "start", then "9000" when paid or the payment's failure status, to callback. */
    @JavascriptInterface
    public void pay(String orderInfo, String callback) {
        // callBack2H5 posts every result to the main handler, so it makes no difference which
        // thread the payment helper calls these methods on.
        AlipayHelper.payAsync(activity, orderInfo, new PayResultCallback() {
            @Override
            public void postPayStart() {
                callBack2H5(callback, "start");
            }

            @Override
            public void postPayFinish() {
                callBack2H5(callback, "9000");
            }

            @Override
            public void postPayError(String status, String memo) {
                callBack2H5(callback, status);
            }
        });
    }

    /** Answers the authorisation result, as JSON, to callback. */
    @JavascriptInterface
    public void auth(String authInfo, String callback) {
        AlipayHelper.authAsync(activity, authInfo, json -> callBack2H5(callback, json));
    }

    public Handler getHandler() {
        return handler;
    }

    /** Opens the installed app; an app that is not installed is told to the user. */
    public void openAPP(String packageName) {
        handler.post(() -> {
            Intent launch = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launch == null) {
                AppUtils.showToast(activity, "未安装该应用");
            } else {
                activity.startActivity(launch);
            }
        });
    }

    public void openWeiXinEwm() {
        openAPP("com.tencent.mm");
    }

    /** Calls the page's function name with the value, when the page has it. */
    public void callBack2H5(String name, String value) {
        // For name onPay and value start, this evaluates typeof onPay == 'function' &&
        // onPay("start"). JSONObject.quote escapes the value into a string literal, while name
        // goes in unescaped and must be a plain function name.
        handler.post(() -> webView.evaluateJavascript(
                "typeof " + name + " == 'function' && " + name + "(" + JSONObject.quote(value) + ")"));
    }

    public void dealPermissonStatus(String callback, boolean granted) {
        callBack2H5(callback, granted ? "1" : "0");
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

    /** Hands the message (JSON) to the page's onNativeMessage. */
    public void postToH5Msg(String msg) {
        // The JSON reaches the page as quoted string text, so onNativeMessage receives, for
        // example, the string {"lifecycle":"resume"} and must parse it itself.
        callBack2H5("onNativeMessage", msg);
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

    /** A permission granted on a settings screen (request code 1001) is answered on return. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // permissionName is never reset, so every later 1001 result answers the last request
        // again; checkPermission reports the current grant state, not the settings screen's result
        // code.
        if (requestCode == 1001 && permissionName != null) {
            PermissionManager manager = PermissionManager.getInstance();
            dealPermissonStatus(permissionFun, manager.checkPermission(activity, manager.createRequest(permissionName)));
        }
    }

    /** Back goes through the page's history first; false lets the activity close. */
    public boolean onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** Lets the tried app's monitor go, and tells the page. */
    public void unBindService() {
        if (connection != null && activity != null) {
            activity.unbindService(connection);
            connection = null;
            postToH5Msg("{\"unBindService\":true}");
        }
    }

    public void release() {
        unBindService();
        // The null token removes every pending post, including openAPP launches, page answers, and
        // the unBindService message just posted if it has not yet run.
        handler.removeCallbacksAndMessages(null);
    }
}
