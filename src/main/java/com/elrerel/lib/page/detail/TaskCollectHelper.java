/*
 * Toggles a task's collected state on the server through the collect API, with one overload for
 * list items and one for detail info. Both overloads share a static requesting flag, so only one
 * collect request runs at a time; the flag is cleared on cancel and on finish. The caller hears
 * the result through ICollectListener only on success.
 */
package com.elrerel.lib.page.detail;

import com.elrerel.lib.module.bean.common.CommonResult;
import com.elrerel.lib.module.bean.detail.TaskDetailInfo;
import com.elrerel.lib.module.bean.task.TaskListItem;
import com.elrerel.lib.module.constans.CommonApiConstant;
import com.elrerel.lib.module.interfaces.ICollectListener;
import com.elrerel.lib.module.request.CommonHttpUtils;
import com.elrerel.lib.module.xutils.common.Callback;
import com.elrerel.lib.module.xutils.common.CommonCallBack;

public class TaskCollectHelper {

    /**
     * Public and static, so any code can read or reset it. It is separate from TaskShieldHelper's
     * flag.
     */
    public static boolean requesting;

    private static void requestCollect(long taskId, CommonCallBack<CommonResult> callback) {
        CommonHttpUtils
                .post()
                .setUrl(CommonApiConstant.API_TASK_COLLECT())
                .addBodyParameter("taskId", taskId)
                .execute(callback);
    }

    public static void requestCollect(final TaskListItem taskDetailInfo, final ICollectListener iCollectListener) {
        // A null item or listener, or a request already running, returns without sending anything
        // or calling the listener.
        if (taskDetailInfo == null || iCollectListener == null) {
            return;
        }
        if (requesting) {
            return;
        }
        requesting = true;
        requestCollect(taskDetailInfo.taskId, new CommonCallBack<CommonResult>() {
            @Override
            public void onSuccess(CommonResult commonResult) {
                super.onSuccess(commonResult);
                // A list item holds no collected state here, so this path reports false on every
                // success.
                iCollectListener.result(taskDetailInfo.getTaskId(), false);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
                requesting = false;
            }

            @Override
            public void onFinished() {
                super.onFinished();
                requesting = false;
            }
        });
    }

    public static void requestCollect(final TaskDetailInfo taskDetailInfo, final ICollectListener iCollectListener) {
        // Same guards as the list-item overload. They share the one flag, so a request from either
        // blocks the other.
        if (taskDetailInfo == null || iCollectListener == null) {
            return;
        }
        if (requesting) {
            return;
        }
        requesting = true;
        requestCollect(taskDetailInfo.getTaskId(), new CommonCallBack<CommonResult>() {
            @Override
            public void onSuccess(CommonResult commonResult) {
                super.onSuccess(commonResult);
                // Local state flips only after the server succeeds: collected false becomes true,
                // and true is reported. On error the state stays unchanged and the listener is not
                // called.
                taskDetailInfo.setCollected(!taskDetailInfo.isCollected());
                iCollectListener.result(taskDetailInfo.getTaskId(), taskDetailInfo.isCollected());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
                requesting = false;
            }

            @Override
            public void onFinished() {
                super.onFinished();
                requesting = false;
            }
        });
    }
}
