/*
 * Shows a themed confirmation dialog with cancel and commit buttons and a "don't show again"
 * toggle stored through CommonSPUtils. The constructor loads the scale-in animation. onCreate sets
 * the layout, and initView finds the views, applies theme colors and attaches click handlers.
 * onStart runs the scale-in on the window's content view. Because commit calls the listener passed
 * to setButtonsListener before it dismisses, that listener has to be set before the commit button
 * can be used.
 */
package com.elrerel.lib.widgets.dialog.task;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.xutils.sputils.CommonSPUtils;
import com.elrerel.lib.widgets.dialog.BaseDialog;
import cn.pedant.SweetAlert.OptAnimationLoader;
import com.elrerel.lib.widgets.text.CommonRadioTextView;

import java.util.Objects;

public class CancelShieldDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Content view of the window, stored by initView and used as the animation target in onStart.
     * It is null before onCreate.
     */
    private View mDialogView;
    private final AnimationSet mScaleInAnim;
    private ImageView ivNoTip;


    public CancelShieldDialog(Context context) {
        super(context, R.style.rt_alert_dialog);
        mScaleInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.rt_dialog_scale_in);
        AnimationSet outAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.rt_dialog_scale_out);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getDialogView(CancelShieldDialog.this).setVisibility(View.GONE);
                getDialogView(CancelShieldDialog.this).post(() -> CancelShieldDialog.super.dismiss());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Returns null until onCreate has run initView.
     */
    public static View getDialogView(CancelShieldDialog dialog) {
        return dialog.mDialogView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rt_layout_dialog_cancel_shield);
        // Touches outside the dialog are ignored. The cancel button, the commit button and the
        // operateButtonLayout click handler are the views that dismiss it.
        setCanceledOnTouchOutside(false);
        initData();
        initView();
    }

    private void initData() {

    }

    private void initView() {
        Window window = getWindow();
        // Fails immediately with a NullPointerException when getWindow returns null, before
        // getDecorView is reached.
        Objects.requireNonNull(window);
        mDialogView = window.getDecorView().findViewById(android.R.id.content);
        CommonRadioTextView rtvHeader = findViewById(R.id.rtv_header);
        rtvHeader.refreshBackground(CommonThemeUtils.getThemeColor80(), CommonThemeUtils.getThemeColor());
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setTextColor(CommonThemeUtils.getThemeColor());
        CommonRadioTextView btnCancel = findViewById(R.id.btnCancel);
        CommonRadioTextView btnCommit = findViewById(R.id.btnCommit);
        LinearLayout llNoTip = findViewById(R.id.llNoTip);
        ivNoTip = findViewById(R.id.ivNoTip);
        findViewById(R.id.operateButtonLayout).setOnClickListener(this);

        btnCancel.refreshStokeColor(CommonThemeUtils.getThemeColor());
        btnCancel.setTextColor(CommonThemeUtils.getThemeColor());
        btnCommit.refreshBackground(CommonThemeUtils.getThemeColor(), CommonThemeUtils.getThemeColor());
        btnCancel.setOnClickListener((v) -> {
            dismiss();
        });
        btnCommit.setOnClickListener((v) -> {
            // The listener is called with no null check, so committing without a prior
            // setButtonsListener call throws. The third argument passed is always null here.
            buttonClickListener.onClick(this, v, null);
            dismiss();
        });
        llNoTip.setOnClickListener(view -> {
            // Reads the stored flag, inverts it and writes it back. For example, true turns into
            // false, which is saved and shows rt_img_checked. Tapping again saves true and shows
            // rt_img_check.
            boolean showTip = !CommonSPUtils.getShowTipCollectDialog();
            CommonSPUtils.setShowTipCollectDialog(showTip);
            ivNoTip.setImageResource(showTip ? R.mipmap.rt_img_check : R.mipmap.rt_img_checked);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Avoids starting the animation when the content view has not been captured.
        if (mDialogView != null) {
            mDialogView.startAnimation(mScaleInAnim);
        }
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.operateButtonLayout) {
            dismiss();
        }
    }

    /**
     * Has an empty onClick that callers override. An instance that is not overridden simply
     * ignores the commit click.
     */
    public static class ButtonClickListener {

        public void onClick(CancelShieldDialog dialog, View view, CommonButtonBean button) {
        }
    }

    private ButtonClickListener buttonClickListener;

    public void setButtonsListener(ButtonClickListener clickListener) {
        buttonClickListener = clickListener;
    }
}
