/*
 * Shows a task's web page in a WebView, with a guide bar (h5GuideLayout) that tracks the user's
 * progress through the task. beforeViewInit reads the "info" intent extra, URL-decodes it and
 * parses it into taskDetailH5, taking the page URL and title from its h5Browser. initView then
 * binds the views and feeds the guide bar, and afterViewInit sets the title and loads the URL, so
 * initView depends on beforeViewInit having run first. Back and close actions go through
 * checkTaskState, finished page loads are reported to the guide bar through redirectUrl, and
 * pause, resume and destroy tell the guide bar about foreground state and results.
 */
package com.elrerel.lib.page.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.elrerel.lib.R;
import com.elrerel.lib.module.base.CommonBaseActivity;
import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.bean.detail.TaskDetailH5;
import com.elrerel.lib.module.constans.RebateConstant;
import com.elrerel.lib.module.helper.CommonDialogHelper;
import com.elrerel.lib.module.utils.CommonNotificationBarUtil;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.utils.ParamsAnalysisUtils;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.module.xutils.jsonlib.JSON;
import com.elrerel.lib.widgets.dialog.SystemDialog;
import com.elrerel.lib.widgets.progress.ProgressUtil;
import com.elrerel.lib.widgets.task.detail.h5.DetailH5GuideLayout;
import com.elrerel.lib.widgets.titlebar.CommonTitleBarWeb;
import com.elrerel.lib.widgets.web.AdvancedWebView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * description:H5任务详情页
 */
