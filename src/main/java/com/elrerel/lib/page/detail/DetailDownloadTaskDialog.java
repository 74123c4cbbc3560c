/*
 * Shows a dialog for a download task. It renders the title, tip, content, icon and reward row from
 * a TaskDetailDialogInfo, then moves one operate button through apply, download, install and
 * launch. onCreate registers the dialog on the Bus, builds the views and renders them.
 * setDialogContent swaps in new info and renders again. Download and install callbacks from
 * SLDownloadManager arrive through the shared downloadApkViewHolder, which updates the button
 * text, the progress bar and whether the button takes taps. A first tap on an unapplied task runs
 * the button scheme; a successful ApplyTaskEvent then reloads the info and starts the download or
 * launches the app, and dismiss unregisters from the Bus.
 */
package com.elrerel.lib.page.detail;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.bean.dialog.TaskDetailDialogInfo;
import com.elrerel.lib.module.bean.task.RewardItem;
import com.elrerel.lib.module.bus.Bus;
import com.elrerel.lib.module.bus.annotation.BusReceiver;
import com.elrerel.lib.module.bus.event.EventClazz;
import com.elrerel.lib.module.helper.CommonImageHelper;
import com.elrerel.lib.module.services.download.SLDownloadApkViewHolder;
import com.elrerel.lib.module.services.download.SLDownloadManager;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.utils.CommonViewUtils;
import com.elrerel.lib.module.utils.other.CommonApkUtils;
import com.elrerel.lib.module.utils.other.CommonToast;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.module.xutils.common.Callback;
import com.elrerel.lib.module.xutils.jsonlib.JSON;
import com.elrerel.lib.widgets.dialog.BaseDialog;
import cn.pedant.SweetAlert.OptAnimationLoader;
import com.elrerel.lib.widgets.progress.AnimateHorizontalProgressBar;
import com.elrerel.lib.widgets.roundlayout.RoundImageView;
import com.elrerel.lib.widgets.text.CommonRadioTextView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Objects;

/**
 * 下载任务弹窗
 */
