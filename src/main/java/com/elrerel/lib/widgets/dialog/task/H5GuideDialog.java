/*
 * Shows a guide dialog with a themed header, an optional title, a numbered list of steps and one
 * action button, all filled from an H5GuideDialogInfo. Content arrives through setDialogContent,
 * which stores the info and renders at once. onCreate inflates the layout, binds the views in
 * initView and then renders again, so the info may be set before or after the dialog is shown.
 * Rendering is split over renderView, renderGuideItems and renderButton, and each skips its work
 * while its data or views are still null. A click on the button layout runs the button's scheme
 * link and then calls dismiss, and onStart plays a scale-in animation on the window's content
 * view.
 */
package com.elrerel.lib.widgets.dialog.task;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.bean.dialog.H5GuideDialogInfo;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.utils.CommonViewUtils;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.widgets.dialog.BaseDialog;
import cn.pedant.SweetAlert.OptAnimationLoader;
import com.elrerel.lib.widgets.progress.AnimateHorizontalProgressBar;
import com.elrerel.lib.widgets.text.CommonRadioTextView;

/**
 * 提示内容
 * 1.单按钮
 * 2.进度条
 */
public class H5GuideDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Loaded once in the constructor and replayed by onStart on the content view each time the
     * dialog starts.
     */
    private final AnimationSet mScaleInAnim;
    /**
     * The window's content view, found in initView; the scale animations act on this view rather
     * than on a layout child.
     */
    private View mDialogView;
    /**
     * Null until setDialogContent is called; while null, renderView returns at once and a click
     * only dismisses.
     */
    private H5GuideDialogInfo h5GuideDialogInfo;
    private ImageView blue_close_btn;
    private TextView guide_title;

    //提示框内容
    private LinearLayout guideItemLayout;
    private CommonRadioTextView operateButton;

    private void initData() {

    }

    private void initView() {
        // Must run after setContentView in onCreate, since the content view only holds the dialog
        // layout once it is set.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);

        CommonRadioTextView rtv_header = findViewById(R.id.rtv_header);
        rtv_header.refreshBackground(CommonThemeUtils.getThemeColor80(), CommonThemeUtils.getThemeColor());

        //关闭按钮
        blue_close_btn = findViewById(R.id.blue_close_btn);

        //标题
        guide_title = findViewById(R.id.guide_title);

        //提交按钮图层
        FrameLayout operateButtonLayout = findViewById(R.id.operateButtonLayout);
        // Clicks on the whole button layout, not on the inner operateButton, reach onClick, which
        // matches on this layout's id.
        operateButtonLayout.setOnClickListener(this);

        //按钮进度条
        AnimateHorizontalProgressBar operateProgressBar = findViewById(R.id.operateProgressBar);
        // The track gets a fixed colour and the progress gets the theme colour; the third argument
        // is 100 dp passed through dip2px for this screen.
        operateProgressBar.setProgressBarColors(Color.parseColor("#c6c6c6"), CommonThemeUtils.getThemeColor(),
                CommonViewUtils.dip2px(getContext(), 100.0F));

        //提示框内容
        guideItemLayout = findViewById(R.id.guideItemLayout);
        operateButton = findViewById(R.id.operateButton);
        operateButton.refreshBackground(CommonThemeUtils.getThemeColor(), CommonThemeUtils.getThemeColor());
        operateButton.setTextColor(ContextCompat.getColor(getContext(), R.color.c_write));
    }

    /**
     * Returns at once if initView has not bound the button yet; with no info or no buttonInfo it
     * hides the button, otherwise the button title is loaded as HTML.
     */
    private void renderButton() {
        if (operateButton == null) {
            return;
        }
        if (h5GuideDialogInfo == null || h5GuideDialogInfo.buttonInfo == null) {
            operateButton.setVisibility(View.GONE);
            return;
        }
        CommonTextUtils.loadHtml(h5GuideDialogInfo.buttonInfo.title, operateButton, true);
    }

    private void renderGuideItems() {
        if (guideItemLayout == null) {
            return;
        }
        if (h5GuideDialogInfo == null || h5GuideDialogInfo.guideItems == null) {
            return;
        }

        // Clearing first keeps a second render, such as a setDialogContent call after showing,
        // from adding every step twice; a null list returns above and leaves earlier rows in
        // place.
        guideItemLayout.removeAllViews();
        for (H5GuideDialogInfo.GuideItemsDTO guideItem : h5GuideDialogInfo.guideItems) {
            // Each item becomes one row: a round step badge holding the item's index (an index of
            // 2 shows as "2") and the description beside it, both loaded as HTML.
            View view = View.inflate(getContext(), R.layout.rt_layout_h5_guide_step, null);
            CommonRadioTextView dst_tv_step = view.findViewById(R.id.dst_tv_step);
            dst_tv_step.refreshBackground(CommonThemeUtils.getThemeColor(), CommonThemeUtils.getThemeColor10());
            TextView dst_tv_title = view.findViewById(R.id.dst_tv_title);

            CommonTextUtils.loadHtml(String.valueOf(guideItem.index), dst_tv_step);
            CommonTextUtils.loadHtml(guideItem.desc, dst_tv_title);

            guideItemLayout.addView(view);
        }
    }

    private void renderView() {
        if (h5GuideDialogInfo == null) {
            return;
        }

        //关闭按钮
        if (blue_close_btn != null) {
            // Made visible on every render with data, and its click only calls dismiss without
            // running any scheme link.
            blue_close_btn.setVisibility(View.VISIBLE);
            blue_close_btn.setOnClickListener(v -> dismiss());
        }

        //标题
        if (guide_title != null) {
            // A null or empty title hides the view and clears its text so no earlier title stays
            // behind.
            if (!TextUtils.isEmpty(h5GuideDialogInfo.title)) {
                guide_title.setTextColor(CommonThemeUtils.getThemeColor());
                CommonTextUtils.loadHtml(h5GuideDialogInfo.title, guide_title);
                guide_title.setVisibility(View.VISIBLE);
            } else {
                guide_title.setText("");
                guide_title.setVisibility(View.GONE);
            }
        }

        renderGuideItems();
        renderButton();
    }


    public H5GuideDialog(Context context) {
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
                // When the scale-out animation ends, the content view is hidden first and the
                // BaseDialog dismiss is posted to the view's queue, so it runs after the hide is
                // applied.
                mDialogView.setVisibility(View.GONE);
                mDialogView.post(() -> H5GuideDialog.super.dismiss());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // The id check keeps this listener limited to the button layout, the only view it is
        // attached to in initView.
        if (v.getId() == R.id.operateButtonLayout) {
            // The scheme link is run with the dialog's context before dismiss; without info or
            // buttonInfo the click only closes the dialog.
            if (h5GuideDialogInfo != null && h5GuideDialogInfo.buttonInfo != null) {
                CommonSchemeUtil.getInstance().initData(getContext(), h5GuideDialogInfo.buttonInfo.schemeUrl).schemeProcessing();
            }

            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rt_layout_dialog_h5_guide);
        // Taps outside the dialog do not close it; here the close button and the operate button
        // are the ways it closes.
        setCanceledOnTouchOutside(false);
        initData();
        // Order matters: initView must bind the views before renderView fills them, and info set
        // before showing is first drawn here.
        initView();
        renderView();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mDialogView != null) {
            // Runs on each start, so every showing of the same instance replays the scale-in.
            mDialogView.startAnimation(mScaleInAnim);
        }
    }


    //对状态 重新显示
    public H5GuideDialog setDialogContent(H5GuideDialogInfo h5GuideDialogInfo) {
        // Before onCreate the views are still null, so this render only stores the info and
        // onCreate draws it later; returning this allows chaining such as new
        // H5GuideDialog(ctx).setDialogContent(info).show().
        this.h5GuideDialogInfo = h5GuideDialogInfo;
        renderView();
        return this;
    }


    /**
     * 关闭按钮
     */
    public static class CloseClickListener {
        public void onClick(H5GuideDialog dialog, View v, CommonButtonBean button) {

        }
    }

    public void setCloseClickListener(H5GuideDialog.CloseClickListener listener) {

    }

    /**
     * 点击监听
     */
    public static class ButtonClickListener {
        public void onClick(H5GuideDialog dialog, View v, CommonButtonBean button) {

        }
    }

    public void setButtonsListener(ButtonClickListener listener) {

    }

}
