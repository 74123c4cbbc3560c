/*
 * Tracks the single active download task and moves it through apply, completion and cleanup. The
 * active TaskDetailDialogInfo is cached in a static field and mirrored to CommonSPUtils.
 * getCurrentDownloadTask loads it lazily, and saveCurrentDownloadTask is the only way to replace
 * it. applyTask hands the request to TaskApplyHelper and reacts to the returned status.
 * checkAndFinishDownloadTask later measures usage of the installed app and, once enough seconds
 * have passed, reports completion.
 */
package com.elrerel.lib.page.detail;

import android.content.Context;
import android.view.View;

import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.bean.detail.TaskDetail;
import com.elrerel.lib.module.bean.dialog.TaskDetailDialogInfo;
import com.elrerel.lib.module.bean.task.TaskFinishData;
import com.elrerel.lib.module.bean.task.TaskListItem;
import com.elrerel.lib.module.bus.Bus;
import com.elrerel.lib.module.bus.event.DelTaskEvent;
import com.elrerel.lib.module.bus.event.EventClazz;
import com.elrerel.lib.module.constans.CommonApiConstant;
import com.elrerel.lib.module.constans.RebateConstant;
import com.elrerel.lib.module.constans.ElreRelConfig;
import com.elrerel.lib.module.helper.CommonDialogHelper;
import com.elrerel.lib.module.interfaces.IApplyTaskListener;
import com.elrerel.lib.module.request.CommonHttpUtils;
import com.elrerel.lib.module.utils.AppUsageStatsManager;
import com.elrerel.lib.module.utils.other.CommonApkUtils;
import com.elrerel.lib.module.utils.other.CommonToast;
import com.elrerel.lib.module.xutils.CommonUtils;
import com.elrerel.lib.module.xutils.common.CommonCallBack;
import org.xutils.ex.DbException;
import com.elrerel.lib.module.xutils.jsonlib.JSON;
import com.elrerel.lib.module.xutils.sputils.CommonSPUtils;
import com.elrerel.lib.widgets.dialog.SystemDialog;

import java.util.Map;

public class DownloadTaskManager {

    /**
     * Keeps finish requests from overlapping. It is set just before posting and cleared in the
     * request's success, error and finish callbacks.
     */
    private static boolean checking;
    /**
     * In-memory copy of the active task. Null means no task or not yet loaded from preferences, so
     * read it through getCurrentDownloadTask.
     */
    private static TaskDetailDialogInfo currentDownloadTask;

    public static TaskDetailDialogInfo getCachedDownloadTask() {
        return currentDownloadTask;
    }

    public static void setChecking(boolean checking) {
        DownloadTaskManager.checking = checking;
    }

    public static boolean existTask() {
        return DownloadTaskManager.getCurrentDownloadTask() != null;
    }

    /**
     * Calls getCurrentDownloadTask only to trigger the lazy load, then compares ids. Returns false
     * when no task is active.
     */
    public static boolean existTask(long taskId) {
        getCurrentDownloadTask();
        return DownloadTaskManager.currentDownloadTask != null && DownloadTaskManager.currentDownloadTask.taskId == taskId;
    }

    public static boolean existTask(TaskDetailDialogInfo info) {
        getCurrentDownloadTask();
        // False when either side is null. Only task ids are compared, so two infos with the same
        // id count as the same task.
        return DownloadTaskManager.currentDownloadTask != null && info != null && DownloadTaskManager.currentDownloadTask.taskId == info.taskId;
    }

    public static boolean alreadyApply(TaskDetailDialogInfo info) {
        return info != null && info.alreadyApply();
    }

    public static String buttonSchemeUrl(TaskDetailDialogInfo info) {
        return info != null && info.buttonInfo != null ? info.buttonInfo.schemeUrl : "";
    }

    public static void checkAndDeleteTask(TaskListItem item) {
        // Clears the active task in memory and preferences only when its id matches the item's.
        // The item must be non-null.
        if (existTask(item.taskId)) {
            saveCurrentDownloadTask(null);
        }
    }

