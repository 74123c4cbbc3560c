/*
 * Implements one ISchemeService per scheme code, each a static nested class whose schemeProcessing
 * reads query values from the scheme URL through ParamsAnalysisUtils and then does one job:
 * closing the page, checking permissions before a task request, applying for or cancelling a task,
 * uninstalling, copying text, launching apps, saving images, opening links or calling reward
 * endpoints. Results travel back by three routes: the ISchemeCallback argument, events posted on
 * Bus for the web page, or a scheme URL from the server fed back into CommonSchemeUtil, which
 * dispatches it to another handler here. Most handlers fire an asynchronous CommonHttpUtils post
 * and act only in its callbacks. Only SchemeImp1002 and SchemeImp1013 keep state between calls, so
 * reusing the same instance of those matters.
 */
package com.elrerel.lib.module.utils.scheme;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.bean.detail.AppInfo;
import com.elrerel.lib.module.bean.detail.TaskDetail;
import com.elrerel.lib.module.bean.detail.TaskDetailData;
import com.elrerel.lib.module.bean.scheme.SchemeRedirect;
import com.elrerel.lib.module.bean.sign.SignApplyDto;
import com.elrerel.lib.module.bean.task.CancelTaskData;
import com.elrerel.lib.module.bean.task.CancelTaskInfo;
import com.elrerel.lib.module.bean.task.DownloadResourceDto;
import com.elrerel.lib.module.bean.task.TaskListItem;
import com.elrerel.lib.module.bean.web.WebTaskInfo;
import com.elrerel.lib.module.bean.web.WebTaskObtainReward;
import com.elrerel.lib.module.bean.web.WebTaskResult;
import com.elrerel.lib.module.bus.Bus;
import com.elrerel.lib.module.bus.event.EventClazz;
import com.elrerel.lib.module.constans.CommonApiConstant;
import com.elrerel.lib.module.constans.RebateConstant;
import com.elrerel.lib.module.constans.ElreRelConfig;
import com.elrerel.lib.module.constans.ElreRelPageConfig;
import com.elrerel.lib.module.helper.CommonDialogHelper;
import com.elrerel.lib.module.interfaces.CommonICallBack;
import com.elrerel.lib.module.interfaces.IApplyTaskListener;
import com.elrerel.lib.module.request.CommonHttpUtils;
import com.elrerel.lib.module.services.receiver.SLReceiverUtil;
import com.elrerel.lib.module.services.record.RecordManager;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.ImageDownloadHelper;
import com.elrerel.lib.module.utils.ParamsAnalysisUtils;
import com.elrerel.lib.module.utils.PermissionHelper;
import com.elrerel.lib.module.utils.PermissionUtils;
import com.elrerel.lib.module.utils.base64.Base64Util;
import com.elrerel.lib.module.utils.other.CommonApkUtils;
import com.elrerel.lib.module.utils.other.CommonBuildApiParams;
import com.elrerel.lib.module.utils.other.CommonToast;
import com.elrerel.lib.module.utils.other.CompatibleUtils;
import com.elrerel.lib.module.xutils.common.Callback;
import com.elrerel.lib.module.xutils.common.CommonCallBack;
import org.xutils.common.util.LogUtil;
import com.elrerel.lib.module.xutils.jsonlib.JSON;
import com.elrerel.lib.page.detail.DownloadTaskManager;
import com.elrerel.lib.page.download.AppDownloadDialog;
import com.elrerel.lib.widgets.dialog.BottomLayoutDialog;
import com.elrerel.lib.widgets.dialog.SystemDialog;
import com.elrerel.lib.widgets.menu.CancelTaskLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Usage: SchemeService imp
 */
public class SchemeServiceImpl {

    //1001 退出H5页面
    public static class SchemeImp1001 implements ISchemeService {

