/*
 * Drives the bottom action button of a search-task detail screen through its stages: download the
 * app-market apk, open the market to find the task app, count down the time left, prompt the user
 * to use the task app, and finally submit screenshots, inputs and a review. setTaskDetailInfo has
 * to run before renderView or a click, because renderViewByState, buttonLayoutClick and
 * renderButtonProgress read taskDetailInfo without a null check. renderViewByState and
 * buttonLayoutClick branch on the same checks (market installed, task app installed, applied
 * state, usage time reached) to choose the title and the click action. The step layout and
 * setImageProgressListener supply the counts shown in the submit title, and the download holder
 * built in initData updates the title while the market apk downloads.
 */
package com.elrerel.lib.widgets.task.detail;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrerel.lib.module.ali.bean.ImageInfo;
import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.bean.detail.AppInfo;
import com.elrerel.lib.module.bean.detail.AppMarketInfo;
import com.elrerel.lib.module.bean.detail.TaskDetailInfo;
import com.elrerel.lib.module.bean.task.CommitInputInfo;
import com.elrerel.lib.module.bean.task.TaskFinishData;
import com.elrerel.lib.module.bus.Bus;
import com.elrerel.lib.module.bus.event.EventClazz;
import com.elrerel.lib.module.constans.RebateConstant;
import com.elrerel.lib.module.constans.ElreRelConfig;
import com.elrerel.lib.module.helper.CommonDialogHelper;
import com.elrerel.lib.module.interfaces.ImageUploadListener;
import com.elrerel.lib.module.services.download.SLDownloadApkViewHolder;
import com.elrerel.lib.module.services.download.SLDownloadManager;
import com.elrerel.lib.module.utils.AppUsageStatsManager;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.utils.ImageUploadHelper;
import com.elrerel.lib.module.utils.other.CommonApkUtils;
import com.elrerel.lib.module.utils.other.CommonToast;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.module.xutils.common.Callback;
import com.elrerel.lib.module.xutils.common.CommonCallBack;
import com.elrerel.lib.page.detail.SearchTaskManager;
import com.elrerel.lib.widgets.RTLoadingUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

public class DetailSearchBarLayout extends DetailScreenShotBarLayout {

    /**
     * Tick length of both count-down timers in milliseconds; each tick also takes
     * countDownSecondInterval (one second) off the stored countdown seconds, so the stored value
     * stays in step with the running timer.
     */
    private static final long countDownInterval = 1000;
    private static final long countDownSecondInterval = 1;

    private TaskDetailInfo taskDetailInfo;
    private AppMarketInfo appMarketInfo;
    private SLDownloadApkViewHolder downloadApkViewHolder;
    private CountDownTimer countDownTimer;
    private DetailSearchStepLayout stepLayout;

    /**
     * Screenshot map handed to ImageUploadHelper on submit; imageChooseCount is counted into the
     * submit total and imageChooseProgress into the done count, and a submit is only sent when the
     * two are equal.
     */
    private Map<String, Object> images;
    private int imageChooseCount;
    private int imageChooseProgress;

    public DetailSearchBarLayout(@NonNull Context context) {
        super(context);
    }

    /**
     * Re-derives the button state after the base rendering, then gives the cancel button the theme
     * color for both stroke and text and routes its clicks to the cancel scheme.
     */
    @Override
    public void renderView(CommonButtonBean buttonBean) {
        super.renderView(buttonBean);
        renderViewByState();
        cancelTaskTv.refreshStokeColor(CommonThemeUtils.getThemeColor());
        cancelTaskTv.setTextColor(CommonThemeUtils.getThemeColor());
        cancelTaskTv.setOnClickListener(this::onCancelTaskClick);
    }

    public DetailSearchBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailSearchBarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null info counts as not installed; otherwise installation is looked up by package name.
     */
    private boolean appInstalled(AppInfo appInfo) {
        if (appInfo != null) {
            return CommonApkUtils.isApkInstalled(appInfo.packageName);
        }
        return false;
    }

    /**
     * Falls back to the fixed label "应用市场" (app market) when there is no market info or its name
     * is empty.
     */
    private String getMarketName() {
        if (appMarketInfo != null && !TextUtils.isEmpty(appMarketInfo.appName)) {
            return appMarketInfo.appName;
        }
        return "应用市场";
    }

    private void onCancelTaskClick(View view) {
        if (taskDetailInfo != null) {
            CommonSchemeUtil.getInstance().initData(getContext(), taskDetailInfo.getCancelTaskScheme())
                    .schemeProcessing();
        }
    }

