/*
 * Themed message dialog with an optional HTML title, HTML content and a row of buttons, all taken
 * from a SystemDialogBean. setDialogContent stores the bean and calls renderView, which skips
 * views that are still null. Content set before the first show is therefore drawn when onCreate
 * finds the views and renders again. Buttons are rebuilt on each render. A tap dismisses the
 * dialog, then goes to the close or button listener according to the button's style, and falls
 * back to the button's scheme URL when that listener is unset. The content view scales in on each
 * start.
 */
package com.elrerel.lib.widgets.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.bean.dialog.SystemDialogBean;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.utils.CommonViewUtils;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import cn.pedant.SweetAlert.OptAnimationLoader;
import com.elrerel.lib.widgets.text.CommonRadioTextView;

import java.util.List;

public class SystemDialog extends BaseDialog {
    public Context mContext;
    private View mDialogView;
    private SystemDialogBean commonDialog;
    private AnimationSet mScaleInAnim;
    /**
     * One params object is shared by every button: 35dp high with weight 1.
     */
    private LinearLayout.LayoutParams btnLayoutParams;
    /**
     * Width in pixels of 248dp; renderButton divides it among the buttons to size their text.
     */
    private int btnLayoutWidth;
    private TextView guide_title, guide_content;
    private ImageView blue_close_btn;
    private LinearLayout button_layout;
    private CloseClickListener closeClickListener;
    private ButtonClickListener buttonClickListener;
    
