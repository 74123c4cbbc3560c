/*
 * Adds task-state behaviour to the bar. Before the task is claimed, the button shows the bean's
 * title and opens its scheme. Once it is claimed, the title counts down the remaining time, and a
 * tap first checks the required app experience time, then uploads the screenshots from a
 * DetailScreenShotUploadLayout and submits the task. setTaskDetailInfo, and setUploadLayout for
 * submitting, must be called before the two-argument renderView, because rendering and clicks read
 * taskDetailInfo directly. destroy cancels the timer and any pending app relaunch.
 */
package com.elrerel.lib.widgets.task.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrerel.lib.module.ali.bean.ImageInfo;
import com.elrerel.lib.module.annotation.NotNull;
import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.bean.detail.TaskDetailInfo;
import com.elrerel.lib.module.bean.task.TaskFinishData;
import com.elrerel.lib.module.bus.Bus;
import com.elrerel.lib.module.bus.event.EventClazz;
import com.elrerel.lib.module.constans.RebateConstant;
import com.elrerel.lib.module.helper.CommonDialogHelper;
import com.elrerel.lib.module.interfaces.ImageUploadListener;
import com.elrerel.lib.module.utils.AppUsageStatsManager;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.utils.ImageUploadHelper;
import com.elrerel.lib.module.utils.other.CommonApkUtils;
import com.elrerel.lib.module.utils.other.CommonToast;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.module.xutils.common.CommonCallBack;
import com.elrerel.lib.page.detail.SearchTaskManager;
import com.elrerel.lib.widgets.RTLoadingUtils;

import java.util.List;
import java.util.Map;

public class DetailScreenShotBottomBar extends DetailScreenShotBarLayout {

    private static final long countDownSecondInterval = 1;
    /**
     * One tick per second, which matches the one-second decrement of the stored countdown on each
     * tick.
     */
    private static final long countDownInterval = 1000;

    /**
     * At most one timer is live; renderViewByState replaces it and destroy cancels it.
     */
    private CountDownTimer countDownTimer;

    //region 数据内容
    private List<CommonButtonBean> buttonInfoList;
    private CommonButtonBean buttonBean;
    private TaskDetailInfo taskDetailInfo;
    /**
     * Supplies the images and inputs to submit. When it is not set, a claimed tap only shows an
     * error toast.
     */
    private DetailScreenShotUploadLayout uploadLayout;

    /**
     * Holds the pending app relaunch so that a new check or destroy can remove it.
     */
    private Runnable openAppRunnable;

    /**
     * The single-argument entry is emptied; rendering goes through the two-argument overload
     * instead.
     */
    @Override
    public void renderView(CommonButtonBean data) {
    }

    /**
     * Stores the bean and the list, renders by task state, then themes the cancel label. Each call
     * replaces the cancel label's listener, which opens the cancel scheme that renderViewByState
     * copies from the list.
     */
    public void renderView(CommonButtonBean buttonBean, List<CommonButtonBean> buttonInfoList) {
        this.buttonBean = buttonBean;
        this.buttonInfoList = buttonInfoList;
        renderViewByState();
        cancelTaskTv.refreshStokeColor(CommonThemeUtils.getThemeColor());
        cancelTaskTv.setTextColor(CommonThemeUtils.getThemeColor());
        cancelTaskTv.setOnClickListener(view -> {
            if (taskDetailInfo != null) {
                CommonSchemeUtil.getInstance()
                        .initData(getContext(), taskDetailInfo.getCancelTaskScheme())
                        .schemeProcessing();
            }
        });
    }

    //endregion

    //region 构造器
    public DetailScreenShotBottomBar(@NonNull @NotNull Context context) {
        super(context);
    }