    /**
     * progress is a fraction of the download; for 0.375 the title becomes "正在下载中37%" on a
     * transparent background (the %% gives a literal percent sign), and at 1 or above it switches
     * to the install-market text on the theme color.
     */
    private void refreshProgress(float progress) {
        setProgressWithNum(progress);
        int color;
        String title;
        if (progress < 1) {
            int pro = (int) (progress * 100);
            title = String.format("正在下载中%d%%", pro);
            color = Color.TRANSPARENT;
        } else {
            title = String.format("安装%s", getMarketName());
            color = CommonThemeUtils.getThemeColor();
        }
        setTitleText(title);
        setTitleBackground(color);
    }

    /**
     * Changes the title only once both apps are installed and the task app's usage has reached the
     * required seconds; otherwise the current title stays. Example: imageChooseProgress 1,
     * imageChooseCount 2, real input size 3 and an input list of 3 give "提交审核（4/5）".
     */
    private void renderButtonProgress() {
        if (appInstalled(appMarketInfo) && appInstalled(taskDetailInfo.getAppApkInfo())) {
            long useTime = AppUsageStatsManager.getInstance().getRealAppUsageTime(ElreRelConfig.getContext(), taskDetailInfo.getApplyTime(),
                    taskDetailInfo.getInitAppExperienceSeconds(), taskDetailInfo.getAppPackageName());
            long duration = taskDetailInfo.getExperienceSeconds();
            if (useTime >= duration) {
                int progress = imageChooseProgress;
                int totalProgress = imageChooseCount + getRealInputSize();
                List<CommitInputInfo> list = getInputList();
                if (list != null && !list.isEmpty()) {
                    progress += list.size();
                }
                String title = String.format("提交审核（%d/%d）", progress, totalProgress);
                setTitleText(title);
            }
        }
    }