        /**
         * Closes the calling screen; with a null or non-Activity context nothing happens, since
         * only an Activity can be finished.
         */
        @Override
        public void schemeProcessing(Context context, String schemeUrl, ISchemeCallback callBack) {
            if (context == null) {
                return;
            }
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.finish();
            }
        }
    }

    //1002 任务点击
    public static class SchemeImp1002 implements ISchemeService {

        /**
         * Guards this instance against a second detail request while one is in flight. It is set
         * just before the post and cleared in onCancelled and onFinished. Permission checks run
         * before it is tested, so a tap blocked by a missing permission never sets it.
         */
        public boolean requesting;

        /**
         * Runs three permission gates in a fixed order: usage stats, location, then storage. The
         * first one that fails shows its dialog and returns, so at most one dialog appears per
         * tap. Only after all pass does it request the task detail and route on the response.
         */
        @Override
        public void schemeProcessing(Context context, String schemeUrl, ISchemeCallback callBack) {
            if (context == null || TextUtils.isEmpty(schemeUrl)) {
                return;
            }

            final String packageName = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "packageName");

            // Usage-stats permission is required only when the URL carries a packageName; with no
            // package the check is skipped entirely.
            if (!TextUtils.isEmpty(packageName)
                    && !PermissionUtils.checkUsageStatsPermissions(context)) {//查询存在包名并检查是否获取到权限
                // The dialog's button opens the usage-stats permission request; the task itself is
                // not retried, so the user has to tap again after granting.
                CommonDialogHelper.getInstance().showSystemDialog(context, RebateConstant.buildUsageStatsPermissionsDialog(), new SystemDialog.ButtonClickListener(){
                    @Override
                    public void onClick(SystemDialog systemDialog, View clickView, CommonButtonBean buttonBean) {
                        super.onClick(systemDialog, clickView, buttonBean);
                        PermissionUtils.applyUsageStatsPermissions(context);
                    }
                });
                return;
            }

            final String checkNeedGps = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "checkNeedGps");//是否需要检查权限
            // The GPS gate needs all of: verCodeThanM() true, a checkNeedGps value matching "true"
            // ignoring case (so "TRUE" or "True" also count), and missing location permission on
            // the app context.
            if (CommonApkUtils.verCodeThanM()
                    && !TextUtils.isEmpty(checkNeedGps)
                    && "true".equalsIgnoreCase(checkNeedGps)
                    && CommonApkUtils.lacksGpsPermissions(ElreRelConfig.getContext())) {
                // The toast and the dialog are shown together; the dialog's button leads to the
                // location permission request.
                CommonToast.show("当前任务需要获取位置信息，暂未获取获取当前位置的权限, 请设置");
                CommonDialogHelper.getInstance().showSystemDialog(context, RebateConstant.buildGpsPermissionsDialog(), new SystemDialog.ButtonClickListener(){
                    @Override
                    public void onClick(SystemDialog systemDialog, View clickView, CommonButtonBean buttonBean) {
                        super.onClick(systemDialog, clickView, buttonBean);
                        PermissionUtils.applyGpsPermissions(context);
                    }
                });
                return;
            }

            // Storage permission is checked for every task click, not only those that download,
            // whenever verCodeThanM() is true.
            if (CommonApkUtils.verCodeThanM() && CommonApkUtils.lacksPermissions(ElreRelConfig.getContext())) {
                CommonToast.show("暂未获取存储权限, 请设置");
                CommonDialogHelper.getInstance().showSystemDialog(context, RebateConstant.buildFilePermissionsDialog(), new SystemDialog.ButtonClickListener(){
                    @Override
                    public void onClick(SystemDialog systemDialog, View clickView, CommonButtonBean buttonBean) {
                        super.onClick(systemDialog, clickView, buttonBean);
                        PermissionUtils.applyFilePermissions(context);
                    }
                });
                return;
            }

            // A repeated tap while the request is pending returns here silently; nothing is
            // queued.
            if (requesting) {
                return;
            }
            requesting = true;

            // These three values go to the server as read, so a missing key is passed on as
            // whatever getSchemeStringForKey returns for it.
            String taskId = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "taskId");
            String type = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "type");
            String source = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "source");

            // The detail request also sends relationInfo built from the context and packageName;
            // the response decides whether the task is dropped, opened or only recorded.
            CommonHttpUtils.post()
                    .setUrl(CommonApiConstant.API_TASK_DETAIL())
                    .addBodyParameter("taskId", taskId)
                    .addBodyParameter("type", type)
                    .addBodyParameter("source", source)
                    .addBodyParameter("relationInfo", CommonBuildApiParams.buildRelationInfo(context, packageName))
                    .execute(new CommonCallBack<TaskDetailData>() {
                        @Override
                        public void onCancelled(Callback.CancelledException cex) {
                            super.onCancelled(cex);
                            requesting = false;
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                        }

                        // Clearing the flag here lets the next tap through once this request has
                        // ended.
                        @Override
                        public void onFinished() {
                            super.onFinished();
                            requesting = false;
                        }

                        // Handles a non-null payload in three independent steps: deletion,
                        // navigation, then history recording.
                        @Override
                        public void onSuccess(TaskDetailData taskDetailData) {
                            super.onSuccess(taskDetailData);
                            if (taskDetailData != null && taskDetailData.data != null) {
                                // When the server marks the task for deletion, the callback
                                // receives its taskId, presumably so the caller can remove it from
                                // its list. The early return skips navigation and history saving.
                                if (taskDetailData.data.needDel()) {//删除当前任务
                                    if (callBack != null) {
                                        callBack.callback(taskDetailData.data.taskId);
                                    }
                                    return;
                                }

                                // Navigation happens only when info is non-empty; jumpTargetPage
                                // receives the taskId and type from the original URL, not from the
                                // response.
                                if (!TextUtils.isEmpty(taskDetailData.data.info)) {
                                    taskDetailData.data.jumpTargetPage(context, taskId, type);
                                    // requestSuccess is an extra notification that only callers
                                    // implementing ITaskClickListener get; a plain ISchemeCallback
                                    // gets nothing on a normal open.
                                    if (callBack != null && callBack instanceof ITaskClickListener) {
                                        ((ITaskClickListener) callBack).requestSuccess();
                                    }
                                }
                                // History is saved whenever the server returns one, even if info
                                // was empty and no page was opened.
                                TaskListItem history = taskDetailData.data.history;
                                if (history != null) {
                                    RecordManager.saveClickTask(history);
                                }
                            }
                        }
                    });
        }
    }

    //1003 申请任务
    public static class SchemeImp1003 implements ISchemeService {

        /**
         * Hands every parameter, including checkNeedGps and checkPackage, to
         * DownloadTaskManager.applyTask, which decides success. This handler only routes the
         * outcome.
         */
        @Override
        public void schemeProcessing(final Context context, String schemeUrl, ISchemeCallback callBack) {
            final String taskId = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "taskId");
            final String type = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "type");
            final String source = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "source");
            final String packageName = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "packageName");
            final String checkNeedGps = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "checkNeedGps");//是否需要检查权限
            final String checkPackage = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "checkPackage");

            DownloadTaskManager.applyTask(context, taskId, type, source, packageName, checkNeedGps, checkPackage, new IApplyTaskListener() {
                @Override
                public void applyFailure() {
                    // Failure is reported only as an ApplyTaskEvent with false; the
                    // ISchemeCallback argument is never used.
                    Bus.getDefault().post(new EventClazz.ApplyTaskEvent(false));
                }

                @Override
                public void applySuccess(final TaskDetail detailData) {
                    // Tasks whose taskType equals H5_BROWSER are opened by re-dispatching a 2006
                    // scheme. Every other type is announced on Bus instead.
                    boolean h5JumpTask = ElreRelPageConfig.TASK_TYPE.H5_BROWSER.equals(detailData.taskType);
                    try {
                        if (h5JumpTask) {//h5浏览跳转
                            Map<String, Object> params = new HashMap<String, Object>();
                            // info is URL-encoded as UTF-8 before being put into the params for
                            // the 2006 scheme.
                            params.put("info", URLEncoder.encode(detailData.info, "UTF-8"));
                            CommonSchemeUtil.getInstance().initData(context, "rebate-task://2006", params).schemeProcessing();
                        } else {
                            // For non-H5 types a null info means no event is posted at all, so
                            // listeners hear nothing on that path.
                            if (detailData.info != null) {
                                // The success event carries the taskId, the URL-encoded info and
                                // true.
                                Bus.getDefault().post(new EventClazz.ApplyTaskEvent(detailData.taskId, URLEncoder.encode(detailData.info, "UTF-8"), true));
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    //1004 卸载应用
    public static class SchemeImp1004 implements ISchemeService {
        @Override
        public void schemeProcessing(Context context, String schemeUrl, ISchemeCallback callBack) {
            // An empty or missing packageName makes this a no-op. Otherwise the uninstall receiver
            // for that package is registered before uninstallApp is called.
            String packName = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "packageName");
            if(!TextUtils.isEmpty(packName)) {
                SLReceiverUtil.registerUnInstallReceiver(packName);
                CommonApkUtils.uninstallApp(context, packName);
            }
        }
    }

    //1005 复制文本并打开应用
    public static class SchemeImp1005 implements ISchemeService{
        @Override
        public void schemeProcessing(Context context, String schemeUrl, ISchemeCallback callBack) {
            // The text is copied before the app is launched, so it is already on the clipboard
            // when the target app opens. Neither value is checked for emptiness here.
            String packageName = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "packageName");
            String copyText = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "copyText");
            CommonTextUtils.CopyContent(context, copyText);
            CommonApkUtils.startAppByPackageName(packageName);
        }
    }


    //1013 取消弹窗
    public static class SchemeImp1013 implements ISchemeService{

        /**
         * The layout and the sheet are held only weakly, so these fields never keep a Context
         * alive between calls. Every use first checks that the reference and its target are still
         * present.
         */
        private WeakReference<CancelTaskLayout> cancelTaskLayout;
        private WeakReference<BottomLayoutDialog> actionSheetDialog;

        /**
         * Cancel-reason config is cached for the lifetime of this instance after the first
         * successful fetch, so later calls show the sheet without another request.
         */
        private CancelTaskInfo cancelTaskInfo;//取消原因配置数据

        /**
         * Builds a fresh layout and bottom sheet on every call, wires their listeners, and then
         * asks requestCancelConfig to fill and show them. The sheet appears only after config is
         * available.
         */
        @Override
        public void schemeProcessing(final Context context, String schemeUrl, ISchemeCallback callBack) {

            // An existing sheet from an earlier call is dismissed first, so at most one cancel
            // sheet from this instance is on screen.
            if(actionSheetDialog != null && actionSheetDialog.get() != null){
                actionSheetDialog.get().dismiss();
                actionSheetDialog = null;
            }

            cancelTaskLayout = null;
            cancelTaskLayout = new WeakReference<>(new CancelTaskLayout(context));

            // The close button, the cancel action and the commit all act on the current sheet
            // through the weak field, so they affect whichever sheet is current when they fire.
            cancelTaskLayout.get().setCloseClickListener(v -> {
                if(actionSheetDialog != null && actionSheetDialog.get() != null){
                    actionSheetDialog.get().dismiss();
                }
            });

            // Submitting reasons posts the cancel request; the sheet stays open until that request
            // succeeds.
            cancelTaskLayout.get().setCancelCommitListener((taskId, taskType, source, recordId, cancelReason, cancelDesc) -> {
                requestCancelTask(context, taskId, taskType, source, recordId, cancelReason, cancelDesc);
            });

            cancelTaskLayout.get().setCancelDialogListener(vew -> {
                if(actionSheetDialog != null && actionSheetDialog.get() != null){
                    actionSheetDialog.get().dismiss();
                }
            });

            // The layout becomes the sheet's content view, and the soft keyboard is allowed,
            // presumably for the description input.
            actionSheetDialog = new WeakReference<>(new BottomLayoutDialog(context));
            actionSheetDialog.get().setIsShowSoftInput(true);
            actionSheetDialog.get().builder().setCancelable(false)
                    .setCanceledOnTouchOutside(true)
                    .setContentView(cancelTaskLayout.get());

            // After dismissal the layout field is nulled. A config response that arrives later
            // then only caches its data and shows nothing.
            actionSheetDialog.get().setOnDismissListener(dialog -> cancelTaskLayout = null);

            // taskId, type, source and the record id from the URL are passed along so the layout
            // can echo them back when the user commits.
            requestCancelConfig(ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "taskId"),
                    ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "type"),
                    ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "source"),
                    ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "id"));
        }

        /**
         * If config is cached, it renders, binds data, clears any earlier selection and shows at
         * once, provided both weak targets are alive; it returns whether or not it showed.
         * Otherwise it fetches the config with source cancel_reason_list and does the same in
         * onSuccess.
         */
        private void requestCancelConfig(String taskId, String taskType, String source, String recordId) {
            if(cancelTaskInfo != null){
                if(cancelTaskLayout != null && cancelTaskLayout.get() != null
                        && actionSheetDialog != null && actionSheetDialog.get() != null){
                    cancelTaskLayout.get().renderView(cancelTaskInfo);
                    cancelTaskLayout.get().setData(taskId, taskType, source, recordId);
                    // clearSelected is applied after renderView and setData, so the sheet opens
                    // with no reason preselected.
                    cancelTaskLayout.get().clearSelected();
                    actionSheetDialog.get().show();
                }
                return;
            }
            CommonHttpUtils.post().setUrl(CommonApiConstant.API_CONFIG_LIST())
                    .addBodyParameter("source", "cancel_reason_list")
                    .execute(new CommonCallBack<CancelTaskData>() {
                        // The fields hold the sheet (and the layout in it) only weakly; the request holds it until it shows.
                        final BottomLayoutDialog pendingSheet = actionSheetDialog.get();
                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }

                        @Override
                        public void onSuccess(CancelTaskData cancelTaskData) {
                            super.onSuccess(cancelTaskData);
                            if(cancelTaskData != null && cancelTaskData.data != null){
                                // Config is cached before the show check, so even when the sheet
                                // is already gone the next call can skip the fetch.
                                cancelTaskInfo = cancelTaskData.data;

                                if(actionSheetDialog != null && actionSheetDialog.get() != null
                                        && cancelTaskLayout != null && cancelTaskLayout.get() != null){

                                    cancelTaskLayout.get().renderView(cancelTaskInfo);
                                    cancelTaskLayout.get().setData(taskId, taskType, source, recordId);
                                    cancelTaskLayout.get().clearSelected();
                                    actionSheetDialog.get().show();
                                }
                            }
                        }
                    });
        }

        /**
         * Empty or null reason and description are sent as empty strings, so those parameters are
         * always present in the body.
         */
        private void requestCancelTask(Context context, String taskId, String taskType, String source,
                                       String recordId, String cancelReason, String cancelDesc){
            CommonHttpUtils.post()
                    .setUrl(CommonApiConstant.API_TASK_CANCEL())
                    .addBodyParameter("taskId", taskId)
                    .addBodyParameter("type", taskType)
                    .addBodyParameter("source", source)
                    .addBodyParameter("recordId", recordId)
                    .addBodyParameter("reason", TextUtils.isEmpty(cancelReason) ? "" : cancelReason)
                    .addBodyParameter("problemDesc", TextUtils.isEmpty(cancelDesc) ? "" : cancelDesc)
                    .execute(new CommonCallBack<CancelTaskData>() {

                        @Override
                        public void onSuccess(CancelTaskData cancelTaskData) {
                            super.onSuccess(cancelTaskData);
                            // A non-null info triggers two things in order: the redirect scheme is
                            // run through CommonSchemeUtil, then a CancelTaskEvent with the
                            // cancelled taskId is posted.
                            if(cancelTaskData != null && cancelTaskData.data != null &&  cancelTaskData.data.info != null){
                                CommonSchemeUtil.getInstance().initData(context, cancelTaskData.data.info.redirectSchemeUrl).schemeProcessing();
                                Bus.getDefault().post(new EventClazz.CancelTaskEvent(cancelTaskData.data.info.taskId));
                            }
                            // The sheet is dismissed on any success response, even one without
                            // info, which fires the dismiss listener and drops the layout
                            // reference.
                            if(actionSheetDialog != null && actionSheetDialog.get() != null){
                                actionSheetDialog.get().dismiss();
                            }
                        }
                    });
        }
    }


    //1021 申请参与签到任务
    public static class SchemeImp1021 implements ISchemeService {

        /**
         * Uses the same usage-stats and storage gates as the task click, without the GPS gate,
         * before applying for a sign-in task. Both outcomes are reported to the web page as an
         * applySign event.
         */
        @Override
        public void schemeProcessing(final Context context, String schemeUrl, ISchemeCallback callBack) {

            final String taskId = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "taskId");
            final String packageName = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "packageName");

            if(!TextUtils.isEmpty(packageName) && !PermissionUtils.checkUsageStatsPermissions(context)){//查询存在包名并检查是否获取到权限
                CommonDialogHelper.getInstance().showSystemDialog(context, RebateConstant.buildUsageStatsPermissionsDialog(), new SystemDialog.ButtonClickListener(){
                    @Override
                    public void onClick(SystemDialog systemDialog, View clickView, CommonButtonBean buttonBean) {
                        super.onClick(systemDialog, clickView, buttonBean);
                        PermissionUtils.applyUsageStatsPermissions(context);
                    }
                });
                return ;
            }

            // As in the task-click flow, verCodeThanM() together with missing storage permission
            // shows a toast and the file-permission dialog, then stops.
            if(CommonApkUtils.verCodeThanM() && CommonApkUtils.lacksPermissions(ElreRelConfig.getContext())){
                CommonToast.show("暂未获取存储权限, 请设置");
                CommonDialogHelper.getInstance().showSystemDialog(context, RebateConstant.buildFilePermissionsDialog(), new SystemDialog.ButtonClickListener(){
                    @Override
                    public void onClick(SystemDialog systemDialog, View clickView, CommonButtonBean buttonBean) {
                        super.onClick(systemDialog, clickView, buttonBean);
                        PermissionUtils.applyFilePermissions(context);
                    }
                });
                return ;
            }

            CommonHttpUtils.post().
                    setUrl(CommonApiConstant.API_WEB_SIGN_APPLY()).
                    addBodyParameter("taskId", taskId).
                    addBodyParameter("packageName",packageName ).
                    addBodyParameter("relationInfo", CommonBuildApiParams.buildRelationInfo(ElreRelConfig.getContext(), packageName)).
                    execute(new CommonCallBack<WebTaskResult>() {

                        @Override
                        public void onSuccess(WebTaskResult result) {
                            super.onSuccess(result);
                            if (result != null && result.data != null) {

                                try {
                                    // The event name is URL-encoded; for this plain ASCII word the
                                    // encoding leaves it as applySign.
                                    String callSignApply = "applySign";
                                    callSignApply = URLEncoder.encode(callSignApply,"UTF-8");
                                    // The reply is SignApplyDto(taskId, signItem, true) serialized
                                    // to JSON, then Base64-encoded from its UTF-8 bytes. The web
                                    // side receives the name and the encoded payload through
                                    // WebBackDataEvent.
                                    String data = JSON.toJSONString(new SignApplyDto(taskId,result.data.signItem, true));
                                    data =  Base64Util.encodeToString(data.getBytes(Charset.forName("UTF-8")));
                                    Bus.getDefault().post(new EventClazz.WebBackDataEvent(callSignApply, data));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                        // On a request error the page still receives applySign, carrying a Base64
                        // JSON of SignApplyDto(false), so it is not left waiting.
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            try{
                                String callSignApply = "applySign";
                                callSignApply = URLEncoder.encode(callSignApply,"UTF-8");
                                String data = JSON.toJSONString(new SignApplyDto( false));
                                data =  Base64Util.encodeToString(data.getBytes(Charset.forName("UTF-8")));
                                Bus.getDefault().post(new EventClazz.WebBackDataEvent(callSignApply, data));
                            }catch (Exception e){
                            }
                        }
                    });

        }

    }

    //1022 保存图片
    public static class SchemeImp1022 implements ISchemeService {

        @Override
        public void schemeProcessing(final Context context, final String schemeUrl, ISchemeCallback callBack) {
            // Runs only for an Activity context, because requestFilePermission takes an Activity;
            // any other context does nothing, without a toast.
            if (context instanceof Activity) {
                // The trailing true is passed so that imageUrl is read in decoded form.
                String imageUrl = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "imageUrl", true);

                PermissionHelper.requestFilePermission((Activity) context, new PermissionHelper.IPermissionCallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);

                        // The URL is checked only after permission is granted. An empty URL then
                        // gives an error toast instead of a download.
                        if (!TextUtils.isEmpty(imageUrl)) {
                            ImageDownloadHelper.saveImage(imageUrl, new CommonICallBack<File>() {
                                @Override
                                public void onSuccess(File file) {
                                    super.onSuccess(file);

                                    // The saved file is passed to updateMedia so it can be made
                                    // visible to other apps.
                                    CompatibleUtils.updateMedia(context, file);
                                }
                            });
                        }else {
                            CommonToast.show("资源地址错误！");
                        }
                    }
                });
            }
        }
    }

