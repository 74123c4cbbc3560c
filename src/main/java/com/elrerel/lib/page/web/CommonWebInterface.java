/*
 * Acts as the JavaScript bridge for a web task page: the page calls the @JavascriptInterface
 * methods, and each one first checks that the current webUrl belongs to the trusted host or port
 * before it does anything. Pages can fetch data through the app, read account, app and device info
 * as JSON, and start APK downloads for a task. The active task is kept in currentTaskInfo and the
 * download callbacks report progress codes on the Bus as WebUpdateProgressEvent. When the host
 * activity resumes, onResume checks the installed app's usage time against the task's target and
 * reports completion to the server.
 */
package com.elrerel.lib.page.web;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.elrerel.lib.module.bean.common.CommonAppInfo;
import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.bean.web.WebTaskInfo;
import com.elrerel.lib.module.bean.web.WebTaskResult;
import com.elrerel.lib.module.bus.Bus;
import com.elrerel.lib.module.bus.event.EventClazz;
import com.elrerel.lib.module.constans.CommonApiConstant;
import com.elrerel.lib.module.constans.RebateConstant;
import com.elrerel.lib.module.constans.ElreRelConfig;
import com.elrerel.lib.module.helper.CommonDialogHelper;
import com.elrerel.lib.module.request.CommonBuildPostForm;
import com.elrerel.lib.module.request.CommonHttpUtils;
import com.elrerel.lib.module.request.CommonRequest;
import com.elrerel.lib.module.services.download.SLDownloadApkViewHolder;
import com.elrerel.lib.module.services.download.SLDownloadManager;
import com.elrerel.lib.module.utils.AppUsageStatsManager;
import com.elrerel.lib.module.utils.CommonAccountUtil;
import com.elrerel.lib.module.utils.PermissionUtils;
import com.elrerel.lib.module.utils.base64.Base64Util;
import com.elrerel.lib.module.utils.other.CommonApkUtils;
import com.elrerel.lib.module.utils.other.CommonDeviceInfoUtil;
import com.elrerel.lib.module.utils.other.CommonToast;
import com.elrerel.lib.module.xutils.common.Callback;
import com.elrerel.lib.module.xutils.common.CommonCallBack;
import org.xutils.common.util.LogUtil;
import com.elrerel.lib.module.xutils.jsonlib.JSON;
import com.elrerel.lib.widgets.dialog.SystemDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonWebInterface {
    /**
     * Trusted host, read from the elrerel.web_host system property and falling back to the default
     * given here when that property is unset.
     */
    private final String SELF_TAG = System.getProperty("elrerel.web_host", "tasksite.example");
    /**
     * A page URL that names this port explicitly counts as trusted whatever its host.
     */
    private final String SELF_PORT = "8880";

    private final boolean DEBUG_MODE = false;

    /**
     * Held weakly so the bridge does not keep a finished activity alive; get() may return null
     * once the activity is gone.
     */
    private WeakReference<Activity> currentActivity;
    /**
     * The single active task. startTaskState, startDownloadApk and refreshCurrentTask set it, and
     * a finish response with data clears it. While it is set, a task with a different id is
     * refused.
     */
    private WebTaskInfo currentTaskInfo;

    /**
     * Volatile because setWebUrl runs on the UI side while bridge methods read it on the WebView's
     * JavaBridge thread.
     */
    private volatile String webUrl;

    /**
     * Set while a finish request is in flight, so repeated resumes do not post the same completion
     * twice.
     */
    private boolean checking;

    /**
     * Shared download callback for task downloads. It maps events to progress codes for
     * currentTaskInfo's taskId, or 0 if no task is set: 0 to 100 while loading, -2 downloaded, -1
     * installed.
     */
    private final SLDownloadApkViewHolder downloadApkViewHolder = new SLDownloadApkViewHolder(null, null) {
        @Override
        public void onLoading(long total, long current) {
            super.onLoading(total, current);
            // Percent from bytes: total 2000 and current 500 give 500 / 2000f = 0.25, times 100,
            // cast to 25.
            refreshProgress(currentTaskInfo != null ? currentTaskInfo.taskId : 0, "", (int) ((current / (float) total) * 100));
        }

        @Override
        public void onStartApp(String packageName) {
            CommonApkUtils.startAppByPackageName(packageName);
        }

        @Override
        public void onDownloaded(File file) {
            refreshProgress(currentTaskInfo != null ? currentTaskInfo.taskId : 0, "", -2);
        }

        @Override
        public void onInstalled(String packageName) {
            refreshProgress(currentTaskInfo != null ? currentTaskInfo.taskId : 0, "", -1);
        }

        @Override
        public void onInstallComplete(String packageName, String appName) {
            super.onInstallComplete(packageName, appName);
            CommonToast.show(appName + " 安装完成");
        }

        @Override
        public void onSuccess(File file) {
            super.onSuccess(file);
            refreshProgress(currentTaskInfo != null ? currentTaskInfo.taskId : 0, "", 100);
        }

        @Override
        public void onStarted() {
            super.onStarted();
        }

        @Override
        public void onInstallStart() {
            super.onInstallStart();
        }
    };

    public CommonWebInterface(Activity activity, WebView webView, String url) {
        this.currentActivity = new WeakReference<Activity>(activity);
        this.webUrl = url;
    }

    /** The page the web view now shows; the bridge trusts pages by this URL. */
    public void setWebUrl(String url) {
        this.webUrl = url;
    }

    /**
     * True only for a non-empty URL whose lowercased host equals SELF_TAG or is a subdomain of it,
     * or whose explicit port is SELF_PORT. A URL with no port makes getPort() return -1, which
     * never matches.
     */
    private boolean isSelfUrl() {
        if (TextUtils.isEmpty(webUrl)) {
            return false;
        }
        Uri uri = Uri.parse(webUrl);
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        // For example, "M.Tasksite.Example" lowercases and matches exactly, while
        // "a.tasksite.example" matches through the "." + SELF_TAG suffix.
        return host.equals(SELF_TAG) || host.endsWith("." + SELF_TAG)
                || SELF_PORT.equals(String.valueOf(uri.getPort()));
    }

    /**
     * Turns the page's JSON object string into a flat map. opt() keeps nested JSONObject and
     * JSONArray values as they are, and an empty string gives an empty map.
     */
    private Map<String, Object> buildParams(String params) {
        Map<String, Object> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = jsonObject.opt(key);
                    paramsMap.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return paramsMap;
    }


    /**
     * Posts progress for the page to render. A tag is sent only with the -3 completion code, where
     * it carries the signItem JSON.
     */
    private void refreshProgress(int taskId, String tag, int progress) {
        Log.e("downloadapk", "taskId  " + taskId + "  progress  " + progress);
        Bus.getDefault().post(new EventClazz.WebUpdateProgressEvent(taskId, tag, progress));
    }


    /**
     * Reports task completion once the app is installed and has been used long enough. If there is
     * no task or no apkInfoDto, it does nothing; if the app is missing, it shows a toast and
     * stops.
     */
    public void checkAndFinishDownloadTask() {
        if (currentTaskInfo != null && currentTaskInfo.apkInfoDto != null) {
            if (!CommonApkUtils.isApkInstalled(currentTaskInfo.apkInfoDto.packageName)) {
                CommonToast.show(currentTaskInfo.appName + "App未安装，请先申请安装！");
                return;
            }

            AppUsageStatsManager manager = AppUsageStatsManager.getInstance();
            // Usage time is counted for the package from the apply time, starting from
            // initAppExperienceSeconds.
            long experienceSeconds = manager.getRealAppUsageTime(ElreRelConfig.getContext(),
                    currentTaskInfo.apkInfoDto.applyTime,
                    currentTaskInfo.apkInfoDto.initAppExperienceSeconds,
                    currentTaskInfo.apkInfoDto.packageName);

            // Below the task's experienceSeconds target it returns silently, so a later onResume
            // can try again.
            if (experienceSeconds >= currentTaskInfo.experienceSeconds) {
                if (checking) {
                    return;
                }
                checking = true;

                // Reference usage info is computed from the same experienceSeconds that passed the
                // threshold and is sent with the finish request.
                Map<String, Object> refMap = AppUsageStatsManager.getInstance().getAppRefInfo(ElreRelConfig.getContext(), experienceSeconds, currentTaskInfo.apkInfoDto.packageName);
                CommonBuildPostForm form = (CommonBuildPostForm) CommonHttpUtils.post().setUrl(CommonApiConstant.API_WEB_TASK_FINISH())
                        .addBodyParameter("taskId", currentTaskInfo.taskId)
                        .addBodyParameter("token", currentTaskInfo.token)
                        .addBodyParameter("packageName", currentTaskInfo.apkInfoDto.packageName)
                        .addBodyParameter("refInfo", refMap);
                form.execute(new CommonCallBack<WebTaskResult>() {
                    @Override
                    public void onSuccess(WebTaskResult result) {
                        super.onSuccess(result);
                        checking = false;
                        // Only a response with data ends the task. It sends -3 with the signItem
                        // JSON and clears currentTaskInfo, so later resumes stop checking.
                        if (result != null && result.data != null) {
                            refreshProgress(currentTaskInfo != null ? currentTaskInfo.taskId : 0, JSON.toJSONString(result.data.signItem), -3);
                            currentTaskInfo = null;
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // Resetting checking on error as well as on finish lets the next resume
                        // send a fresh request.
                        checking = false;
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        checking = false;
                    }
                });
            }
        }
    }


    /**
     * Called when the activity resumes, typically after the user returns from the task app, to
     * re-check usage.
     */
    public void onResume() {
        if (currentTaskInfo != null) {
            checkAndFinishDownloadTask();
        }
    }

    /**
     * Proxies a request for the page. It returns "1" once the request is issued and "2" when the
     * page is not trusted. The response arrives later as a WebBackDataEvent on the Bus, not as
     * this return value.
     */
    @JavascriptInterface
    public String requestData(final String url, final String params) {
        if (isSelfUrl()) {
            CommonRequest.requestWebUrl(url, buildParams(params), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // The URL is sent back URL-encoded so the page can match the response to
                        // its request, and the body is sent as Base64 of its UTF-8 bytes.
                        String uriValue = URLEncoder.encode(url, "UTF-8");
                        String resultValue = Base64Util.encodeToString(result.getBytes("UTF-8"));
                        Bus.getDefault().post(new EventClazz.WebBackDataEvent(uriValue, resultValue));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Failed requests are only logged; no event is posted, so the page gets no
                    // reply.
                    LogUtil.d("error");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
            return "1";
        }
        return "2";
    }

    @JavascriptInterface
    public String getUserId() {
        if (isSelfUrl()) {
            // The id is serialized with JSON, so a string id comes back quoted.
            String uid = JSON.toJSONString(CommonAccountUtil.getInstance().getUserId());
            return uid;
        }
        return null;
    }

    /**
     * Returns the account's user info as JSON, or null for an empty or untrusted URL.
     */
    @JavascriptInterface
    public String getUserInfoRelate() {
        if (TextUtils.isEmpty(webUrl)) {
            return null;
        }
        if (!isSelfUrl()) {
            return null;
        }

        String str = JSON.toJSONString(CommonAccountUtil.getInstance().getUserInfo());
        return str;
    }

    @JavascriptInterface
    public String getAppVersionExtra() {
        if (TextUtils.isEmpty(webUrl)) {
            return null;
        }
        if (!isSelfUrl()) {
            return null;
        }

        // A null app info becomes a null result for the page rather than the text "null".
        CommonAppInfo appInfo = CommonDeviceInfoUtil.buildAppInfo();
        if (appInfo == null) {
            return null;
        }

        return JSON.toJSONString(appInfo);
    }

    /**
     * Returns device info as JSON, or null for an empty or untrusted URL.
     */
    @JavascriptInterface
    public String getDeviceExtra() {
        if (TextUtils.isEmpty(webUrl)) {
            return null;
        }
        if (!isSelfUrl()) {
            return null;
        }
        return JSON.toJSONString(CommonDeviceInfoUtil.builtDeviceInfo());
    }

    /**
     * Returns the install label only for a trusted page whose task parses and whose package is not
     * installed. An empty argument, an untrusted page, or any parse or null-field exception falls
     * through to the continue label.
     */
    @JavascriptInterface
    public String checkTaskState(String packTask) {
        if (isSelfUrl()) {
            try {
                if (!TextUtils.isEmpty(packTask)) {
                    WebTaskInfo taskInfo = JSON.parse(packTask, WebTaskInfo.class);
                    if (!CommonApkUtils.isApkInstalled(taskInfo.apkInfoDto.packageName)) {
                        return "下载安装";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "继续体验";
    }

    /**
     * Adopts the page's task and reattaches the shared download callback to any download for that
     * APK, without starting one. Invalid JSON or an untrusted page is ignored.
     */
    @JavascriptInterface
    public void startTaskState(String packTask) {
        if (!isSelfUrl()) {
            return;
        }
        WebTaskInfo tempTaskInfo = JSON.parse(packTask, WebTaskInfo.class);
        if (tempTaskInfo == null) {
            return;
        }

        // The same id may replace the current task, for example to refresh its fields; a different
        // id is refused with a toast.
        if (currentTaskInfo != null && tempTaskInfo.id != currentTaskInfo.id) {
            CommonToast.show("其他任务正在进行中...");
            return;
        }

        currentTaskInfo = tempTaskInfo;
        SLDownloadManager.getInstance().checkAndSwitchViewHolder(currentTaskInfo.apkInfoDto, downloadApkViewHolder);
    }

    /**
     * Untrusted pages always get false, so they cannot probe which packages are installed.
     */
    @JavascriptInterface
    public boolean isInstalled(String packageName) {
        if (isSelfUrl()) {
            return CommonApkUtils.isApkInstalled(packageName);
        }
        return false;
    }

    /**
     * Checks run in order: usage-stats permission, which completion tracking needs, then storage
     * permission on newer Android, then the JSON parse and the task conflict. Each failure returns
     * before currentTaskInfo changes.
     */
    @JavascriptInterface
    public void startDownloadApk(String packTask) {
        if (!isSelfUrl()) {
            return;
        }
        if (!PermissionUtils.checkUsageStatsPermissions(currentActivity.get())) {
            // The dialog's button sends the user to grant access; the download is not resumed
            // afterwards, so the page must call again.
            CommonDialogHelper.getInstance().showSystemDialog(currentActivity.get(), RebateConstant.buildUsageStatsPermissionsDialog(), new SystemDialog.ButtonClickListener() {
                @Override
                public void onClick(SystemDialog dialog, View v, CommonButtonBean clickBtn) {
                    super.onClick(dialog, v, clickBtn);
                    PermissionUtils.applyUsageStatsPermissions(currentActivity.get());
                }
            });
            return;
        }

        if (CommonApkUtils.verCodeThanM() && CommonApkUtils.lacksPermissions(ElreRelConfig.getContext())) {
            CommonToast.show("暂未获取存储权限, 请设置");
            if (currentActivity != null && currentActivity.get() != null) {
                CommonDialogHelper.getInstance().showSystemDialog(currentActivity.get(), RebateConstant.buildFilePermissionsDialog(), new SystemDialog.ButtonClickListener() {
                    @Override
                    public void onClick(SystemDialog dialog, View v, CommonButtonBean clickBtn) {
                        super.onClick(dialog, v, clickBtn);
                        PermissionUtils.applyFilePermissions(currentActivity.get());
                    }
                });
            }
            return;
        }

        WebTaskInfo tempTaskInfo = JSON.parse(packTask, WebTaskInfo.class);
        if (tempTaskInfo == null) {
            return;
        }

        if (currentTaskInfo != null && tempTaskInfo.id != currentTaskInfo.id) {
            CommonToast.show("其他任务正在进行中...");
            return;
        }

        currentTaskInfo = tempTaskInfo;
        SLDownloadManager.getInstance().startDownloadApk(currentTaskInfo.apkInfoDto, downloadApkViewHolder);
    }

    /**
     * Downloads a game APK independently of currentTaskInfo, with no usage-stats check and no
     * task-conflict check. Progress uses a private callback bound to this call's taskId.
     */
    @JavascriptInterface
    public void startDownloadGameApk(final String packTask) {
        if (!isSelfUrl()) {
            return;
        }
        if (CommonApkUtils.verCodeThanM() && CommonApkUtils.lacksPermissions(ElreRelConfig.getContext())) {
            CommonToast.show("暂未获取存储权限, 请设置");
            if (currentActivity != null && currentActivity.get() != null) {
                CommonDialogHelper.getInstance().showSystemDialog(currentActivity.get(), RebateConstant.buildFilePermissionsDialog(), new SystemDialog.ButtonClickListener() {
                    @Override
                    public void onClick(SystemDialog dialog, View v, CommonButtonBean clickBtn) {
                        super.onClick(dialog, v, clickBtn);
                        PermissionUtils.applyFilePermissions(currentActivity.get());
                    }
                });
            }
            return;
        }

        final WebTaskInfo tempTaskInfo = JSON.parse(packTask, WebTaskInfo.class);
        if (tempTaskInfo == null) {
            return;
        }
        // Without apkInfoDto there is nothing to download, so the call returns before any toast
        // appears.
        if (tempTaskInfo.apkInfoDto == null) {
            return;
        }

        // The task's own showTips text is preferred; the default text is used only when it is
        // empty.
        String startTask = TextUtils.isEmpty(tempTaskInfo.showTips) ? "开始游戏" : tempTaskInfo.showTips;
        CommonToast.show(startTask);

        // A new holder per call keeps each game download's progress tagged with its own taskId
        // instead of the shared task's.
        SLDownloadManager.getInstance().startDownloadApk(tempTaskInfo.apkInfoDto, new SLDownloadApkViewHolder(null, null) {
            @Override
            public void onLoading(long total, long current) {
                super.onLoading(total, current);
                refreshProgress(tempTaskInfo != null ? tempTaskInfo.taskId : 0, "", (int) ((current / (float) total) * 100));
            }

            @Override
            public void onStartApp(String packageName) {
                CommonApkUtils.startAppByPackageName(packageName);
            }

            @Override
            public void onDownloaded(File file) {
                refreshProgress(tempTaskInfo != null ? tempTaskInfo.taskId : 0, "", -2);
            }

            @Override
            public void onInstalled(String packageName) {
                refreshProgress(tempTaskInfo != null ? tempTaskInfo.taskId : 0, "", -1);
            }

            @Override
            public void onInstallComplete(String packageName, String appName) {
                super.onInstallComplete(packageName, appName);
                CommonToast.show(appName + " 安装完成");
            }

            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                refreshProgress(tempTaskInfo != null ? tempTaskInfo.taskId : 0, "", 100);
            }

            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onInstallStart() {
                super.onInstallStart();
            }
        });
    }

    /**
     * Shows a toast with text supplied by the page, but only for trusted URLs.
     */
    @JavascriptInterface
    public void showToast(final String msg) {
        if (isSelfUrl()) {
            CommonToast.show(msg);
        }
    }

    /**
     * Replaces the active task from JSON supplied by the app. An empty string keeps the current
     * task; JSON that parses to null clears it.
     */
    public void refreshCurrentTask(String taskData) {
        if (!TextUtils.isEmpty(taskData)) {
            currentTaskInfo = JSON.parse(taskData, WebTaskInfo.class);
        }
    }
}