    public DetailScreenShotBottomBar(@NonNull @NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailScreenShotBottomBar(@NonNull @NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //endregion

    private boolean checkAppExperienceTime() {
        // Returns true to let the submission proceed. For example, with 60 required seconds and 45
        // used, it shows a toast saying 15 seconds remain, schedules a relaunch in 3 seconds, and
        // returns false.
        if (taskDetailInfo.getAppApkInfo() == null)
            return true;
        final String packageName = taskDetailInfo.getAppApkInfo().getPackageName();
        final String appName = taskDetailInfo.getAppApkInfo().getAppName();
        final long experienceSeconds = taskDetailInfo.getAppApkInfo().getExperienceSeconds();
        // A missing package name, app name or positive duration means there is no experience
        // requirement to check.
        if (TextUtils.isEmpty(packageName) || experienceSeconds <= 0 || TextUtils.isEmpty(appName)) {
            return true;
        }
        if (!CommonApkUtils.isApkInstalled(packageName)) {
            CommonToast.show(String.format("请按照任务步骤下载%s，完成体验", appName));
            return false;
        }
        //获取真实使用时间
        long realUsageTime = AppUsageStatsManager.getInstance().getRealAppUsageTime(getContext(), taskDetailInfo.getApplyTime(), taskDetailInfo.getInitAppExperienceSeconds(), packageName);
        // The usage value is compared directly with experienceSeconds, so it is treated as
        // seconds.
        if (realUsageTime >= experienceSeconds) return true;
        CommonToast.show(String.format("请继续体验%s，还需%d秒", appName, experienceSeconds - realUsageTime));
        // Removes an earlier pending relaunch so that repeated taps schedule only one.
        if (openAppRunnable != null) {
            removeCallbacks(openAppRunnable);
        }
        postDelayed(openAppRunnable = () -> {
            openAppRunnable = null;
            // Clears the field first, then skips the launch if the view has lost its window by the
            // time the delay ends.
            if (getWindowToken() == null || getContext() == null) return;
            //如果时长不足 需要玩家重新启动体验
            CommonApkUtils.startAppByPackageName(packageName);
        }, 3 * 1000);
        return false;
    }

    private void renderViewByState() {
        // Stops the previous timer, so repeated renders never run two timers writing the same
        // title, and a render after the submit keeps its title.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (taskDetailInfo.alreadyApply()) {
            //已申领
            if (buttonInfoList != null && buttonInfoList.size() > 0)
                taskDetailInfo.setCancelTaskScheme(buttonInfoList.get(0).schemeUrl);
            if (!TextUtils.isEmpty(taskDetailInfo.getCancelTaskScheme()) && cancelTaskTv != null) {
                cancelTaskTv.setVisibility(VISIBLE);
            }
            // No time left shows the timeout title and disables the button without starting a
            // timer.
            if (taskDetailInfo.getCountDownSeconds() <= 0) {
                //任务已超时
                setTitleText("任务已超时");
                setButtonLayoutDisable();
            } else {
                // Converts seconds to milliseconds; for example, 90 seconds gives a 90000 ms
                // timer.
                countDownTimer = new CountDownTimer(taskDetailInfo.getCountDownSeconds() * 1000, countDownInterval) {
                    //设置倒计时 时间
                    public void onFinish() {
                        setTitleText("任务已超时");
                        setButtonLayoutDisable();
                    }

                    @SuppressLint("DefaultLocale")
                    public void onTick(long millisUntilFinished) {
                        // Decrements the stored seconds on each tick so that a later render
                        // resumes from the time left. For example, after 30 ticks from 90, a
                        // re-render starts a 60000 ms timer.
                        taskDetailInfo.setCountDownSeconds(taskDetailInfo.getCountDownSeconds() - 1);
                        setTitleText(String.format("提交审核\n<small>剩余时间 %s</small>", CommonTextUtils.getCountTimeBySearch(millisUntilFinished)));
                    }
                };
                countDownTimer.start();
            }
        } else {
            //未申领
            setTitleText(buttonBean != null ? buttonBean.title : "");
        }
    }

    @Override
    public void buttonLayoutClick() {
        if (taskDetailInfo.alreadyApply()) {
            if (taskDetailInfo.getAppApkInfo() != null) {
                //如果设置了 最小体验时长，走体验任务逻辑
                if (!checkAppExperienceTime()) {
                    return;
                }
            }
            //已经申领
            if (uploadLayout != null) {
                // When isLegal returns false, nothing happens here.
                if (uploadLayout.isLegal()) {
                    // The dialog stays up through the upload and the submit. It is hidden on
                    // upload failure, or in onFinished of the submit callback.
                    RTLoadingUtils.showLoadingDialog(getContext(), "正在提交中...");
                    new ImageUploadHelper(uploadLayout.getImageList(),
                            new ImageUploadListener() {
                                @Override
                                public void onFailure() {
                                    RTLoadingUtils.hideLoadingDialog();
                                    CommonToast.show("提交失败！");
                                }

                                @Override
                                public void onSuccess(List<ImageInfo> resultList) {
                                    // Submits the uploaded image results together with the upload
                                    // layout's inputs and the data feedback.
                                    SearchTaskManager.finishSearchTask(taskDetailInfo.getTaskId(),
                                            taskDetailInfo.getToken(),
                                            taskDetailInfo.getTaskType(),
                                            taskDetailInfo.getSource(),
                                            resultList,
                                            uploadLayout.getInputList(),
                                            taskDetailInfo.getDataFeedback(),
                                            new CommonCallBack<TaskFinishData>() {
                                                @Override
                                                public void onSuccess(TaskFinishData result) {
                                                    super.onSuccess(result);
                                                    // The commit event and the dialog appear only for a
                                                    // non-null result with data; any other result shows
                                                    // nothing here.
                                                    if (result != null && result.data != null) {
                                                        Bus.getDefault().post(new EventClazz.TaskCommitEvent());
                                                        CommonDialogHelper.getInstance().showSystemDialog(getContext(), RebateConstant.buildSearchCommitDialog());
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable ex, boolean isOnCallback) {
                                                    super.onError(ex, isOnCallback);
                                                }

                                                @Override
                                                public void onFinished() {
                                                    super.onFinished();
                                                    RTLoadingUtils.hideLoadingDialog();
                                                }
                                            });
                                }
                            }).start(getContext());
                }
            } else {
                CommonToast.show("页面异常！");
            }
        } else {
            //未申领
            String schemeUrl = buttonBean != null ? buttonBean.schemeUrl : "";
            CommonSchemeUtil.getInstance()
                    .initData(getContext(), schemeUrl)
                    .schemeProcessing();
        }
    }

    /**
     * Nulls both fields after stopping them, so calling it more than once is harmless.
     */
    public void destroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (openAppRunnable != null) {
            removeCallbacks(openAppRunnable);
            openAppRunnable = null;
        }
    }

    public void setImageProgressListener(Map<String, Object> resultMap, int progress, int max) {
    }

    /**
     * Must be set before rendering or any tap, since both read this object.
     */
    public void setTaskDetailInfo(TaskDetailInfo taskDetailInfo) {
        this.taskDetailInfo = taskDetailInfo;
    }

    public void setUploadLayout(DetailScreenShotUploadLayout uploadLayout) {
        this.uploadLayout = uploadLayout;
    }
}
