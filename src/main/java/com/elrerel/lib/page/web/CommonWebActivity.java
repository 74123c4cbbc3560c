package com.elrerel.lib.page.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.elrerel.lib.R;
import com.elrerel.lib.module.base.CommonBaseActivity;
import com.elrerel.lib.module.bus.Bus;
import com.elrerel.lib.module.bus.annotation.BusReceiver;
import com.elrerel.lib.module.bus.event.EventClazz;
import com.elrerel.lib.module.interfaces.CommonICallBack;
import com.elrerel.lib.module.utils.CommonNotificationBarUtil;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.utils.ImageDownloadHelper;
import com.elrerel.lib.module.utils.ParamsAnalysisUtils;
import com.elrerel.lib.module.utils.PermissionHelper;
import com.elrerel.lib.module.utils.other.CommonToast;
import com.elrerel.lib.module.utils.other.CompatibleUtils;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import org.xutils.common.util.LogUtil;
import com.elrerel.lib.widgets.progress.ProgressUtil;
import com.elrerel.lib.widgets.titlebar.CommonTitleBarWeb;
import com.elrerel.lib.widgets.web.AdvancedWebView;

import java.io.File;

public class CommonWebActivity extends CommonBaseActivity {
    /**
     * Created in initView with whatever webUrl holds at that moment; onPageStarted later replaces
     * its URL with each page that starts loading.
     */
    private CommonWebInterface commonWebInterface;
    public static final String PARAM_URL = "url";
    public static final String PARAM_TITLE = "title";

    public String webUrl;
    public String webTitle;
    public AdvancedWebView rt_web_view;
    public ProgressBar progress_bar;
    public FrameLayout video_full_layout;

    public CommonTitleBarWeb rt_title_bar;

    /**
     * Stays true until WebListener sees its first finished page, so only pages after the first are
     * reported through redirectUrl.
     */
    private boolean isFirstWebUrl = true;

    @Override
    public void beforeViewInit(Bundle savedInstanceState) {
        super.beforeViewInit(savedInstanceState);
        // Unregistered in onDestroy; the BusReceiver methods below receive events only between
        // these two calls.
        Bus.getDefault().register(this);
        webUrl = ParamsAnalysisUtils.getStringForKey(getIntent(),PARAM_URL,true);
        webTitle = ParamsAnalysisUtils.getStringForKey(getIntent(),PARAM_TITLE);
    }

    @Override
    public void afterViewInit(Bundle savedInstanceState) {
        // The intent title is shown before loading starts; if it is empty,
        // WebListener.onPageFinished replaces it with the page's own title.
        refreshWebTitle(webTitle);
        rt_web_view.loadUrl(webUrl);
    }

    @Override
    public int getLayout() {
        return R.layout.rt_activity_web_view;
    }

