/*
 * Builds a horizontal bar in code: a 48 dp square left image, a single-line title that takes the
 * remaining width, and a right-hand row that subclasses fill through addRight and textButton.
 * Sizes go through dp. setImmersive adds top padding and switches the status bar icon flag.
 */
package com.elrerel.lib.widgets.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrerel.lib.module.utils.CommonNotificationBarUtil;

/**
 * A page's title bar: back button on the left, the title, and room for buttons on the right.
 */
public class CommonTitleBar extends LinearLayout {
    protected final ImageView leftView;
    protected final TextView titleView;
    protected final LinearLayout rightLayout;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(48));
        leftView = new ImageView(context);
        leftView.setPadding(dp(12), dp(12), dp(12), dp(12));
        addView(leftView, new LayoutParams(dp(48), dp(48)));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        titleView.setTextColor(Color.BLACK);
        // Zero width with weight 1 lets the title fill whatever the left button and right row
        // leave, which pushes the right row to the end.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48)));
    }

    /**
     * With an immersive (transparent) status bar the bar moves below it; darkText asks for dark
     * status bar icons.
     */
    public void setImmersive(Window window, boolean immersive, boolean darkText) {
        // Top padding becomes the status bar height when immersive and returns to 0 otherwise, so
        // calling it again with false undoes it; the other three paddings are kept.
        setPadding(getPaddingLeft(), immersive ? CommonNotificationBarUtil.getInstance().getStatusBarHeight(true) : 0, getPaddingRight(), getPaddingBottom());
        if (window != null) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light status bar bit is set or cleared; other system UI flags already on
            // the decor view stay as they are.
            decor.setSystemUiVisibility(darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setLeftImageResource(int resId) {
        leftView.setImageResource(resId);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    protected View addRight(View view) {
        // Returns the same view so subclasses can add and cast it in one expression.
        view.setPadding(dp(10), dp(10), dp(10), dp(10));
        rightLayout.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    protected TextView textButton(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // The colour is copied once, so a later setTitleColor does not reach these buttons;
        // subclasses override setTitleColor to recolour them.
        view.setTextColor(titleView.getCurrentTextColor());
        return view;
    }

    protected int dp(float value) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 17 dp at density 1.5 is 25.5,
        // and adding 0.5 truncates to 26.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