    public static void checkAndFinishDownloadTask(final Context context) {
        // Drops the call while a finish request is outstanding, so repeated triggers send at most
        // one request at a time.
        if (checking) {
            return;
        }
        final TaskDetailDialogInfo find = getCurrentDownloadTask();
        // Returns unless an active task exists, carries apk details, and its package is installed.
        if (find == null || find.apkInfo == null || !CommonApkUtils.isApkInstalled(find.apkInfo.packageName)) {
            return;
        }
        long realAppUsageTime = AppUsageStatsManager.getInstance().getRealAppUsageTime(ElreRelConfig.getContext(), find.apkInfo.applyTime, find.apkInfo.initAppExperienceSeconds, find.apkInfo.packageName);
        // Measured usage decides whether the task is due. For example, with experienceSeconds 60,
        // a reading of 45 returns without a request and a reading of 60 posts completion.
        if (realAppUsageTime >= find.experienceSeconds) {
            checking = true;
            Map<String, Object> appRefInfo = AppUsageStatsManager.getInstance().getAppRefInfo(ElreRelConfig.getContext(), realAppUsageTime, find.apkInfo.packageName);
            CommonHttpUtils
                    .post()
                    .setUrl(CommonApiConstant.API_TASK_FINISH())
                    .addBodyParameter("taskId", find.taskId)
                    .addBodyParameter("type", find.taskType)
                    .addBodyParameter("token", find.token)
                    .addBodyParameter("source", find.source)
                    .addBodyParameter("refInfo", appRefInfo)
                    .addBodyParameter("dataFeedback", find.getDataFeedback())
                    .execute(new CommonCallBack<TaskFinishData>() {
                        @Override
                        public void onSuccess(TaskFinishData data) {
                            super.onSuccess(data);
                            setChecking(false);
                            if (data != null && data.data != null) {
                                // A reward dialog means the task is done. The task is cleared and
                                // the local row is deleted using the id from the response, not
                                // find.taskId.
                                if (data.data.showRewordDialog()) {
                                    CommonDialogHelper.getInstance().showSystemDialog(context, data.data.getDialogInfo());
                                    saveCurrentDownloadTask(null);
                                    deleteRecordById(data.data.getTaskId());
                                } else {
                                    // Without a reward, the task is cleared only when the server
                                    // marks it for deletion. Otherwise it stays active for a later
                                    // check.
                                    if (data.data.needDel()) {
                                        saveCurrentDownloadTask(null);
                                    }
                                }
                                Bus.getDefault().post(new EventClazz.FinishTaskEvent());
                            }
                        }

                        @Override
                        public void onError(Throwable e, boolean isOnCallback) {
                            super.onError(e, isOnCallback);
                            setChecking(false);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            setChecking(false);
                        }
                    });
        }
    }

    /**
     * The info must be non-null. The package name falls back to an empty string, and the empty
     * location and installed flags make TaskApplyHelper send a default location and
     * packageInstalled false.
     */
    public static void applyTask(Context context, TaskDetailDialogInfo info, IApplyTaskListener listener) {
        applyTask(context, String.valueOf(info.taskId), info.taskType, info.source, info.apkInfo != null ? info.apkInfo.packageName : "", "", "", listener);
    }

    public static void applyTask(final Context context, String taskId, String taskType, String sourceStr, String packName, String locationFlag, String installedFlag, final IApplyTaskListener iApplyTaskListener) {
        TaskApplyHelper.applyTask(context, taskId, taskType, sourceStr, packName, locationFlag, installedFlag, new IApplyTaskListener() {
            @Override
            public void applySuccess(TaskDetail detail) {
                if (detail != null) {
                    // A normal status passes the detail through. A needDel status records the id
                    // in the preference delete list, removes the local row, broadcasts
                    // DelTaskEvent and reports failure. A null detail, or one with neither status,
                    // calls neither callback.
                    if (detail.normal()) {
                        if (iApplyTaskListener != null) {
                            iApplyTaskListener.applySuccess(detail);
                        }
                    } else if (detail.needDel()) {
                        CommonSPUtils.setNeedDeleteList(detail.taskId);
                        deleteRecordById(detail.taskId);
                        Bus.getDefault().post(new DelTaskEvent());
                        if (iApplyTaskListener != null) {
                            iApplyTaskListener.applyFailure();
                        }
                    }
                }
            }

            @Override
            public void applyFailure() {
                if (iApplyTaskListener != null) {
                    iApplyTaskListener.applyFailure();
                }
            }
        });
    }

    public static void deleteRecordById(long id) {
        // DbException is printed and swallowed, so callers carry on whether or not the row was
        // removed.
        try {
            CommonUtils.dbManager().deleteById(TaskListItem.class, id);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static TaskDetailDialogInfo getCurrentDownloadTask() {
        // Preferences are read only while the cache is null, so after
        // saveCurrentDownloadTask(null) the next call reads preferences again.
        if (DownloadTaskManager.currentDownloadTask == null) {
            DownloadTaskManager.currentDownloadTask = CommonSPUtils.getCurrentDownloadTask();
        }
        return DownloadTaskManager.currentDownloadTask;
    }

    public static void jumpDownloadDetail(final Context context, String taskTypeStr, String source) {
        // The source argument holds the task info as JSON. A null parse result does nothing, and
        // taskType is overwritten with the passed value.
        TaskDetailDialogInfo info = JSON.parse(source, TaskDetailDialogInfo.class);
        if (info != null) {
            info.taskType = taskTypeStr;
            // If a different task is active, a toast warns about it and the unfinished-task dialog
            // appears. That dialog's button opens the active task's detail instead of the
            // requested one. If the same task or no task is active, the requested detail opens.
            if (existTask() && !existTask(info)) {
                CommonToast.show("您有一个进行中的任务！");
                CommonDialogHelper.getInstance().showSystemDialog(context, RebateConstant.buildUnfinishedTaskDialog(currentDownloadTask), new SystemDialog.ButtonClickListener() {
                    @Override
                    public void onClick(SystemDialog dialog, View v, CommonButtonBean buttonInfo) {
                        super.onClick(dialog, v, buttonInfo);
                        CommonDialogHelper.getInstance().showTaskDetailDialog(context, getCachedDownloadTask());
                    }
                });
            } else {
                CommonDialogHelper.getInstance().showTaskDetailDialog(context, info);
            }
        }
    }

    public static void saveCurrentDownloadTask(TaskDetailDialogInfo currentDownloadTask) {
        // Memory and preferences are written together so the lazy load stays consistent. Pass null
        // to clear.
        DownloadTaskManager.currentDownloadTask = currentDownloadTask;
        CommonSPUtils.setCurrentDownloadTask(DownloadTaskManager.currentDownloadTask);
    }
}