    @Override
    public void initView() {
        rt_title_bar = findViewById(R.id.rt_title_bar);
        progress_bar = findViewById(R.id.progress_bar);
        ProgressUtil.setProgressBarColors(progress_bar,Color.parseColor("#ffffff"),CommonThemeUtils.getThemeColor(),0);
        rt_web_view = findViewById(R.id.rt_web_view);
        video_full_layout = findViewById(R.id.video_full_layout);

        rt_title_bar.hideShareView();
        rt_title_bar.setImmersive(getWindow(),CommonNotificationBarUtil.getInstance().isImmersive(getWindow()));
        rt_title_bar.setBackgroundColor(ContextCompat.getColor(this,R.color.c_write));
        rt_title_bar.setTitleColor(Color.BLACK);
        rt_title_bar.setOnClickListener(new CommonTitleBarWeb.WebOnClickListener() {
            @Override
            public void onBackClick(View view) {
                // The web view's onBackPressed result decides the outcome: true closes the
                // activity, false keeps it open. The activity's onBackPressed below follows the
                // same rule.
                if (rt_web_view.onBackPressed()) {
                    finish();
                }
            }

            @Override
            public void onCloseClick(View view) {
                // Close finishes at once, whatever history the web view still has.
                finish();
            }

            @Override
            public void onRightClick(View view) {
                rightClick(view);
            }
        });

        // The interface is built before setWebSettings because that call takes it as an argument.
        commonWebInterface = new CommonWebInterface(this,rt_web_view,webUrl);
        CommonWebTool.setWebSettings(this,rt_web_view,commonWebInterface);

        //下载链接交给系统打开
        rt_web_view.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            // Download links are handed to the system as an ACTION_VIEW intent; any exception,
            // such as no app to handle the URI, is only logged.
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        rt_web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progress_bar != null) {
                    // The bar is shown in onPageStarted and hidden here, and MoWebChromeClient
                    // updates its value in between.
                    progress_bar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Keeps the interface's URL matched to the page now loading, including pages
                // reached by redirect.
                commonWebInterface.setWebUrl(url);
                if (progress_bar != null) {
                    progress_bar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Any URL beginning with "http" (which covers "https") is loaded again in this
                // same view.
                if (url.startsWith("https") || url.startsWith("http")) {
                    webView.loadUrl(url);
                } else {
                    if (url.startsWith("rebate-task://")) {
                        // The app's own scheme goes to CommonSchemeUtil instead of the system.
                        CommonSchemeUtil.getInstance().initData(CommonWebActivity.this,url).schemeProcessing();
                    } else {
                        //支持跳转系统权限，各个app的activity
                        try {
                            // Any other scheme, for example "tel:" or "market:", is opened by the
                            // system; a failure is logged and the page stays as it is.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            CommonWebActivity.this.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Returning true for every URL stops the WebView's default loading, so http pages
                // load only through the loadUrl call above.
                return true;
            }
        });

        // WebListener refreshes the title and reports later page loads through redirectUrl.
        rt_web_view.setListener(this, new WebListener());

        rt_web_view.setWebChromeClient(new MoWebChromeClient());
        //长按图片保存到本地
        rt_web_view.setOnLongClickListener(v -> {
            // Only a long press on an image or an image link opens the save dialog and returns
            // true to consume the press; other targets return false so the default long-press
            // handling goes on.
            WebView.HitTestResult result = rt_web_view.getHitTestResult();
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                //通过HitTestResult得到url地址
                new AlertDialog.Builder(CommonWebActivity.this).setItems(new String[] { "保存图片到本地", "取消" }, (dialog, which) -> {
                    String picUrl = result.getExtra();
                    // Index 0 is the save item; picking the cancel item, index 1, just closes the
                    // dialog.
                    if (which == 0) {
                        downLoadImage(picUrl);
                    }
                }).show();

                return true;
            }
            return false;
        });

    }

    /**
     * 右侧方法
     * @param view
     */
    public void rightClick(View view){}

    /**
     * 刷新标题
     * @param webTitle
     */
    public void refreshWebTitle(String webTitle){
        // WebListener.onPageFinished calls this after every finished page, so an override runs on
        // each page load.
        rt_title_bar.setTitle(CommonTextUtils.convertString(webTitle));
    }

    /**
     * Called by WebListener for every finished page after the first, always with an empty
     * originalUrl; here it does nothing until overridden.
     */
    public void redirectUrl(String webUrl, String originalUrl){}

    //region EventBus

    @BusReceiver
    public void onEvent(EventClazz.WebBackDataEvent event) {
        // The web view check skips events that arrive before initView has run.
        if (event != null && rt_web_view != null) {
            callWebJs(event.getWebBackData());
        }
    }

    @BusReceiver
    public void onEvent(EventClazz.WebObtainRewardEvent event) {
        if (event != null && rt_web_view != null) {
            callWebJs(event.getWebBackData());
        }
    }

    @BusReceiver
    public void onEvent(EventClazz.WebDownloadAppEvent event) {
        if (event != null && rt_web_view != null) {
            //开始下载
            if(commonWebInterface != null){
                // Delegates to the interface; the event is dropped if initView has not created it
                // yet.
                commonWebInterface.startDownloadGameApk(event.info);
            }
        }
    }

    @BusReceiver
    public void onEvent(EventClazz.WebUpdateProgressEvent event) {
        if (event != null && rt_web_view != null) {
            // new Handler() binds to the looper of the thread that delivers the event, so the
            // script runs later on that thread; the null checks are repeated because the view may
            // be gone by then.
            new Handler().post(() -> {
                if (event != null && rt_web_view != null) {
                    //刷新进度
                    String webjs = String.format("javascript:refreshProgress('%d','%d','%s')",event.taskId,event.progress,event.getWebBackData());
                    rt_web_view.evaluateJavascript(webjs, value -> System.out.println());
                }
            });
        }
    }