    private void renderViewByState() {
        // Cancels any running timer first, so a re-render never leaves an old timer still writing
        // the title; the countdown and cancel views start hidden and only the branches below show
        // them again.
        destroy();
        if (countDownTv != null)
            countDownTv.setVisibility(GONE);
        if (cancelTaskTv != null)
            cancelTaskTv.setVisibility(GONE);
        String title;
        // Without the market app, a task that is not yet applied or already applied offers the
        // download, and the holder is rebound so a download already in progress keeps updating
        // this view; any other state shows the title from tempData.
        if (!appInstalled(appMarketInfo)) {
            if (taskDetailInfo.isNotApplied() || taskDetailInfo.alreadyApply()) {
                title = String.format("下载%s", getMarketName());
                setTitleText(title);
                SLDownloadManager.getInstance().checkAndSwitchViewHolder(appMarketInfo, downloadApkViewHolder);
            } else {
                setTitleText(tempData.title);
            }
        } else {
            if (taskDetailInfo.alreadyApply()) {
                // The task app is not installed yet, so the user has to find it through the
                // market; the cancel button appears only when the task carries a cancel scheme.
                if (!appInstalled(taskDetailInfo.getAppApkInfo())) {
                    if (!TextUtils.isEmpty(taskDetailInfo.getCancelTaskScheme())) {
                        if (cancelTaskTv != null)
                            cancelTaskTv.setVisibility(VISIBLE);
                    }
                    // The timer length comes from the stored seconds, e.g. 90 seconds gives a
                    // 90000 ms timer ticking every second; the second title line carries the
                    // remaining time inside small markup.
                    countDownTimer = new CountDownTimer(taskDetailInfo.getCountDownSeconds() * 1000, countDownInterval) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            taskDetailInfo.setCountDownSeconds(taskDetailInfo.getCountDownSeconds() - countDownSecondInterval);
                            String text = String.format("打开%s去操作", getMarketName());
                            text = String.format(text + "\n<small>剩余时间 %s</small>", CommonTextUtils.getCountTimeBySearch(millisUntilFinished));
                            setTitleText(text);
                        }

                        @Override
                        public void onFinish() {
                            setTitleText("任务已超时");
                            setButtonLayoutDisable();
                        }
                    };
                    countDownTimer.start();
                } else {
                    // With the task app installed the countdown moves to its own text view; when
                    // no seconds are left the task is shown as timed out and the button disabled,
                    // returning before the usage check.
                    if (countDownTv != null) {
                        countDownTv.setVisibility(VISIBLE);
                        if (taskDetailInfo.getCountDownSeconds() <= 0) {
                            countDownTv.setVisibility(GONE);
                            setTitleText("任务已超时");
                            setButtonLayoutDisable();
                            return;
                        }
                        countDownTimer = new CountDownTimer(taskDetailInfo.getCountDownSeconds() * 1000, countDownInterval) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                taskDetailInfo.setCountDownSeconds(taskDetailInfo.getCountDownSeconds() - countDownSecondInterval);
                                setCountDownText(millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {
                                setCountDownText(0);
                                setTitleText("任务已超时");
                                setButtonLayoutDisable();
                            }
                        };
                        countDownTimer.start();
                    }
                    // The usage time is read again after the timer is set up: once it reaches the
                    // required experience seconds the submit progress title is shown, otherwise
                    // the user is prompted to open the app.
                    long useTime = AppUsageStatsManager.getInstance().getRealAppUsageTime(ElreRelConfig.getContext(), taskDetailInfo.getApplyTime(),
                            taskDetailInfo.getInitAppExperienceSeconds(), taskDetailInfo.getAppPackageName());
                    long duration = taskDetailInfo.getExperienceSeconds();
                    if (useTime >= duration) {
                        renderButtonProgress();
                    } else {
                        setTitleText("打开应用体验");
                    }
                }
            } else {
                setTitleText(tempData.title);
            }
        }
    }

    /**
     * Picks the action from the same checks as renderViewByState; when the market is missing and
     * the task is neither not-applied nor already applied, a click does nothing.
     */
    @Override
    public void buttonLayoutClick() {
        CommonSchemeUtil schemeUtil;
        if (!appInstalled(appMarketInfo)) {
            if (taskDetailInfo.isNotApplied() || taskDetailInfo.alreadyApply()) {
                SLDownloadManager.getInstance().startDownloadApk(appMarketInfo, downloadApkViewHolder);
            }
        } else if (taskDetailInfo.alreadyApply()) {
            if (appInstalled(taskDetailInfo.getAppApkInfo())) {
                // Usage is measured again at click time because it keeps growing while the screen
                // stays open.
                long useTime = AppUsageStatsManager.getInstance().getRealAppUsageTime(ElreRelConfig.getContext(), taskDetailInfo.getApplyTime(), taskDetailInfo.getInitAppExperienceSeconds(),
                        taskDetailInfo.getAppPackageName());
                long duration = taskDetailInfo.getExperienceSeconds();
                if (useTime >= duration) {
                    // When a review is shown, the score has to be positive and the content at most
                    // 100 characters before anything is submitted.
                    if (taskDetailInfo.isReviewShow()) {
                        if (taskDetailInfo.getReviewScore() <= 0) {
                            CommonToast.show("请先完成测评，选择您的使用感受！");
                            return;
                        } else {
                            String desc = taskDetailInfo.getReviewContent();
                            if (!TextUtils.isEmpty(desc) && desc.length() > 100) {
                                CommonToast.show("测评内容不能超过100个字！");
                                return;
                            }
                        }
                    }
                    // Adds the review score and content under the keys reviewScore and
                    // reviewContent to the feedback map that goes out with the submission.
                    Map<String, Object> auditMap = taskDetailInfo.getDataFeedback();
                    auditMap.put("reviewScore", taskDetailInfo.getReviewScore());
                    auditMap.put("reviewContent", taskDetailInfo.getReviewContent());
                    // Submission needs every screenshot counted as chosen; the loading dialog
                    // opened here is hidden on upload failure, on request error and when the
                    // request finishes.
                    if (imageChooseCount == imageChooseProgress) {
                        RTLoadingUtils.showLoadingDialog(getContext());
                        // Images are uploaded first, and only their returned list is passed with
                        // the inputs and feedback map to finishSearchTask.
                        new ImageUploadHelper(images, new ImageUploadListener() {
                            @Override
                            public void onSuccess(List<ImageInfo> imageList) {
                                getInputList();
                                SearchTaskManager.finishSearchTask(taskDetailInfo.getTaskId(), taskDetailInfo.getToken(), taskDetailInfo.getTaskType(),
                                        taskDetailInfo.getSource(), imageList, getInputList(), auditMap, new CommonCallBack<TaskFinishData>() {
                                            @Override
                                            public void onSuccess(TaskFinishData commonData) {
                                                super.onSuccess(commonData);
                                                // Only a response carrying data posts the commit
                                                // event and shows the commit dialog.
                                                if (commonData != null && commonData.data != null) {
                                                    Bus.getDefault().post(new EventClazz.TaskCommitEvent());
                                                    CommonDialogHelper.getInstance().showSystemDialog(getContext(), RebateConstant.buildSearchCommitDialog());
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable throwable, boolean b) {
                                                super.onError(throwable, b);
                                                RTLoadingUtils.hideLoadingDialog();
                                            }

                                            @Override
                                            public void onFinished() {
                                                super.onFinished();
                                                RTLoadingUtils.hideLoadingDialog();
                                            }
                                        });
                            }

                            @Override
                            public void onFailure() {
                                RTLoadingUtils.hideLoadingDialog();
                                CommonToast.show("提交失败！");
                            }
                        }).start(getContext());
                    } else {
                        CommonToast.show("请选择截图！");
                        return;
                    }
                } else {
                    // Usage is still below the required seconds, so the click opens the task app
                    // to keep using it.
                    CommonApkUtils.startAppByPackageName(taskDetailInfo.getAppPackageName());
                }
            } else {
                // The task app is missing, so the click opens the market through the task's market
                // scheme.
                schemeUtil = CommonSchemeUtil.getInstance().initData(getContext(), taskDetailInfo.getOpenMarketScheme());
                schemeUtil.schemeProcessing();
            }
        } else {
            // Not applied: the scheme comes from tempData, or an empty string when tempData is
            // null.
            String schemeUrl = "";
            if (tempData != null) {
                schemeUrl = tempData.schemeUrl;
            }
            schemeUtil = CommonSchemeUtil.getInstance().initData(getContext(), schemeUrl);
            schemeUtil.schemeProcessing();
        }
    }

    /**
     * Cancels the timer and clears the field, so a second call does nothing; renderViewByState
     * relies on this before starting a new timer.
     */
    public void destroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Returns null without a step layout, which renderButtonProgress treats as no inputs.
     */
    public List<CommitInputInfo> getInputList() {
        if (stepLayout == null)
            return null;
        return stepLayout.getInputList();
    }

    /**
     * Returns 0 without a step layout, so the submit total then counts screenshots only.
     */
    public int getRealInputSize() {
        if (stepLayout == null)
            return 0;
        return stepLayout.getRealInputSize();
    }

    @Override
    public void initData(AttributeSet attrs) {
        super.initData(attrs);
        // Disables the button while a download runs, so a second click cannot start it again; it
        // takes clicks again once the download succeeds, fails or is cancelled.
        downloadApkViewHolder = new SLDownloadApkViewHolder(null, null) {
            @Override
            public void onStarted() {
                super.onStarted();
                if (buttonLayout != null)
                    buttonLayout.setClickable(false);
            }

            @Override
            public void onLoading(long total, long current) {
                super.onLoading(total, current);
                // Fraction of bytes received, e.g. 30 of 120 gives 0.25 and the title "正在下载中25%".
                float progress = (float) current / (float) total;
                refreshProgress(progress);
            }

            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                refreshProgress(1);
                if (buttonLayout != null)
                    buttonLayout.setClickable(true);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (buttonLayout != null)
                    buttonLayout.setClickable(true);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
                if (buttonLayout != null)
                    buttonLayout.setClickable(true);
            }

            // Once the market app is installed the title asks the user to open it.
            @Override
            public void onInstalled(String packageName) {
                setTitleText(String.format("打开%s去操作", getMarketName()));
            }

            @Override
            public void onDownloaded(File file) {
                setTitleText(String.format("安装%s", getMarketName()));
            }
        };
    }

    /**
     * Stores the screenshot map and counts, then refreshes the submit title at once so it shows
     * the new progress.
     */
    public void setImageProgressListener(Map<String, Object> auditMap, int chooseCount, int chooseProgress) {
        this.images = auditMap;
        this.imageChooseCount = chooseCount;
        this.imageChooseProgress = chooseProgress;
        renderButtonProgress();
    }

    public void setStepLayout(DetailSearchStepLayout stepLayout) {
        this.stepLayout = stepLayout;
    }

    /**
     * Caches the market info from the task; the argument must not be null since it is dereferenced
     * here.
     */
    public void setTaskDetailInfo(TaskDetailInfo taskDetailInfo) {
        this.taskDetailInfo = taskDetailInfo;
        this.appMarketInfo = taskDetailInfo.getAppMarketInfo();
    }
}
