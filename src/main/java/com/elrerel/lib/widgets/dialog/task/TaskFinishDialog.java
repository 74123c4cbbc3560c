/*
 * Shows a task-finished dialog whose title, body and single action button all come from the
 * SystemDialogBean held by a TaskFinishInfo. setDialogContent stores the info and renders, and
 * onCreate inflates the layout, binds views in initView and renders again, so the info can be set
 * before or after showing. firstButton picks the first entry of the bean's button list and serves
 * both rendering, for the button label, and onClick, for the scheme link run before the dialog is
 * dismissed. onStart replays a scale-in animation on the window's content view.
 */
package com.elrerel.lib.widgets.dialog.task;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.bean.dialog.SystemDialogBean;
import com.elrerel.lib.module.bean.task.TaskFinishInfo;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.module.utils.CommonViewUtils;
import com.elrerel.lib.widgets.dialog.BaseDialog;
import cn.pedant.SweetAlert.OptAnimationLoader;
import com.elrerel.lib.widgets.progress.AnimateHorizontalProgressBar;
import com.elrerel.lib.widgets.text.CommonRadioTextView;

/**
 * 提示内容
 * 1.单按钮
 * 2.进度条
 */
public class TaskFinishDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Loaded once in the constructor and replayed by onStart on each start.
     */
    private final AnimationSet mScaleInAnim;
    private View mDialogView;
    /**
     * Null until setDialogContent; while null, renderView returns at once and firstButton returns
     * null, so a click only dismisses.
     */
    private TaskFinishInfo taskFinishInfo;
    private ImageView blue_close_btn;
    private TextView guide_title, guide_content;
    private CommonRadioTextView operateButtonTitle;

    private void initData() {

    }

    private void initView() {
        // Must follow setContentView in onCreate so the content view holds the task-finish layout.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);

        CommonRadioTextView rtv_header = findViewById(R.id.rtv_header);
        rtv_header.refreshBackground(CommonThemeUtils.getThemeColor80(), CommonThemeUtils.getThemeColor());

        //关闭按钮
        blue_close_btn = findViewById(R.id.blue_close_btn);

        //标题
        guide_title = findViewById(R.id.guide_title);

        //提示内容
        guide_content = findViewById(R.id.guide_content);

        //提交按钮图层
        FrameLayout operateButtonLayout = findViewById(R.id.operateButtonLayout);
        operateButtonLayout.setOnClickListener(this);

        //按钮进度条
        AnimateHorizontalProgressBar operateProgressBar = findViewById(R.id.operateProgressBar);
        // Fixed track colour, theme colour for progress, and 100 dp passed through dip2px as the
        // third argument.
        operateProgressBar.setProgressBarColors(Color.parseColor("#c6c6c6"), CommonThemeUtils.getThemeColor(),
                CommonViewUtils.dip2px(getContext(), 100.0F));

        //按钮标题
        operateButtonTitle = findViewById(R.id.operateButtonTitle);
        operateButtonTitle.refreshBackground(CommonThemeUtils.getThemeColor(), CommonThemeUtils.getThemeColor());
    }

    private void renderView() {
        if (taskFinishInfo == null) {
            return;
        }

        //关闭按钮
        if (blue_close_btn != null) {
            blue_close_btn.setVisibility(View.VISIBLE);
            blue_close_btn.setOnClickListener(v -> dismiss());
        }

        // The texts come from the reward dialog info: its title, content and first button.
        SystemDialogBean dialogInfo = taskFinishInfo.getDialogInfo();
        // guide_content is only bound once initView has run, so a setDialogContent call before
        // onCreate renders no text here; with no dialog info the layout's own texts stay.
        if (guide_content != null && dialogInfo != null) {
            CommonTextUtils.loadHtml(dialogInfo.titleHtml, guide_title, true);
            CommonTextUtils.loadHtml(dialogInfo.contentHtml, guide_content, true);
            // With a null or empty button list the label keeps whatever text the layout gives it.
            if (firstButton() != null) {
                CommonTextUtils.loadHtml(firstButton().title, operateButtonTitle);
            }
        }
    }

    /**
     * Returns null for a missing info, a missing dialog info, or a null or empty button list;
     * otherwise buttons.get(0), so with two buttons only the first is used.
     */
    private CommonButtonBean firstButton() {
        SystemDialogBean dialogInfo = taskFinishInfo != null ? taskFinishInfo.getDialogInfo() : null;
        return dialogInfo != null && dialogInfo.buttons != null && !dialogInfo.buttons.isEmpty() ? dialogInfo.buttons.get(0) : null;
    }

    public TaskFinishDialog(Context context) {
        super(context, R.style.rt_alert_dialog);

        //初始化对话框动画
        mScaleInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(
                getContext(), R.anim.rt_dialog_scale_in);
        AnimationSet mScaleOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(
                getContext(), R.anim.rt_dialog_scale_out);
        mScaleOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // At the end of the scale-out animation the content view is hidden, then the
                // BaseDialog dismiss is posted so it runs after the hide.
                mDialogView.setVisibility(View.GONE);
                mDialogView.post(() -> TaskFinishDialog.super.dismiss());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    //仅是点击事件
    @Override
    public void onClick(View v) {
        // The operate button opens its first button's link, if any, and closes the dialog.
        if (v.getId() == R.id.operateButtonLayout) {
            if (firstButton() != null) {
                // The scheme link of the first button runs with the dialog's context before
                // dismiss; with no button the click only closes the dialog.
                CommonSchemeUtil.getInstance().initData(getContext(), firstButton().schemeUrl).schemeProcessing();
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rt_layout_dialog_task_finish);
        // Taps outside do not close the dialog; the close and operate buttons do.
        setCanceledOnTouchOutside(false);
        initData();
        // initView must bind the views before renderView, which draws any info stored earlier.
        initView();
        renderView();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mDialogView != null) {
            mDialogView.startAnimation(mScaleInAnim);
        }
    }


    //对状态 重新显示
    public TaskFinishDialog setDialogContent(TaskFinishInfo taskFinishInfo) {
        // Before onCreate this only stores the info, since renderView finds the views unbound;
        // returns this for chaining.
        this.taskFinishInfo = taskFinishInfo;
        renderView();
        return this;
    }


    /**
     * 关闭按钮
     */
    public static class CloseClickListener {
        public void onClick(TaskFinishDialog dialog, View v, CommonButtonBean button) {

        }
    }

    public void setCloseClickListener(TaskFinishDialog.CloseClickListener listener) {

    }

    /**
     * 点击监听
     */
    public static class ButtonClickListener {
        public void onClick(TaskFinishDialog dialog, View v, CommonButtonBean button) {

        }
    }

    public void setButtonsListener(TaskFinishDialog.ButtonClickListener listener) {

    }

}
