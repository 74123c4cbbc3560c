/*
 * Toggles a task's shielded state on the server through the shield API, with overloads for list
 * items and detail info. A shared static requesting flag allows one shield request at a time
 * across both overloads and is cleared on cancel and finish. On success the listener gets the
 * result, and a CancelShieldEvent is posted whenever the task ends up unshielded.
 */
package com.elrerel.lib.page.detail;

import com.elrerel.lib.module.bean.common.CommonResult;
import com.elrerel.lib.module.bean.detail.TaskDetailInfo;
import com.elrerel.lib.module.bean.task.TaskListItem;
import com.elrerel.lib.module.bus.Bus;
import com.elrerel.lib.module.bus.event.EventClazz;
import com.elrerel.lib.module.constans.CommonApiConstant;
import com.elrerel.lib.module.interfaces.IShieldListener;
import com.elrerel.lib.module.request.CommonHttpUtils;
import com.elrerel.lib.module.xutils.common.Callback;
import com.elrerel.lib.module.xutils.common.CommonCallBack;

public class TaskShieldHelper {

    /**
     * Independent of TaskCollectHelper's flag, so a shield request and a collect request can run
     * together.
     */
    public static boolean requesting;

    private static void requestShield(long taskId, CommonCallBack<CommonResult> callback) {
        CommonHttpUtils
                .post()
                .setUrl(CommonApiConstant.API_TASK_SHIELD())
                .addBodyParameter("taskId", taskId)
                .execute(callback);
    }

    public static void requestShield(final TaskListItem taskDetailInfo, final IShieldListener iShieldListener) {
        // Null arguments, or a request already running, return without a request or a callback.
        if (taskDetailInfo == null || iShieldListener == null) {
            return;
        }
        if (requesting) {
            return;
        }
        requesting = true;
        requestShield(taskDetailInfo.taskId, new CommonCallBack<CommonResult>() {
            @Override
            public void onSuccess(CommonResult commonResult) {
                super.onSuccess(commonResult);
                // The list-item path always reports unshielded and broadcasts CancelShieldEvent,
                // so success is handled as removing the shield.
                iShieldListener.result(taskDetailInfo.getTaskId(), false);
                Bus.getDefault().post(new EventClazz.CancelShieldEvent(taskDetailInfo.getTaskId()));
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

    public static void requestShield(final TaskDetailInfo taskDetailInfo, final IShieldListener iShieldListener) {
        // Same guards as the list-item overload, sharing the same flag.
        if (taskDetailInfo == null || iShieldListener == null) {
            return;
        }
        if (requesting) {
            return;
        }
        requesting = true;
        requestShield(taskDetailInfo.getTaskId(), new CommonCallBack<CommonResult>() {
            @Override
            public void onSuccess(CommonResult commonResult) {
                super.onSuccess(commonResult);
                // State flips only on success, and the event follows the new value. For example,
                // shielded true becomes false, false is reported and CancelShieldEvent is posted;
                // false becoming true posts nothing.
                taskDetailInfo.setShielded(!taskDetailInfo.isShielded());
                iShieldListener.result(taskDetailInfo.getTaskId(), taskDetailInfo.isShielded());
                if (!taskDetailInfo.isShielded()) {
                    Bus.getDefault().post(new EventClazz.CancelShieldEvent(taskDetailInfo.getTaskId()));
                }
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
