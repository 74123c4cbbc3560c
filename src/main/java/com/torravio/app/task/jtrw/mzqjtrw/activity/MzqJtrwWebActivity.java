/*
 * Hosts one web page in a container, with its address taken from the launch intent or looked up
 * from UserInfo by task type and the isMyTask flag. onCreate reads the intent extras and builds
 * the web view, then does one-time download setup and crash-handler install. It then starts the
 * permission/init flow, which ends in onComplete, where the page is loaded and the view attached.
 * Screen on/off broadcasts are forwarded to the page as JSON, and a local broadcast can unbind the
 * web view's service. Console output is collected in the AppInitTask held in jsErrorLogger and
 * reported as one event in onDestroy, which also undoes every registration made in onCreate.
 */
package com.torravio.app.task.jtrw.mzqjtrw.activity;

import sdk.WebViewFactory;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torravio.app.task.jtrw.R;
import com.torravio.app.task.jtrw.bean.CreditSubmitBean;
import com.torravio.app.task.jtrw.impl.ChromeClientCallback;
import com.torravio.app.task.jtrw.impl.ClientCallback;
import com.torravio.app.task.jtrw.impl.IWebView;
import com.torravio.app.task.jtrw.impl.OnKeyListener;
import com.torravio.app.task.jtrw.user.UserInfo;
import com.torravio.app.task.jtrw.utils.JsonUtils;
import com.mtzq.tsdk.hx.BaseActivity;

import app.download.PhoneStatePermission;
import app.download.WriteStoragePermission;
import app.download.ToastUtil;
import app.download.OkHttpDownloader;
import app.download.RetryGrantedListener;
import app.download.JsonPostTask;
import app.download.RetryWithToastListener;
import app.download.PermissionManager;
import app.download.AppInitTask;
import app.download.DeviceIdHelper;
import app.download.AppUtils;
import app.download.CacheCleanTask;
import app.download.InitListener;
import app.download.DownloadCallback;
import app.download.ApiUrlBuilder;
import app.download.HttpDownloadConnection;
import app.download.DownloadManager;
import app.download.DownloadConfig;
import app.download.PluginUpdateCallbackImpl;
import app.download.CrashHandler;
import app.download.AppExecutors;
import app.download.UploadFileUtils;
import app.download.PluginVersionReader;
import app.download.DownloadTaskFactory;
import app.download.NetThreadPool;
import app.download.TaskRegistry;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Also acts as the DownloadCallback for the download components, so its callbacks can arrive off
 * the UI thread and post their work back with runOnUiThread.
 */
public class MzqJtrwWebActivity extends BaseActivity implements DownloadCallback{

    public FrameLayout webContainer;
    public ProgressBar progressBar;
    /**
     * Stays null when WebViewFactory returns none; every user of this field checks for that first.
     */
    public IWebView webView;

    public String TAG = "MZQTASK";
    /**
     * Always an AppInitTask, created in requestPermissionsAndStart; other methods cast it back to
     * read its log buffer or clear its listener.
     */
    public InitListener jsErrorLogger;

    public LocalBroadcastManager localBroadcastManager;

    /**
     * Set only once the web view is in the container; onComplete returns early while it is true,
     * so later completions do not reload or re-add the page.
     */
    public boolean webViewAttached;
    public  String url;
    /**
     * Updated on every navigation in shouldOverrideUrlLoading and on load in onComplete; the error
     * callbacks report only failures whose URL equals it.
     */
    public  String currentUrl;
    public  String openType;
    public  String platform;


    public   int  taskType;
    public   boolean isMyTask;

    public Context context;

    public BroadcastReceiver msgReceiver;

    /**
     * Registered in onCreate and unregistered in onDestroy; it sends the page a CreditSubmitBean
     * serialized to JSON, with screenStatus "on" or "off".
     */
    public BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The factory may have produced no web view, so events are dropped rather than
            // dereferencing null.
            if(webView == null)
                return;
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                CreditSubmitBean creditSubmitBean = new CreditSubmitBean();
                creditSubmitBean.setScreenStatus("on");
                webView.postToH5Msg(JsonUtils.objToJson(creditSubmitBean));
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                CreditSubmitBean creditSubmitBean = new CreditSubmitBean();
                creditSubmitBean.setScreenStatus("off");
                webView.postToH5Msg(JsonUtils.objToJson(creditSubmitBean));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(R.layout.mzq_task_activity_jtrwweb);
        // Must run before initView and requestPermissionsAndStart, because both read url,
        // openType, taskType and platform from the fields it fills.
        readIntentExtras();
        context= this;