public class DetailDownloadTaskDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Content view of the window, set in initView; the enter animation plays on it and the
     * exit-animation listener hides it.
     */
    private View mDialogView;
    private ImageView blue_close_btn;
    private TextView guide_title;
    private TextView tipTv;
    private LinearLayout tipLayout;
    private RoundImageView guide_task_icon;
    private TextView guide_content;
    private LinearLayout ll_task_reward;
    private FrameLayout operateButtonLayout;

    private AnimateHorizontalProgressBar operateProgressBar;
    private CommonRadioTextView operateButtonTitle;

    /**
     * One LayoutParams object shared by every reward item: width MATCH_PARENT with weight 1, so
     * items split the reward row evenly.
     */
    private LinearLayout.LayoutParams btnLayoutParams;
    /**
     * Width budget for the reward row, 248dp in pixels, set in initData; renderTaskReward divides
     * it among the items.
     */
    private int btnLayoutWidth;

    /**
     * Set only through setDialogContent and replaced on a successful ApplyTaskEvent; renderView
     * does nothing while it is null.
     */
    private TaskDetailDialogInfo taskDetailInfo;

    private final AnimationSet mScaleInAnim;

    /**
     * One holder instance goes both to checkAndSwitchViewHolder and to startDownloadApk, so an
     * existing download and a new one update the same button. Each callback null-checks its view
     * because the views are only assigned in initView.
     */
    private final SLDownloadApkViewHolder downloadApkViewHolder = new SLDownloadApkViewHolder(null, null) {
        @Override
        public void onDownloaded(File file) {
            if (null != operateButtonTitle) {
                operateButtonTitle.setText("点击安装");
            }
        }

        @Override
        public void onInstallComplete(String s, String s1) {
            super.onInstallComplete(s, s1);
            CommonToast.show(s1 + " 安装完成");
            DetailDownloadTaskDialog.this.dismiss();
        }

        @Override
        public void onInstallStart() {
            super.onInstallStart();
        }

        @Override
        public void onInstalled(String s) {
            if (null != operateButtonTitle) {
                operateButtonTitle.setText("继续体验");
            }
        }

        // Turns byte counts into a fraction; for example total 2000 and current 500 give 0.25,
        // which shows as 25% on the button.
        @Override
        public void onLoading(long total, long current) {
            super.onLoading(total, current);
            refreshProgress((float) current / total);
        }

        // Launches the installed package, then closes the dialog through this class's dismiss,
        // which also unregisters from the Bus.
        @Override
        public void onStartApp(String packageName) {
            CommonApkUtils.startAppByPackageName(packageName);
            DetailDownloadTaskDialog.this.dismiss();
        }

        // The button stops taking taps while a download runs, so a second tap cannot start another
        // download. onSuccess, onError and onCancelled turn taps back on.
        @Override
        public void onStarted() {
            super.onStarted();
            if (null != operateButtonLayout) {
                operateButtonLayout.setClickable(false);
            }
        }

        // refreshProgress(1) fills the bar and switches the label to the install text with the
        // theme background.
        @Override
        public void onSuccess(File result) {
            super.onSuccess(result);
            refreshProgress(1);
            if (null != operateButtonLayout) {
                operateButtonLayout.setClickable(true);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            super.onError(ex, isOnCallback);
            if (null != operateButtonLayout) {
                operateButtonLayout.setClickable(true);
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            super.onCancelled(cex);
            if (null != operateButtonLayout) {
                operateButtonLayout.setClickable(true);
            }
        }
    };

    /**
     * Loads both scale animations. The scale-in one is kept for onStart; the scale-out one only
     * gets its end listener here.
     */
    public DetailDownloadTaskDialog(Context context) {
        super(context, R.style.rt_alert_dialog);
        this.mScaleInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.rt_dialog_scale_in);
        //设置窗口消失的动画
        AnimationSet mScaleOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.rt_dialog_scale_out);
        mScaleOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // Hides the content view, then posts the real close to the view's queue so it runs
            // after the animation callback returns. It calls BaseDialog's dismiss directly, not
            // this class's override.
            @Override
            public void onAnimationEnd(Animation animation) {
                mDialogView.setVisibility(View.GONE);
                mDialogView.post(() -> DetailDownloadTaskDialog.super.dismiss());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Must run before renderTaskReward, which divides btnLayoutWidth; onCreate calls it before
     * renderView.
     */
    private void initData() {
        this.btnLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        this.btnLayoutWidth = CommonViewUtils.dip2px(rootContext, 248);
    }

    /**
     * Throws NullPointerException if the dialog has no window yet, so this only runs from
     * onCreate, after setContentView.
     */
    private void initView() {
        Window window = getWindow();
        Objects.requireNonNull(window);
        mDialogView = window.getDecorView().findViewById(android.R.id.content);
        CommonRadioTextView rtv_header = findViewById(R.id.rtv_header);
        rtv_header.refreshBackground(CommonThemeUtils.getThemeColor80(), CommonThemeUtils.getThemeColor());
        tipLayout = findViewById(R.id.tipLayout);
        tipTv = findViewById(R.id.tipTv);
        blue_close_btn = findViewById(R.id.blue_close_btn);
        guide_title = findViewById(R.id.guide_title);
        guide_task_icon = findViewById(R.id.guide_task_icon);
        guide_content = findViewById(R.id.guide_content);
        ll_task_reward = findViewById(R.id.ll_task_reward);

        operateButtonLayout = findViewById(R.id.operateButtonLayout);
        // The whole button frame handles taps; the download callbacks switch its clickability off
        // and back on.
        operateButtonLayout.setOnClickListener(this);
        operateProgressBar = findViewById(R.id.operateProgressBar);
        operateProgressBar.setProgressBarColors(Color.parseColor("#c6c6c6"), CommonThemeUtils.getThemeColor(), CommonViewUtils.dip2px(getContext(), 100));
        operateButtonTitle = findViewById(R.id.operateButtonTitle);
        operateButtonTitle.refreshBackground(CommonThemeUtils.getThemeColor(), CommonThemeUtils.getThemeColor());
    }

    /**
     * Saves the task as the current download before acting. If the package is already installed it
     * launches the app and closes the dialog; otherwise it starts the download. If the info has no
     * apkInfo it shows an error toast and does nothing else.
     */
    private void operateTask() {
        if (null != taskDetailInfo.apkInfo) {
            DownloadTaskManager.saveCurrentDownloadTask(taskDetailInfo);
            if (CommonApkUtils.isApkInstalled(taskDetailInfo.apkInfo.getPackageName())) {
                CommonApkUtils.startAppByPackageName(taskDetailInfo.apkInfo.getPackageName());
                dismiss();
            } else {
                startDownloadApk();
            }
        } else {
            // 数据异常
            CommonToast.show("数据异常，请联系客服！");
        }
    }

    /**
     * progress is a fraction from 0 to 1. Below 1 the label shows the truncated percent on a
     * transparent background so the bar behind it shows; for example 0.999 gives 99, not 100. At 1
     * or above the label switches to the install text on the theme color.
     */
    private void refreshProgress(float progress) {
        if (null != operateProgressBar) {
            operateProgressBar.setProgressWithNum(progress);
        }
        if (null != operateButtonTitle) {
            if (progress < 1) {
                String text = String.format("正在下载中%d%%", (int) (progress * 100));
                operateButtonTitle.setText(text);
                operateButtonTitle.refreshBackground(Color.TRANSPARENT, Color.TRANSPARENT);
            } else {
                operateButtonTitle.setText("点击安装");
                operateButtonTitle.refreshBackground(CommonThemeUtils.getThemeColor(), CommonThemeUtils.getThemeColor());
            }
        }
    }

    /**
     * 渲染任务的奖励
     */
    private void renderTaskReward(List<RewardItem> rewardList) {
        // Clears earlier items first, so rendering again after setDialogContent does not stack
        // duplicates. A null or empty list hides the row.
        if (null != ll_task_reward) {
            ll_task_reward.removeAllViews();
            if (null == rewardList || rewardList.isEmpty()) {
                ll_task_reward.setVisibility(View.GONE);
                return;
            }
            ll_task_reward.setVisibility(View.VISIBLE);
            // 奖励的数量
            int rewardItemSize = rewardList.size();
            // 设置每个奖励的页面的宽度
            int layoutWidth = (btnLayoutWidth - CommonViewUtils.dip2px(rootContext, 25) * (rewardItemSize - 1)) / rewardItemSize;
            // layoutWidth is the text-fitting budget per item: (248dp - 25dp*(n - 1)) / n. At
            // density 1 with n = 2 that is (248 - 25) / 2 = 111px.
            for (int i = 0; i < rewardItemSize; i++) {
                RewardItem rewardItem = rewardList.get(i);
                LinearLayout rewardItemLayout = (LinearLayout) LinearLayout.inflate(rootContext, R.layout.rt_layout_dialog_task_detail_reward, null);
                // All items share btnLayoutParams, so each takes an equal weighted share of the
                // row.
                rewardItemLayout.setLayoutParams(btnLayoutParams);

                TextView tv_title = rewardItemLayout.findViewById(R.id.tv_title);
                TextView tv_subtitle = rewardItemLayout.findViewById(R.id.tv_subtitle);

                tv_title.setText(rewardItem.title);
                tv_subtitle.setText(rewardItem.subtitle);
                // Only the title is fitted to layoutWidth, between sizes 16 and 12; the subtitle
                // keeps its layout size.
                CommonTextUtils.adaptiveTextSize(tv_title, 16, 12, layoutWidth);

                ll_task_reward.addView(rewardItemLayout);
                // 如果不是最后一个奖励，则增加间隔
                if (i < rewardItemSize - 1) {
                    // Spacer 5dp wide and zero height, added only between items, never after the
                    // last one.
                    View view = new View(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonViewUtils.dip2px(getContext(), 5), 0);
                    view.setLayoutParams(params);
                    ll_task_reward.addView(view);
                }
            }
        }
    }

    /**
     * Safe to call before onCreate: each view is null-checked, and onCreate calls it again once
     * the views exist. Empty title, tip or content hides its view.
     */
    private void renderView() {
        if (null != taskDetailInfo) {
            // 关闭按钮的点击
            if (null != blue_close_btn) {
                blue_close_btn.setVisibility(View.VISIBLE);
                blue_close_btn.setOnClickListener(v -> dismiss());
            }
            if (null != guide_title) {
                if (!TextUtils.isEmpty(taskDetailInfo.title)) {
                    guide_title.setTextColor(CommonThemeUtils.getThemeColor());
                    CommonTextUtils.loadHtml(taskDetailInfo.title, guide_title);
                    guide_title.setVisibility(View.VISIBLE);
                } else {
                    guide_title.setText("");
                    guide_title.setVisibility(View.GONE);
                }
            }
            if (null != tipLayout) {
                if (!TextUtils.isEmpty(taskDetailInfo.tip)) {
                    tipLayout.setVisibility(View.VISIBLE);
                    CommonTextUtils.loadHtml(taskDetailInfo.tip, tipTv);
                } else {
                    tipLayout.setVisibility(View.GONE);
                }
            }
            if (null != guide_content) {
                if (!TextUtils.isEmpty(taskDetailInfo.content)) {
                    CommonTextUtils.loadHtml(taskDetailInfo.content, guide_content);
                    guide_content.setVisibility(View.VISIBLE);
                    // Only the exact value "left" left-aligns the content; any other value,
                    // including null, centers it.
                    guide_content.setGravity("left".equals(taskDetailInfo.contentStyle) ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL);
                } else {
                    guide_content.setText("");
                    guide_content.setVisibility(View.GONE);
                    guide_content.setOnClickListener(null);
                }
            }
            if (null != guide_task_icon) {
                CommonImageHelper.loadImage(taskDetailInfo.imageUrl, guide_task_icon);
            }
            renderTaskReward(taskDetailInfo.rewardList);

            // For an applied task, the manager is asked to bind the holder to the download state
            // of this apk, so the button reflects an earlier download. Otherwise the label is the
            // button info title, or empty when there is none.
            if (taskDetailInfo.alreadyApply()) {
                // 检查apk的状态，并修改ViewHolder
                SLDownloadManager.getInstance().checkAndSwitchViewHolder(taskDetailInfo.apkInfo, downloadApkViewHolder);
            } else {
                if (null != operateButtonTitle) {
                    String text = "";
                    if (null != taskDetailInfo.buttonInfo) {
                        text = taskDetailInfo.buttonInfo.title;
                    }
                    operateButtonTitle.setText(text);
                }
            }
        }
    }

    private void startDownloadApk() {
        SLDownloadManager.getInstance().startDownloadApk(taskDetailInfo.apkInfo, downloadApkViewHolder);
    }

    /**
     * Unregisters from the Bus so ApplyTaskEvent no longer reaches a closed dialog; registration
     * happens in onCreate.
     */
    @Override
    public void dismiss() {
        Bus.getDefault().unregister(this);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.operateButtonLayout) {
            if (DownloadTaskManager.alreadyApply(taskDetailInfo)) {
                operateTask();
            } else {
                String schemeStr = DownloadTaskManager.buttonSchemeUrl(taskDetailInfo);
                CommonSchemeUtil.getInstance().initData(getContext(), schemeStr).schemeProcessing();
                if (!schemeStr.contains("rebate-task://1003")) {
                    dismiss();
                }
            }
        }
    }

    /**
     * Order matters: setContentView before initView's lookups, Bus registration before any tap can
     * start an apply, and initData before renderView uses the reward width.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rt_layout_dialog_task_detail);
        Bus.getDefault().register(this);
        setCanceledOnTouchOutside(false);
        // 初始化数据
        initData();
        // 初始化视图
        initView();
        // 渲染视图
        renderView();
    }

    @Override
    public void onStart() {
        // Plays the scale-in animation on every start, not only the first.
        super.onStart();
        //播放弹窗的进入动画
        if (mDialogView != null) {
            mDialogView.startAnimation(mScaleInAnim);
        }
    }

    /**
     * On success, info holds URL-encoded JSON for a TaskDetailDialogInfo. It replaces the dialog
     * content, which re-renders, and then operateTask runs on the new data. A failed event, or one
     * with empty info, closes the dialog.
     */
    @BusReceiver
    public void onEvent(EventClazz.ApplyTaskEvent applyTaskEvent) {
        if (applyTaskEvent.success && !TextUtils.isEmpty(applyTaskEvent.info)) {
            try {
                this.setDialogContent(JSON.parse(URLDecoder.decode(applyTaskEvent.info, "UTF-8"), TaskDetailDialogInfo.class));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            operateTask();
        } else {
            dismiss();
        }
    }

    /**
     * 点击关闭按钮的监听
     */
    public static class CloseClickListener {
        public void onClick(DetailDownloadTaskDialog dialog, View view, CommonButtonBean viewInfo) {
        }
    }

    /**
     * 设置关闭按钮的监听（未使用）
     */
    public void setCloseClickListener(CloseClickListener closeClickListener) {
    }

    /**
     * 点击按钮的监听
     */
    public static class ButtonClickListener {
        public void onClick(DetailDownloadTaskDialog dialog, View view, CommonButtonBean viewInfo) {
        }
    }

    /**
     * 设置点击按钮的接口监听（未使用）
     */
    public void setButtonsListener(ButtonClickListener buttonClickListener) {
    }

    /**
     * Stores the info, renders it and returns this for chaining, for example new
     * DetailDownloadTaskDialog(ctx).setDialogContent(info).show().
     */
    public DetailDownloadTaskDialog setDialogContent(TaskDetailDialogInfo viewInfo) {
        this.taskDetailInfo = viewInfo;
        renderView();
        return this;
    }
}