public class DetailH5Activity
    extends CommonBaseActivity
{

    /**
     * Holds the fullscreen video view that MoWebChromeClient adds, and the WebView is hidden while
     * that view is shown.
     */
    public FrameLayout video_full_layout;

    public ProgressBar progress_bar;

    /**
     * Set from h5Browser.experienceUrl in beforeViewInit and URL-decoded there; it is left null
     * when the extra, the parsed bean or its browser entry is missing.
     */
    public String webUrl;

    private TaskDetailH5 taskDetailH5;

    private DetailH5GuideLayout h5GuideLayout;

    public String webTitle;

    /**
     * Read by page scripts through getApkDownloadProgress; in this class it is only ever reset to
     * 0, by the download listener.
     */
    private int downloadProgress = 0;

    /**
     * Turned false by WebListener when the first page finish is reported.
     */
    private boolean isFirstWebUrl = true;

    public CommonTitleBarWeb rt_title_bar;

    public AdvancedWebView rt_web_view;

    private final List<String> requestUrlList = new ArrayList<>();

    /**
     * Returns true when the guide bar reports the task finished, so the caller may leave.
     * Otherwise it shows the unfinished-task dialog and returns false, and closing that dialog
     * finishes the activity anyway, so the user is warned rather than trapped. It relies on
     * h5GuideLayout having been bound in initView.
     */
    private boolean checkTaskState()
    {
        boolean finishFlag = h5GuideLayout.finishedTask();
        if (!finishFlag) {
            CommonDialogHelper.getInstance()
                              .showSystemDialog(this,
                                                RebateConstant.buildH5UnfinishedDialog(),
                                                null,
                                                new SystemDialog.CloseClickListener()
                                                {
                                                    @Override
                                                    public void onClick(SystemDialog dialog,
                                                                        View view,
                                                                        CommonButtonBean commonButtonBean)
                                                    {
                                                        super.onClick(dialog, view, commonButtonBean);
                                                        DetailH5Activity.this.finish();
                                                    }
                                                },
                                                null);
        }
        return finishFlag;
    }

    /**
     * Loads webUrl, which beforeViewInit has already resolved and decoded.
     */
    @Override
    public void afterViewInit(Bundle bundle)
    {
        rt_title_bar.setTitle(CommonTextUtils.convertString(webTitle));
        rt_web_view.loadUrl(webUrl);
    }

    @Override
    public void beforeViewInit(Bundle bundle)
    {
        super.beforeViewInit(bundle);
        // The extra carries URL-encoded JSON. If decoding throws, the raw string is kept and
        // parsing is still attempted.
        String info = ParamsAnalysisUtils.getStringForKey(getIntent(), "info");
        try {
            info = URLDecoder.decode(info, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result may be null on bad input, and every later use of taskDetailH5 checks for
        // that.
        this.taskDetailH5 = JSON.parse(info, TaskDetailH5.class);
        try {
            if (taskDetailH5 != null) {
                TaskDetailH5.H5Browser browser = taskDetailH5.h5Browser;
                if (browser != null) {
                    webUrl = browser.experienceUrl;
                    webTitle = browser.name;
                }
            }
            if (!TextUtils.isEmpty(webUrl)) {
                webUrl = URLDecoder.decode(webUrl, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callable from page JavaScript through the "welfare_game_interface" object registered in
     * initView, and the annotation is what exposes it to scripts.
     */
    @JavascriptInterface
    public int getApkDownloadProgress()
    {
        return downloadProgress;
    }

    @Override
    public int getLayout()
    {
        return R.layout.rt_activity_detail_h5;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView()
    {
        rt_title_bar = findViewById(R.id.rt_title_bar);
        progress_bar = findViewById(R.id.progress_bar);
        ProgressUtil.setProgressBarColors(progress_bar,
                                          Color.parseColor("#ffffff"),
                                          CommonThemeUtils.getThemeColor(),
                                          0);
        rt_web_view = findViewById(R.id.rt_web_view);
        h5GuideLayout = findViewById(R.id.countDownBar);
        // The guide bar gets task data and step configs only when parsing succeeded, and is
        // otherwise left without data.
        if (taskDetailH5 != null) {
            h5GuideLayout.setTaskDetailData(taskDetailH5);
            h5GuideLayout.setGuideList(taskDetailH5.stepConfigs);
        }
        video_full_layout = findViewById(R.id.video_full_layout);
        rt_title_bar.hideShareView();
        rt_title_bar.setImmersive(getWindow(), CommonNotificationBarUtil.getInstance().isImmersive(getWindow()));
        rt_title_bar.setBackgroundColor(ContextCompat.getColor(this, R.color.c_write));
        rt_title_bar.setTitleColor(Color.BLACK);

        rt_title_bar.setOnClickListener(new CommonTitleBarWeb.WebOnClickListener()
        {
            @Override
            public void onBackClick(View view)
            {
                // Leaves only when the WebView's onBackPressed returns true, and then only if the
                // task check passes or the user closes the warning dialog.
                if (rt_web_view.onBackPressed()) {
                    if (!checkTaskState()) {
                        return;
                    }
                    finish();
                }

            }

            @Override
            public void onCloseClick(View view)
            {
                // Close skips web history and goes straight to the task check.
                if (!checkTaskState()) {
                    return;
                }
                finish();
            }

            @Override
            public void onRightClick(View view)
            {

            }
        });
        // Registers this activity as a script object, so every @JavascriptInterface method here
        // can be called by the loaded page.
        rt_web_view.addJavascriptInterface(this, "welfare_game_interface");
        rt_web_view.setVerticalScrollBarEnabled(false);
        rt_web_view.setHorizontalScrollBarEnabled(false);
        WebSettings settings = rt_web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setBuiltInZoomControls(false);
        settings.setDefaultFontSize(16);
        settings.setDomStorageEnabled(true);
        // Chooses the default zoom from the screen density: ldpi gives CLOSE, mdpi gives MEDIUM,
        // and hdpi or any other density, such as 480 dpi, gives FAR. This replaces the MEDIUM
        // value set a few lines above.
        int mDensity = getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity defaultZoom;
        switch (mDensity) {
            case DisplayMetrics.DENSITY_LOW:
                defaultZoom = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                defaultZoom = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
            default:
                defaultZoom = WebSettings.ZoomDensity.FAR;
        }
        settings.setDefaultZoom(defaultZoom);//设置WebView的缩放密度
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//设置布局方式
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        // Lets an https page load http sub-resources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setPluginState(WebSettings.PluginState.ON);//支持插件
        settings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // When the download URL lacks either the welfareGameApkName or the welfareGamePackageName
        // query parameter, the URL is handed to an external browsable app, and a missing handler
        // is caught and logged. When both are present, only downloadProgress is reset to 0.
        rt_web_view.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            String name = ParamsAnalysisUtils.getSchemeStringForKey(url, "welfareGameApkName");
            String pkg = ParamsAnalysisUtils.getSchemeStringForKey(url, "welfareGamePackageName");
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pkg)) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                downloadProgress = 0;
            }
        });


        rt_web_view.setWebViewClient(new WebViewClient()
        {
            // Set on each page start and cleared by shouldOverrideUrlLoading or after reporting. A
            // finish is therefore reported only when no override has happened since the latest
            // start, and each started load is reported at most once.
            public boolean realFinish;

            @Override
            public void onPageFinished(WebView webView, String url)
            {
                super.onPageFinished(webView, url);
                if (progress_bar != null) {
                    progress_bar.setVisibility(View.GONE);
                }
                if (realFinish) {
                    realFinish = false;
                    redirectUrl(url, webView.getTitle());
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap)
            {
                super.onPageStarted(webView, s, bitmap);
                realFinish = true;
                if (progress_bar != null) {
                    progress_bar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url)
            {
                realFinish = false;
                if (url.startsWith("https") || url.startsWith("http")) {
                    webView.loadUrl(url);
                } else if (url.startsWith("rebate-task://")) {
                    try {
                        CommonSchemeUtil.getInstance().initData(DetailH5Activity.this, url).schemeProcessing();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Always true, so the WebView never navigates by itself; each branch above has
                // already handled the URL.
                return true;
            }
        });

        // This listener only tracks the first page finish, while page progress and fullscreen
        // video go through the chrome client.
        rt_web_view.setListener(this, new WebListener());
        rt_web_view.setWebChromeClient(new MoWebChromeClient());

        rt_web_view.setScrollListener(new AdvancedWebView.ScrollListener()
        {
            @Override
            public void startScroll()
            {
                // Copied to a local so the null check and the call use the same reference.
                DetailH5GuideLayout h5View = h5GuideLayout;
                if (h5View != null) {
                    h5View.webViewStartScroll();
                }
            }

            @Override
            public void stopScroll()
            {

            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the WebView receives replies to the activities it started.
        rt_web_view.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        // The hardware back key follows the same rule as the title-bar back button.
        if (rt_web_view.onBackPressed()) {
            if (!checkTaskState()) {
                return;
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy()
    {
        // The guide bar reports its result before the WebView is torn down.
        if (h5GuideLayout != null) {
            h5GuideLayout.resultData();
        }
        // Teardown errors are caught so that super.onDestroy in the finally block always runs.
        try {
            if (rt_web_view != null) {
                rt_web_view.stopLoading();
                rt_web_view.getSettings().setJavaScriptEnabled(false);
                rt_web_view.removeAllViewsInLayout();
                rt_web_view.removeAllViews();
                rt_web_view.setWebViewClient(null);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            super.onDestroy();
        }
        requestUrlList.clear();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (h5GuideLayout != null) {
            h5GuideLayout.setForeground(false);
        }
    }

    @Override
    public void onResume()
    {
        // The WebView is resumed before the base class resume, and the guide bar is told it is in
        // the foreground afterwards.
        rt_web_view.onResume();
        super.onResume();
        if (h5GuideLayout != null) {
            h5GuideLayout.setForeground(true);
        }
    }

    /**
     * Tells the guide bar which page and title are showing; it is called once per reported page
     * finish.
     */
    public void redirectUrl(String url, String title)
    {
        if (h5GuideLayout != null) {
            h5GuideLayout.setCurrentPage(url, title);
        }
    }

    public class WebListener implements AdvancedWebView.Listener
    {

        private WebListener()
        {

        }

        @Override
        public void onDownloadRequested(String s,
                                        String s1,
                                        String s2,
                                        long l,
                                        String s3,
                                        String s4)
        {

        }

        @Override
        public void onExternalPageRequest(String s)
        {

        }

        @Override
        public void onLoadResource(WebView webView, String s)
        {

        }

        @Override
        public void onPageError(int i, String s, String s1)
        {

        }

        /**
         * Only clears isFirstWebUrl after the first finished page.
         */
        @Override
        public void onPageFinished(String s)
        {
            if (isFirstWebUrl) {
                isFirstWebUrl = false;
            }
        }

        @Override
        public void onPageStarted(String s, Bitmap bitmap)
        {

        }
    }

    public class MoWebChromeClient
        extends WebChromeClient
    {

        private View custom_view;

        private CustomViewCallback custom_view_call_back;

        private MoWebChromeClient()
        {

        }

        /**
         * Supplies an empty full-size frame as the view shown while a video loads.
         */
        @Override
        public View getVideoLoadingProgressView()
        {
            FrameLayout frameLayout = new FrameLayout(DetailH5Activity.this);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                   ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;

        }

        /**
         * The WebView is shown again first. The early return covers a hide when nothing was shown;
         * otherwise the fullscreen view is detached, the WebView is told it is hidden, and the
         * slot is freed.
         */
        @Override
        public void onHideCustomView()
        {
            super.onHideCustomView();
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
        public void onProgressChanged(WebView webView, int newProgress)
        {
            super.onProgressChanged(webView, newProgress);
            if (progress_bar != null) {
                progress_bar.setProgress(newProgress);
            }
        }

        /**
         * Only one fullscreen view can be shown at a time: a second request is refused by hiding
         * it through its own callback at once. The accepted view goes into video_full_layout, and
         * the WebView stays hidden until onHideCustomView.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback)
        {
            super.onShowCustomView(view, callback);
            if (custom_view != null) {
                callback.onCustomViewHidden();
                return;
            }
            custom_view = view;
            video_full_layout.addView(custom_view);
            custom_view_call_back = callback;
            rt_web_view.setVisibility(View.GONE);
        }
    }
}