    /**
     * 回调
     * @param backData
     */
    private void callWebJs(String backData){
        // For backData "done" this builds javascript:callWebJS('done'); the empty callback
        // discards the script's return value.
        String webjs = String.format("javascript:callWebJS('%s')",backData);
        rt_web_view.evaluateJavascript(webjs, value -> {
        });
    }

    //endregion


    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent arg2) {
        super.onActivityResult(requestCode, resultCode, arg2);
        if(rt_web_view != null){
            // Forwards the result so the web view can handle results of activities it started
            // itself.
            rt_web_view.onActivityResult(requestCode, resultCode, arg2);
        }
    }

    @Override
    public void onBackPressed() {
        // If the web view reports false, the press is consumed and the activity stays open.
        if (!rt_web_view.onBackPressed()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // All teardown is inside try so that any Throwable is only logged and super.onDestroy
            // in finally still runs.
            Bus.getDefault().unregister(this);
            if (rt_web_view != null) {
                rt_web_view.stopLoading();
                // Turning off JavaScript and clearing the client stop further page callbacks into
                // this activity during teardown.
                rt_web_view.getSettings().setJavaScriptEnabled(false);
                rt_web_view.removeAllViewsInLayout();
                rt_web_view.removeAllViews();
                rt_web_view.setWebViewClient(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            super.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The web view is resumed before the base activity, and the interface last, so it works
        // with a live view.
        rt_web_view.onResume();
        super.onResume();
        if(commonWebInterface !=null ){
            commonWebInterface.onResume();
        }
    }

    public class MoWebChromeClient extends WebChromeClient {
        /**
         * custom_view is non-null exactly while a full-screen view is shown; the callback is kept
         * so it can be told when that view is removed.
         */
        private CustomViewCallback custom_view_call_back;
        private View custom_view;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progress_bar != null) {
                progress_bar.setProgress(newProgress);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            LogUtil.i("onConsoleMessage: " + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // A second full-screen request while one is showing is refused by reporting it hidden
            // at once.
            if (custom_view != null) {
                callback.onCustomViewHidden();
                return;
            }
            custom_view = view;
            video_full_layout.addView(custom_view);
            custom_view_call_back = callback;
            // The web view is hidden while the video fills video_full_layout; onHideCustomView
            // reverses this.
            rt_web_view.setVisibility(View.GONE);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Visibility is restored even when no custom view was recorded.
            rt_web_view.setVisibility(View.VISIBLE);
            if (custom_view == null) {
                return;
            }
            custom_view.setVisibility(View.GONE);
            video_full_layout.removeView(custom_view);
            custom_view_call_back.onCustomViewHidden();
            custom_view = null;
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Returns an empty full-size frame, so no spinner is drawn while a video loads.
            FrameLayout frameLayout = new FrameLayout(CommonWebActivity.this);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

    }

    public class WebListener implements AdvancedWebView.Listener {

        WebListener() {
        }

        @Override
        public void onPageStarted(String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(String url) {
            // The intent title wins; otherwise the page's title is used, or "" if the view is
            // already null.
            refreshWebTitle(!TextUtils.isEmpty(webTitle) ? webTitle : (rt_web_view != null ? rt_web_view.getTitle() : ""));
            // The first finished page only clears the flag; each later one counts as a redirect.
            if(isFirstWebUrl){
                isFirstWebUrl = false;
            }else{
                redirectUrl(url,"");
            }
        }

        @Override
        public void onPageError(int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

        }

        @Override
        public void onExternalPageRequest(String url) {
        }

        @Override
        public void onLoadResource(WebView view, String url) {

        }
    }

    /**
     * 长按保存到相册
     * @param url
     */
    private void downLoadImage(final String url) {
        // An empty URL shows a toast and returns before any permission request.
        if(TextUtils.isEmpty(url)){
            CommonToast.show("图片地址错误！请联系客服");
            return;
        }
        PermissionHelper.requestFilePermission(this, new PermissionHelper.IPermissionCallBack<Object>() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                if(!TextUtils.isEmpty(url)) {
                    ImageDownloadHelper.saveImage(url, new CommonICallBack<File>() {
                        @Override
                        public void onSuccess(File file) {
                            super.onSuccess(file);
                            if(file !=null ){
                                // After saving, the file is passed to CompatibleUtils.updateMedia
                                // so the system media store learns of it; a null file is skipped.
                                CompatibleUtils.updateMedia(getApplicationContext(),file);
                            }
                        }
                    });
                }
            }
        });
    }
}