    public SystemDialog(Context context) {
        super(context, R.style.rt_alert_dialog);
        mContext = context;
        mScaleInAnim = (AnimationSet) OptAnimationLoader
            .loadAnimation(getContext(), R.anim.rt_dialog_scale_in);
        AnimationSet mScaleOutAnim = (AnimationSet) OptAnimationLoader
            .loadAnimation(getContext(), R.anim.rt_dialog_scale_out);
        mScaleOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                mDialogView.setVisibility(View.GONE);
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        SystemDialog.super.dismiss();
                    }
                });
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
    
    private void initData() {
        btnLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, CommonViewUtils.dip2px(getContext(), 35), 1.0F);
        
        btnLayoutWidth = CommonViewUtils.dip2px(mContext, 248);
    }
    
    private void initView() {
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        CommonRadioTextView rtv_header = findViewById(R.id.rtv_header);
        // The header strip is painted with the current theme colors each time the dialog is
        // created.
        rtv_header.refreshBackground(CommonThemeUtils.getThemeColor80(), CommonThemeUtils.getThemeColor());
        blue_close_btn = findViewById(R.id.blue_close_btn);
        guide_title = findViewById(R.id.guide_title);
        guide_content = findViewById(R.id.guide_content);
        button_layout = findViewById(R.id.button_layout);
    }
    
    private void renderButton(List<CommonButtonBean> buttons) {
        if (null == button_layout) {
            return;
        }
        
        // Old buttons are cleared before the empty check, so a bean with no buttons leaves the row
        // empty and drops any earlier buttons.
        button_layout.removeAllViews();
        
        if (null == buttons || buttons.isEmpty()) {
            return;
        }
        
        int buttonNumber = buttons.size();
        
        // Multiplication binds before the minus, so this is 248dp minus (25dp times n, less one
        // pixel), split n ways. For example, if dip2px gives 744 for 248 and 75 for 25, two
        // buttons give (744 - 149) / 2 = 297 pixels. The result only feeds adaptiveTextSize; the
        // layout params stay shared.
        int buttonWidth = (btnLayoutWidth - (CommonViewUtils.dip2px(mContext, 25) * buttonNumber - 1)) / buttonNumber;
        
        for (int i = 0; i < buttonNumber; i++) {
            CommonButtonBean item = buttons.get(i);
            
            CommonRadioTextView textView = (CommonRadioTextView) View.inflate(mContext, R.layout.rt_layout_dialog_btn, null);
            
            textView.setLayoutParams(btnLayoutParams);
            textView.setText(item.title);
            CommonTextUtils.adaptiveTextSize(textView, 16, 12, buttonWidth);
            
            // "cancel" gets a grey #eeeeee background with c_text_sub text; any other style,
            // including null, gets the theme color with c_write text.
            if ("cancel".equals(item.style)) {
                textView.refreshBackground(Color.parseColor("#eeeeee"), Color.parseColor("#eeeeee"));
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.c_text_sub));
            } else {
                textView.refreshBackground(CommonThemeUtils.getThemeColor(), CommonThemeUtils.getThemeColor());
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.c_write));
            }
            
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss runs before any handler, so listeners receive a dialog that is
                    // already closing.
                    dismiss();
                    // A cancel-style button with no close listener, or any other button with no
                    // button listener, falls through to the scheme below.
                    if ("cancel".equals(item.style)) {
                        if (null != closeClickListener) {
                            closeClickListener.onClick(SystemDialog.this, v, item);
                            return;
                        }
                    } else {
                        if (null != buttonClickListener) {
                            buttonClickListener.onClick(SystemDialog.this, v, item);
                            return;
                        }
                    }
                    
                    // No listener handled the click: open the button's scheme
                    CommonSchemeUtil
                        .getInstance()
                        .initData(mContext, item.schemeUrl)
                        .schemeProcessing();
                }
            });
            
            button_layout.addView(textView);
            
            // A 15dp spacer follows every button except the last; with three buttons, spacers go
            // after indexes 0 and 1. The i >= 0 part always holds.
            if (i >= 0 && i < buttonNumber - 1) {
                View devider = new View(getContext());
                devider.setLayoutParams(new LinearLayout.LayoutParams(CommonViewUtils.dip2px(getContext(), 15), CommonViewUtils.dip2px(getContext(), 15)));
                button_layout.addView(devider);
            }
        }
    }
    
    private void renderView() {
        if (commonDialog != null) {
            if (null != blue_close_btn) {
                // Shown for every bean, and it only dismisses; closeClickListener is not called.
                blue_close_btn.setVisibility(View.VISIBLE);
                
                blue_close_btn.setOnClickListener(v -> dismiss());
            }
            
            if (null != guide_title) {
                // An empty titleHtml clears and hides the title, so text from an earlier bean does
                // not linger.
                if (!TextUtils.isEmpty(commonDialog.titleHtml)) {
                    guide_title.setTextColor(CommonThemeUtils.getThemeColor());
                    CommonTextUtils.loadHtml(commonDialog.titleHtml, guide_title);
                    guide_title.setVisibility(View.VISIBLE);
                } else {
                    guide_title.setText("");
                    guide_title.setVisibility(View.GONE);
                }
            }
            
            if (null != guide_content) {
                if (!TextUtils.isEmpty(commonDialog.contentHtml)) {
                    CommonTextUtils.loadHtml(commonDialog.contentHtml, guide_content);
                    guide_content.setVisibility(View.VISIBLE);
                    // "left" aligns the content to the left; any other value, null included,
                    // centers it.
                    guide_content.setGravity("left".equals(commonDialog.contentStyle) ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL);
                    
                    guide_content.setOnClickListener(v -> {
                        // contentSchemeUrl is read from whichever bean is current at tap time.
                        CommonSchemeUtil.getInstance().initData(getContext(), commonDialog.contentSchemeUrl).schemeProcessing();
                    });
                    guide_content.setAutoLinkMask(Linkify.ALL);
                } else {
                    guide_content.setText("");
                    guide_content.setVisibility(View.GONE);
                    // The listener is removed too, so a hidden content view keeps no scheme from
                    // an earlier bean.
                    guide_content.setOnClickListener(null);
                }
            }
            
            renderButton(commonDialog.buttons);
            
        }
    }
    
    @Override
    public void dismiss() {
        // Closes at once through BaseDialog, which hides the keyboard first.
        super.dismiss();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rt_layout_dialog_system);
        setCanceledOnTouchOutside(false);
        initData();
        initView();
        renderView();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        if (null != mDialogView) {
            // Runs on every start, so each show scales the content in; mDialogView is null only
            // before onCreate.
            mDialogView.startAnimation(mScaleInAnim);
        }
    }
    
    public void setButtonsListener(ButtonClickListener l) {
        buttonClickListener = l;
    }
    
    public void setCloseClickListener(CloseClickListener l) {
        closeClickListener = l;
    }
    
    public SystemDialog setDialogContent(SystemDialogBean commonDialog) {
        this.commonDialog = commonDialog;
        // Renders at once if the views exist; otherwise onCreate draws this bean.
        renderView();
        return this;
    }
    
    /**
     * Default no-op handlers to subclass; each onClick receives the dialog, the tapped view and
     * the button's bean.
     */
    public static class CloseClickListener {
        public void onClick(SystemDialog dialog, View v, CommonButtonBean button) {
        }
    }
    
    public static class ButtonClickListener {
        public void onClick(SystemDialog dialog, View v, CommonButtonBean button) {
        }
    }
    
    @Override
    public void show() {
        super.show();
    }
}
