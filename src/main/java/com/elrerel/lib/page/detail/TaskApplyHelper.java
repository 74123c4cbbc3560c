/*
 * Sends a task application to the apply API with an optional location, an optional
 * installed-package check, anti-fraud data and relation info for the package. A static flag lets
 * only one application run at a time, and a loading dialog covers the request. On success the
 * caller receives the TaskDetail, the returned history item is saved through RecordManager and a
 * FinishTaskEvent is posted. A null response or an error reports failure.
 */
package com.elrerel.lib.page.detail;

import android.content.Context;
import android.text.TextUtils;

import com.elrerel.lib.module.bean.common.CommonLocation;
import com.elrerel.lib.module.bean.detail.TaskDetail;
import com.elrerel.lib.module.bean.detail.TaskDetailData;
import com.elrerel.lib.module.bean.task.TaskListItem;
import com.elrerel.lib.module.bus.Bus;
import com.elrerel.lib.module.bus.event.EventClazz;
import com.elrerel.lib.module.constans.CommonApiConstant;
import com.elrerel.lib.module.constans.ElreRelConfig;
import com.elrerel.lib.module.interfaces.IApplyTaskListener;
import com.elrerel.lib.module.request.CommonHttpUtils;
import com.elrerel.lib.module.services.record.RecordManager;
import com.elrerel.lib.module.request.CommonApiParamContact;
import com.elrerel.lib.module.utils.other.CommonApkUtils;
import com.elrerel.lib.module.utils.other.CommonBuildApiParams;
import com.elrerel.lib.module.utils.other.CommonLocationUtil;
import com.elrerel.lib.module.xutils.common.CommonCallBack;
import com.elrerel.lib.widgets.RTLoadingUtils;

public class TaskApplyHelper {

    /**
     * True from just before the request until onFinished. setApplying lets other code reset it.
     */
    private static boolean applying;

    public static void setApplying(boolean applying) {
        TaskApplyHelper.applying = applying;
    }

    public static void applyTask(Context context, String taskId, String taskType, String str, String packName, String locationFlag, String installedFlag, final IApplyTaskListener iApplyTaskListener) {
        // A call made while another is in flight returns silently. Neither listener method is
        // called, so the caller gets no answer.
        if (applying) {
            return;
        }
        applying = true;
        CommonLocation location = new CommonLocation();
        // Location is collected only when the flag equals "true" ignoring case, so "TRUE" also
        // counts. Otherwise an empty CommonLocation is sent.
        if (!TextUtils.isEmpty(locationFlag) && "true".equalsIgnoreCase(locationFlag)) {
            location = CommonLocationUtil.buildLocation();
        }
        boolean existApk = false;
        // The installed check needs both a "true" flag and a non-empty package name. Any other
        // combination sends packageInstalled false.
        if (!TextUtils.isEmpty(installedFlag) && !TextUtils.isEmpty(packName) && "true".equalsIgnoreCase(installedFlag)) {
            existApk = CommonApkUtils.isApkInstalled(packName);
        }
        // Shown before the request starts and hidden only in onFinished.
        RTLoadingUtils.showLoadingDialog(context);
        CommonHttpUtils.post()
                .setUrl(CommonApiConstant.API_TASK_APPLY())
                .addBodyParameter("taskId", taskId)
                .addBodyParameter("type", taskType)
                .addBodyParameter("source", str)
                .addBodyParameter("location", location)
                .addBodyParameter("packageInstalled", existApk)
                .addBodyParameter("antifraudInfo", CommonApiParamContact.antiFraudData())
                .addBodyParameter("relationInfo", CommonBuildApiParams.buildRelationInfo(ElreRelConfig.getContext(), packName))
                .execute(new CommonCallBack<TaskDetailData>() {
                    @Override
                    public void onSuccess(TaskDetailData taskDetailData) {
                        TaskDetail taskDetail;
                        super.onSuccess(taskDetailData);
                        // The listener hears success before the history is saved and the event
                        // posted, so it sees the detail first.
                        if (taskDetailData != null && (taskDetail = taskDetailData.data) != null) {
                            if (iApplyTaskListener != null) {
                                iApplyTaskListener.applySuccess(taskDetail);
                            }
                            TaskListItem taskListItem = taskDetailData.data.history;
                            if (taskListItem != null) {
                                RecordManager.saveClickTask(taskListItem);
                            }
                            Bus.getDefault().post(new EventClazz.FinishTaskEvent());
                        } else if (iApplyTaskListener != null) {
                            iApplyTaskListener.applyFailure();
                        }
                    }

                    @Override
                    public void onError(Throwable th, boolean isOnCallback) {
                        super.onError(th, isOnCallback);
                        if (iApplyTaskListener != null) {
                            iApplyTaskListener.applyFailure();
                        }
                    }

                    @Override
                    public void onFinished() {
                        // Clearing the flag and hiding the dialog here covers both the success and
                        // error paths, so the next apply can proceed.
                        super.onFinished();
                        TaskApplyHelper.setApplying(false);
                        RTLoadingUtils.hideLoadingDialog();
                    }
                });
    }

}