//1023 文本复制
   public static class SchemeImp1023 implements ISchemeService{

       @Override
       public void schemeProcessing(Context context, String schemeUrl, ISchemeCallback callBack) {

           // The URL's own decode flag decides whether text is read decoded. For example,
           // decode=true with an encoded text value copies the decoded string.
           boolean decode = ParamsAnalysisUtils.getSchemeBoolForKey( schemeUrl, "decode");
           String text = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "text", decode);
           CommonTextUtils.CopyContent(context, text);
       }
   }

  public static class SchemeImp1024 implements ISchemeService{

      /**
       * Opens the decoded url value with ACTION_VIEW. Any failure, such as no app handling the
       * URI, is caught and printed, so the caller sees nothing.
       */
      @Override
      public void schemeProcessing(Context context, String schemeUrl, ISchemeCallback callBack) {
          try {
              String value = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl,"url", true);
              Intent intent =new Intent();
              intent.setAction(Intent.ACTION_VIEW);
              intent.setData(Uri.parse(value));
              // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
              // non-Activity context, so the flag is added only in that case.
              if (!(context instanceof Activity)) {
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              }
              context.startActivity(intent);
          }catch (Exception e){
              e.printStackTrace();
          }
      }
  }

  public static class SchemeImp1025 implements ISchemeService{
      @Override
      public void schemeProcessing(final Context context, String schemeUrl, ISchemeCallback callBack) {
          // Downloads several images from one parameter. The value is Base64 text of a JSON
          // DownloadResourceDto, and '-' must be mapped back to '+' before decoding.
          if(context instanceof  Activity){
              final List<String> downloadImageArray = new ArrayList<>(10);
              try {
                  // The trailing false is passed so that the value is read without decoding; only
                  // the Base64 step below turns it back into text.
                  String imageUrlArray = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "imageUrlArray", false);
                  if(TextUtils.isEmpty(imageUrlArray)){
                      CommonToast.show("下载数据存在问题，请联系客服解决");
                      return ;
                  }
                  // Each '-' becomes '+' before Base64 decoding, so an input of "ab-c" is decoded
                  // as "ab+c". The result is UTF-8 JSON.
                  String result = Base64Util.decodeToString(imageUrlArray.replaceAll("-","\\+"), "UTF-8");
                  DownloadResourceDto resourceDto = JSON.parse(result, DownloadResourceDto.class);

                  // A DTO that is null or has a missing or empty URL list gets a toast and stops
                  // before any permission request.
                  if(resourceDto == null || resourceDto.getImageUrlList() == null || resourceDto.getImageUrlList().isEmpty()){
                      CommonToast.show("下载资源存在，请联系客服解决");
                      return ;
                  }
                  downloadImageArray.addAll(resourceDto.getImageUrlList());
              }catch (Exception e){
                  LogUtil.e("解析地址出错");
              }


              PermissionHelper.requestFilePermission((Activity) context, new PermissionHelper.IPermissionCallBack<Object>() {
                  @Override
                  public void onSuccess(Object data) {
                      super.onSuccess(data);

                      // Each URL starts its own download; the downloads are not chained, so they
                      // can finish in any order.
                      for(int i =0; i<downloadImageArray.size(); i++){
                          String imageUrl = downloadImageArray.get(i);
                          final int currentIndex = i;
                          if (!TextUtils.isEmpty(imageUrl)) {
                              ImageDownloadHelper.saveImage(imageUrl, new CommonICallBack<File>() {
                                  @Override
                                  public void onSuccess(File file) {
                                      super.onSuccess(file);

                                      CompatibleUtils.updateMedia(context, file);
                                      // The batch-success toast comes from the callback whose
                                      // index is the last one; with three URLs that is the
                                      // callback for index 2, whenever it finishes.
                                      if(currentIndex == downloadImageArray.size() -1){
                                          CommonToast.show("批量下载成功");
                                      }
                                  }
                              });
                          }else {
                              // An empty URL gives its own error toast but does not stop the other
                              // downloads.
                              CommonToast.show("资源地址错误！");
                          }
                      }
                  }
              });


          }
      }
  }


    //1026 应用启动
    public static class SchemeImp1026 implements ISchemeService{

        @Override
        public void schemeProcessing(Context context, String schemeUrl, ISchemeCallback callBack) {

            try{

                // Both values are read decoded; appName is used only in the toast text.
                String deepLinkStr = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "deepLink", true);
                String appName = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "appName", true);


                Intent appIntent = new Intent(Intent.ACTION_VIEW);
                appIntent.setData(Uri.parse(deepLinkStr));
                // NEW_TASK is always added, so this works from any context type.
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // resolveActivity returning null means no installed app handles the deep link,
                // which leads to the install prompt instead of a launch attempt.
                ComponentName info =  appIntent.resolveActivity(context.getPackageManager());
                if(info != null){
                    CommonToast.show(String.format("打开%s", appName));
                    context.startActivity(appIntent);
                }else {
                    CommonToast.show(String.format("请您先安装%s，才能打开当前链接", appName));
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    //1027 应用下载
    public static class SchemeImp1027 implements ISchemeService{
        @Override
        public void schemeProcessing(Context context, String schemeUrl, ISchemeCallback callBack) {
            // A non-Activity or null context is refused with a toast, since the download dialog is
            // shown from here.
            if(context != null && context instanceof Activity){
                String data = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "appInfo", true);
                if(!TextUtils.isEmpty(data)){
                   try{
                       // appInfo is decoded JSON. Without a package name it counts as a parse
                       // failure, and a JSON exception gets the same toast.
                       AppInfo appInfo = JSON.parse(data, AppInfo.class);
                       if(appInfo != null && !TextUtils.isEmpty(appInfo.getPackageName())){
                           // An app that is already installed is launched by package name; only
                           // when it is missing is the download dialog created, filled and shown.
                           if(CommonApkUtils.isApkInstalled(appInfo.getPackageName())){
                               CommonApkUtils.startAppByPackageName(appInfo.getPackageName());
                           }else {
                               AppDownloadDialog actionSheetDialog = new AppDownloadDialog(context);
                               actionSheetDialog.setAppInfoAndDownload(appInfo);
                               actionSheetDialog.show();
                           }
                       }else {
                           CommonToast.show("应用信息解析失败，请联系客服！");
                       }
                   }catch (Exception e){
                       e.printStackTrace();
                       CommonToast.show("应用信息解析失败，请联系客服！");
                   }
                }else {
                    CommonToast.show("应用信息错误，请联系客服！");
                }
            }else {
                CommonToast.show("当前环境不支持下载操作");
            }
        }
    }

    //1050 跳转
    public static class SchemeImp1050 implements ISchemeService{
        @Override
        public void schemeProcessing(final Context context, String schemeUrl, ISchemeCallback callBack) {
            // Asks the server where to go for a channel and its business data, then runs the
            // scheme URL it returns, so the actual action is chosen by the server.
            String channel = ParamsAnalysisUtils.getSchemeStringForKey( schemeUrl, "channel");
            String businessData = ParamsAnalysisUtils.getSchemeStringForKey( schemeUrl, "businessData");
            boolean isInstallApp = false;
            String checkInstallApp = ParamsAnalysisUtils.getSchemeStringForKey( schemeUrl, "checkInstallApp");

            // isInstallApp stays false when no package is given. For a given package that is not
            // installed, the toast appears but the request is still sent.
            if(!TextUtils.isEmpty(checkInstallApp)){
                isInstallApp = CommonApkUtils.isApkInstalled(checkInstallApp);
                if(!isInstallApp){
                    CommonToast.show("还未安装，请您先安装");
                }
            }

            // An absent package is sent as an empty string, so packageName is always present in
            // the body.
            if(TextUtils.isEmpty(checkInstallApp)){
                checkInstallApp = "";
            }

            CommonHttpUtils.post().setUrl(CommonApiConstant.API_SCHEME_REDIRECT())
                    .addBodyParameter("channel", channel)
                    .addBodyParameter("businessData", businessData)
                    .addBodyParameter("isInstallApp", isInstallApp)
                    .addBodyParameter("packageName", checkInstallApp)
                    .execute(new CommonCallBack<SchemeRedirect>(){
                        @Override
                        public void onSuccess(SchemeRedirect schemeRedirect) {
                            super.onSuccess(schemeRedirect);


                            // The returned schemeUrl goes back through CommonSchemeUtil, which can
                            // land in any handler here, including this one again.
                            if(schemeRedirect != null && schemeRedirect.data != null ){
                                CommonSchemeUtil.getInstance().initData(context, schemeRedirect.data.schemeUrl).schemeProcessing();
                            }

                        }
                    });
        }
    }

    //4001 H5申请游戏
    public static class SchemeImp4001 implements ISchemeService{

        @Override
        public void schemeProcessing(Context context, String schemeUrl, ISchemeCallback callBack) {
            // All five values are forwarded unchecked; the result is reported to the web page as
            // an applyGame event.
            String id = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "id");
            String gameId = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "gameId");
            String channel = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "channel");
            String refId = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "refId");
            String source = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "source");

            CommonHttpUtils.post().setUrl(CommonApiConstant.API_WEB_GAME_APPLY())
                    .addBodyParameter("id", id)
                    .addBodyParameter("gameId", gameId)
                    .addBodyParameter("channel", channel)
                    .addBodyParameter("refId", refId)
                    .addBodyParameter("source", source)
                    .execute(new CommonCallBack<WebTaskObtainReward>(){
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            // Errors post applyGame with an empty payload, so the page always
                            // receives an answer on failure.
                            Bus.getDefault().post(new EventClazz.WebBackDataEvent("applyGame", ""));
                        }

                        @Override
                        public void onSuccess(WebTaskObtainReward obtainReward) {
                            super.onSuccess(obtainReward);

                            // A null body or null data posts nothing on success. Otherwise data is
                            // Base64 of its UTF-8 bytes, and if encoding throws the payload stays
                            // empty.
                            if(obtainReward != null && obtainReward.data != null){
                                String data = "";
                                try {
                                    data =  Base64Util.encodeToString(obtainReward.data.getBytes(Charset.forName("UTF-8")));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                Bus.getDefault().post(new EventClazz.WebBackDataEvent("applyGame", data));
                            }
                        }
                    });

        }
    }


    //4003 H5下载应用
    public static class SchemeImp4003 implements ISchemeService{
        /**
         * Packs the URL values into a WebTaskInfo whose apkInfoDto is an AppInfo, and posts it as
         * JSON in a WebDownloadAppEvent for a listener to act on.
         */
        @Override
        public void schemeProcessing(Context context, String schemeUrl, ISchemeCallback callBack) {
            int taskId;
            try {
                // A missing or non-numeric taskId (for example "abc") throws
                // NumberFormatException, and the handler returns without posting.
                taskId = Integer.parseInt(ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "taskId"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }

            String showTips = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "showTips");

            String downLoadUrl = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "downLoadUrl");

            String appName = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "appName");

            String packageName = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "packageName");

            String size = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "size");

            WebTaskInfo taskInfo = new WebTaskInfo();
            taskInfo.taskId = taskId;
            taskInfo.showTips = showTips;

            AppInfo appInfo = new AppInfo();
            taskInfo.apkInfoDto = appInfo;

            appInfo.appName = appName;
            appInfo.downLoadUrl = downLoadUrl;
            appInfo.packageName = packageName;

            // A size that fails to parse (for example "12a" or missing) is ignored, leaving
            // appInfo.size unassigned here while the event is still posted.
            try {
                appInfo.size = Long.parseLong(size);
            } catch (Exception e) {
            }

            Bus.getDefault().post(new EventClazz.WebDownloadAppEvent(JSON.toJSONString(taskInfo)));
        }
    }

    //4004 H5领取奖励
    public static class SchemeImp4004 implements ISchemeService{

        @Override
        public void schemeProcessing(Context context, String schemeUrl, ISchemeCallback callBack) {
            // Claims a reward with these five values and reports back as an obtainReward event
            // with a Base64 payload.
            String adId = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "adId");
            String taskId = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "taskId");
            String channel = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "channel");
            String refId = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "refId");
            String type = ParamsAnalysisUtils.getSchemeStringForKey(schemeUrl, "type");

            CommonHttpUtils.post().setUrl(CommonApiConstant.API_WEB_OBTAIN_REWARD())
                    .addBodyParameter("adId", adId)
                    .addBodyParameter("taskId", taskId)
                    .addBodyParameter("channel", channel)
                    .addBodyParameter("refId", refId)
                    .addBodyParameter("type", type)
                    .execute(new CommonCallBack<WebTaskObtainReward>(){

                        @Override
                        public void onSuccess(WebTaskObtainReward webTaskObtainReward) {
                            super.onSuccess(webTaskObtainReward);
                            if(webTaskObtainReward != null && webTaskObtainReward.data != null){
                                String data = webTaskObtainReward.data;
                                // Because the post sits in finally, it always runs once data is
                                // non-null. If encoding throws, the page receives obtainReward
                                // with an empty string.
                                try {
                                    data =  Base64Util.encodeToString(data.getBytes(Charset.forName("UTF-8")));
                                }catch (Exception e){
                                    e.printStackTrace();
                                    data = "";
                                }finally {
                                    Bus.getDefault().post(new EventClazz.WebBackDataEvent("obtainReward", data));
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            // A request error also answers obtainReward with an empty payload, the
                            // same shape as an encoding failure.
                            Bus.getDefault().post(new EventClazz.WebBackDataEvent("obtainReward", ""));
                        }
                    });
        }
    }
}