        // Placed after context is set because WebViewFactory.createWebView receives this.context;
        // called earlier, it would be passed null.
        initView();

        final Application app = this.getApplication();
        // 下载组件只初始化一次
        if (!DownloadTaskFactory.initialized) {
            HttpDownloadConnection connection = new HttpDownloadConnection();
            DownloadConfig config = DownloadConfig.instance;
            config.readTimeout = 20000;
            config.connectTimeout = 20000;
            config.userAgent = "PRDownloader";
            config.connection = connection;
            config.downloader = new OkHttpDownloader(app);
            ((AppExecutors) DownloadManager.getInstance().executorSupplier).diskExecutor.execute(new CacheCleanTask(30));
            TaskRegistry.init();
            DownloadTaskFactory.initialized = true;
        }
        AppUtils.init(context);
        // Runs after initView, since a non-sdk openType reaches onComplete at once, and onComplete
        // needs webView and webContainer.
        requestPermissionsAndStart();
        registerMsgReceiver();
        if (CrashHandler.instance == null) {
            CrashHandler.instance = new CrashHandler();
        }
        CrashHandler crashHandler = CrashHandler.instance;
        Context crashContext = getApplicationContext();
        // Installing only when defaultHandler is null keeps a second onCreate from saving the
        // crash handler as its own previous handler. onDestroy clears the field so the next
        // instance installs it again.
        if (crashHandler.defaultHandler == null) {
            crashHandler.context = crashContext;
            crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
        // The version report is sent only when useHostLoader is set and a plugin port URL exists;
        // the POST runs on NetThreadPool and its reply goes to PluginUpdateCallbackImpl.
        if (PluginVersionReader.useHostLoader) {
            String baseUrl = UserInfo.getInstance().getPluginPortUrl(this);
            if (DeviceIdHelper.isNotNullString(baseUrl)) {
                final Context ctx = getApplicationContext();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("versionCode", UploadFileUtils.getVersionCode(ctx));
                params.put("versionName", UploadFileUtils.getVersionName(ctx));
                params.put("hostVersionCode", UploadFileUtils.getHostVersionCode(ctx));
                params.put("hostVersionName", UploadFileUtils.getHostVersionName(ctx));
                params.put("sysApiVersion", android.os.Build.VERSION.SDK_INT + "");
                params.put("deviceBrand", android.os.Build.BRAND);
                params.put("deviceModel", android.os.Build.MODEL);
                params.put("appPackageName", ctx.getPackageName() + "");
                params.put("appId", UserInfo.getInstance().getAppId(ctx) + "");
                String url =  ApiUrlBuilder.buildUrl(baseUrl);
                PluginUpdateCallbackImpl cb = new PluginUpdateCallbackImpl(ctx);
                NetThreadPool.execute(new JsonPostTask(url,
                        params,cb));
            }
        }
        registerScreenReceiver();
        UploadFileUtils.initWindow(context);
    }
    // 添加屏幕状态广播接收器
    public final void registerScreenReceiver() {
        // Two filters are used, one per screen action, and both deliver to the same
        // screenReceiver.
        IntentFilter filterOn = new IntentFilter(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filterOn);
        IntentFilter filterOff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filterOff);
    }
    public final void registerMsgReceiver() {
        //获取LocalBroadcastManager实例
        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());

        // Local broadcasts with the action below reach UnBindServiceReceiver, which unbinds the
        // web view's service.
        msgReceiver = new UnBindServiceReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.torravio.app.task.jtrw.mzqjtrw.activity.MzqMsgReceiver");
        localBroadcastManager.registerReceiver(msgReceiver,intentFilter);
    }
    @Override
    public void onDestroy() {
        // Teardown mirrors onCreate: receivers first, then the console log flush, then the web
        // view, then the crash handler restore.
        if(localBroadcastManager!=null && msgReceiver!=null){
            localBroadcastManager.unregisterReceiver(msgReceiver);
        }
        if (screenReceiver!=null) {
            unregisterReceiver(screenReceiver);
        }
        if(jsErrorLogger!=null){
            Context appContext = this.getApplicationContext();
            AppInitTask task = (AppInitTask) jsErrorLogger;
            // Collected console lines are sent as one event with code "10008". An empty buffer
            // sends nothing.
            if (DeviceIdHelper.isNotNullString(task.log.toString())) {
                AppUtils.reportEvent(appContext, "10008", task.log.toString());
            }
            ((AppInitTask)jsErrorLogger).listener = null;
        }
        if (webView != null) {
            webView.destroyWebView();
        }
        // Recreates the instance if it is missing, so the restore below never dereferences null.
        if (CrashHandler.instance == null) {
            CrashHandler.instance = new CrashHandler();
        }
        CrashHandler crashHandler = CrashHandler.instance;
        // Clearing defaultHandler lets the next onCreate install the crash handler again. The
        // handler saved at install time becomes the default again.
        crashHandler.context = null;
        Thread.setDefaultUncaughtExceptionHandler(crashHandler.defaultHandler);
        crashHandler.defaultHandler = null;
        super.onDestroy();
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        if(intent!=null){
            url = intent.getStringExtra("url");
            openType =intent.getStringExtra("openType");
            // Missing extras default to taskType 0 and isMyTask false; only types 1 and 2 change
            // the URL in onComplete.
            taskType =intent.getIntExtra("taskType",0);
            isMyTask  =intent.getBooleanExtra("isMyTask",false);
            // The extra key is read exactly as spelled, "platfrom", so senders must use that key.
            platform = intent.getStringExtra("platfrom");
            // Styles the window from the intent URL now; onComplete styles it again once the final
            // URL is known.
            applyWindowStyle();
        }
    }

    public final void applyWindowStyle() {
        try{
            // Reads two query parameters from the URL. With statusBarColor missing or empty, the
            // bar becomes white with dark icons. A value starting with "#" is parsed as the color,
            // and any other value leaves the bar unchanged.
            if (!DeviceIdHelper.isNotNullString(this.url)) return;
            String statusBGColor = AppUtils.getUrlParam(this.url, "statusBarColor");
            String hasHead = AppUtils.getUrlParam(this.url, "hasHead");
            if (!DeviceIdHelper.isNotNullString(statusBGColor)){
                UploadFileUtils.setStatusBarColor(this,Color.parseColor("#FFFFFF"));
                UploadFileUtils.setStatusBarDark(new WeakReference<Activity>(this).get().getWindow(), true);
            }else{
                if(statusBGColor.startsWith("#")){
                    // Color.parseColor throws IllegalArgumentException on malformed input such as
                    // "#GG0000"; the surrounding catch swallows it, and the hasHead check is then
                    // skipped.
                    UploadFileUtils.setStatusBarColor(this,Color.parseColor(statusBGColor));
                }
            }
            //是否显示头部， 0不显示
            if (!DeviceIdHelper.isNotNullString(hasHead)) return;
            // Only the exact value "0" calls applyIntentSettings; any other non-empty value, such
            // as "1", changes nothing.
            if ("0".equals(hasHead)) applyIntentSettings(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestPermissionsAndStart() {
        jsErrorLogger = new AppInitTask(this);
        boolean isOpenTypeSDK = "sdk".equals(this.openType);
        if (!isOpenTypeSDK) {
            // Any openType other than "sdk", including null, skips permissions and init and loads
            // the page straight away.
            this.onComplete("jump");
            return;
        }
        InitListener listener = this.jsErrorLogger;
        int taskType = this.taskType;
        String platform = this.platform;
        AppInitTask task = (AppInitTask) listener;
        boolean taskUrlMissing;
        // A stored do-task URL means the page can load now, so onComplete is triggered through the
        // task's listener. Init still continues below, with taskUrlMissing false.
        if (DeviceIdHelper.isNotNullString(UserInfo.getInstance().getDoTaskUrl(this.getApplicationContext()))) {
            task.listener.onComplete(null);
            taskUrlMissing = false;
        } else {
            taskUrlMissing = true;
        }
        // 对应类型已启动过则不再初始化
        if (1 == taskType ? AppInitTask.initRunning : AppInitTask.initFailed) {
            return;
        }
        // Android 10+：申请 WRITE_EXTERNAL_STORAGE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PermissionManager.getInstance();
            if (!AppUtils.isPermissionGranted(this.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionManager.getInstance().request(
                        this, new WriteStoragePermission(),
                        new RetryGrantedListener(task, this, null, taskType, platform, taskUrlMissing));
            } else {
                task.startInit(this.getApplicationContext(), null, taskType, platform, taskUrlMissing);
            }
        } else {
            // Android 9 及以下：申请 READ_PHONE_STATE
            PermissionManager.getInstance();
            if (!AppUtils.isPermissionGranted(this.getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
                PermissionManager.getInstance().request(
                        this, new PhoneStatePermission(),
                        new RetryWithToastListener(task, this, null, taskType, platform, taskUrlMissing));
            } else {
                task.startInit(this.getApplicationContext(), null, taskType, platform, taskUrlMissing);
            }
        }
    }

    public void initView() {
        this.webContainer =this.findViewById(R.id.fl_web);
        this.progressBar = this.findViewById(R.id.myProgressBar);
        // The factory may return null; the three client setups below are then skipped, and each
        // also checks for null itself.
        this.webView = WebViewFactory.createWebView(this.context);
        if (webView == null) {
            return;
        }
        webView.initView(this.context);
        setupWebViewClient();
        setupChromeClient();
        setupKeyListener();
    }

    public final void setupKeyListener() {
        if (this.webView == null) return;
        webView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKeyDown(View v, int keyCode, KeyEvent event) {
                // Back on ACTION_DOWN steps back in page history while there is history to go back
                // to. Otherwise it returns false, so the key falls through to onBackPressed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {  //表示按返回键
                        if (webView.canGoBack()) {
                            webView.goBack();    //后退
                            return true;    //已处理
                        }
                    }
                }
                //未处理，返回false
                return false;
            }
        });
    }

    public final void setupChromeClient() {
        if (this.webView == null) return;
        webView.setWebChromeClient(this.context, new ChromeClientCallback() {
            @Override
            public void onProgressChanged(int newProgress) {
                // At 100 the bar is hidden; a lower value reshows a hidden bar and sets its
                // progress. For example, 40 after a finished load makes the bar visible again at
                // 40.
                View progressView = progressBar;
                if (newProgress == 100) {  //加载完毕
                    progressView.setVisibility(View.GONE);  //隐藏进度条
                } else {
                    if (View.GONE == progressView.getVisibility()) {  //开始加载
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                // Activity.setProgress uses a 0 to 10000 scale, so the page's 0 to 100 value is
                // multiplied by 100; 100 becomes 10000.
                MzqJtrwWebActivity.this.setProgress(newProgress * 100);
            }
            @Override
            public void openFileChooser(ValueCallback valueCallback) { }
            @Override
            public boolean showFileChooser(ValueCallback valueCallback, Intent intent) { return false; }

            @Override
            public boolean onJsAlert(String s, String s1) {
                return false;
            }

            @Override
            public boolean onJsConfirm(String s, String s1) {
                return false;
            }

            @Override
            public void onConsoleMessage(String s) {
                // Console lines are kept only while the activity is alive and UserInfo reports the
                // JS error flag as exactly "1"; they are reported in onDestroy.
                if (isFinishing()) return;
                if(context==null)return;
                if(!"1".equals(UserInfo.getInstance().getEnabledJsError(context)))return;
                if(jsErrorLogger!=null){
                    ((AppInitTask)jsErrorLogger).log.append(s+"\n");
                }
            }
        });
    }

    public final void setupWebViewClient() {
        if (this.webView == null) return;
        webView.setWebViewClient(new ClientCallback() {
            @Override
            public void onPageStarted(String url){
                if (webView != null) {
                    webView.onPageStarted(url);
                }
            }
            @Override
            public void onPageFinished(String url) {
                if (webView != null) {
                    webView.onPageFinished(url);
                }
            }
            @Override
            public void onReceivedError(String description,int errorCode, String url) {
                // Only a failure of the tracked main page is reported, with event code "10003". A
                // failed sub-resource whose URL differs from currentUrl is ignored.
                if(DeviceIdHelper.isNotNullString(url) && url.equals(currentUrl)){
                    AppUtils.reportEvent(context, "10003","onReceivedError-1-" + errorCode + "--" + url+"--"+description);
                }
            }
            @Override
            public void onReceivedError(int errorCode, String description,String failingUrl) {
                if(DeviceIdHelper.isNotNullString(failingUrl) && failingUrl.equals(currentUrl)){
                    AppUtils.reportEvent(context, "10003","onReceivedError-2-" + errorCode + "--" + MzqJtrwWebActivity.this.url+"--"+description);
                }
            }
            @Override
            public void onReceivedSslError(int errorCode, String description,String failingUrl) {
                // SSL errors are reported for every URL, without the currentUrl filter.
                AppUtils.reportEvent(context, "10003","onReceivedSslError-" + errorCode + "--" + description+"--"+failingUrl);
            }
            @Override
            public void onReceivedHttpError(String url, String message,int StatusCode) {
                if(DeviceIdHelper.isNotNullString(url) && url.equals(currentUrl)){
                    AppUtils.reportEvent(context, "10003", "onReceivedError-2-" + StatusCode + "--" + MzqJtrwWebActivity.this.url + "--" + message);
                }
            }
            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                // Records the target before deciding, so a later error for this navigation passes
                // the currentUrl match.
                currentUrl = url;
                // Every "https" URL also starts with "http", so web and ftp addresses stay in the
                // web view by returning false.
                if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                    return false;
                }
                try {
                    // Other schemes open in an external activity. For example, "tel:123" starts
                    // any app that resolves it, and true is returned even when none does, so the
                    // web view never tries to load the scheme itself.
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if(!getPackageManager().queryIntentActivities(intent,0).isEmpty()){
                        startActivity(intent);
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the results to PermissionManager so the listener passed to request receives
        // them and can start init.
        PermissionManager.dispatchResults(permissions, grantResults, PermissionManager.getInstance());
    }

    @Override public void onBackPressed() {
        // The web view gets the first chance to consume Back; the activity closes only when the
        // web view reports it did not.
        if (webView != null&&!webView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override public void onPause() {
        super.onPause();
        if (webView != null) webView.lowOnPause();
    }

    @Override public void onResume() {
        super.onResume();
        if (webView != null) webView.lowOnResume();
    }

    @Override
    public void onError(final Exception e, final String errorMsg) {
        // Download callbacks can come from worker threads, so the toast is posted to the UI
        // thread. The message is concatenated with "", so a null becomes "null" rather than
        // failing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = MzqJtrwWebActivity.this.context;
                String msg = errorMsg+ "";
                if (context != null) {
                    try {
                        // Uses the application context for the toast; an exception while showing
                        // it is only printed.
                        ToastUtil.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).toast.show();
                    } catch (Exception t) {
                        t.printStackTrace();
                    }
                }

            }
        });
    }

    @Override
    public void onStatusChanged(int status, final String msg, String threadId) {
        // Same UI-thread toast pattern as onError; the status code and thread id are not used.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = MzqJtrwWebActivity.this.context;
                String msgTemp = msg+ "";
                if (context != null) {
                    try {
                        ToastUtil.makeText(context.getApplicationContext(), msgTemp, Toast.LENGTH_LONG).toast.show();
                    } catch (Exception t) {
                        t.printStackTrace();
                    }
                }
            }
        });
    }


    @Override
    public void onComplete(String msg) {
        // Read before posting to the UI thread, so a call arriving after attachment posts nothing.
        if(webViewAttached){
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int taskType = MzqJtrwWebActivity.this.taskType;
                // Type 1 picks the my-mission URL when isMyTask is true, or else the do-task URL.
                // Type 2 picks the my-order or the public-task URL. Any other type keeps the URL
                // from the intent.
                if(taskType==1){
                    MzqJtrwWebActivity.this.url = MzqJtrwWebActivity.this.isMyTask?
                            UserInfo.getInstance().getMyMissionUrl(MzqJtrwWebActivity.this.context):UserInfo.getInstance().getDoTaskUrl(MzqJtrwWebActivity.this.context);
                }else if(taskType==2){
                    MzqJtrwWebActivity.this.url = MzqJtrwWebActivity.this.isMyTask?
                            UserInfo.getInstance().getMyOrderUrl(MzqJtrwWebActivity.this.context):UserInfo.getInstance().getPublicTaskUrl(MzqJtrwWebActivity.this.context);
                }
                applyWindowStyle();
                // A missing web view or URL leaves the container empty and webViewAttached false.
                if (webView == null || MzqJtrwWebActivity.this.url == null) {
                    return;
                }
                currentUrl = MzqJtrwWebActivity.this.url;
                // lowCreate is given the URL before loadUrl starts loading it, and the container
                // is cleared before the web view's own view is added.
                webView.lowCreate(MzqJtrwWebActivity.this.url);
                webView.loadUrl(MzqJtrwWebActivity.this.url);
                webContainer.removeAllViews();
                if (webView.getWebView() != null) {
                    webContainer.addView(webView.getWebView());
                    webViewAttached = true;
                }

            }

        });

    }

    /**
     * Receives the local broadcast registered in registerMsgReceiver; it acts only when the
     * "unBindService" extra is true, which defaults to false, and a web view exists.
     */
    public class UnBindServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isUnBindService = intent.getBooleanExtra("unBindService",false);
            if (isUnBindService && webView != null){
                webView.unBindService();
            }
        }
    }
}
