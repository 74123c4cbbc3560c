/*
 * Extends CommonTitleBar with a close text button beside the back arrow and a share button on the
 * right. All three clicks are routed to one WebOnClickListener.
 */
package com.elrerel.lib.widgets.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elrerel.lib.R;

/**
 * The web pages' title bar: back, close, the title and a share button.
 */
public class CommonTitleBarWeb extends CommonTitleBar {
    private final TextView closeView;
    private final TextView shareView;

    public interface WebOnClickListener {
        void onBackClick(View view);

        void onCloseClick(View view);

        void onRightClick(View view);
    }

    public CommonTitleBarWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftView.setImageResource(R.mipmap.rt_img_back_arrow_dark);
        closeView = textButton("关闭");
        closeView.setPadding(0, 0, dp(8), 0);
        // Index 1 places the close button between the back arrow, which the parent added first,
        // and the title.
        addView(closeView, 1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        shareView = (TextView) addRight(textButton("分享"));
    }

    public void setImmersive(Window window, boolean immersive) {
        // This form always asks for dark status bar icons.
        setImmersive(window, immersive, true);
    }

    public void hideShareView() {
        shareView.setVisibility(GONE);
    }

    @Override
    public void setTitleColor(int color) {
        super.setTitleColor(color);
        closeView.setTextColor(color);
        shareView.setTextColor(color);
    }

    public void setOnClickListener(WebOnClickListener listener) {
        // Bound method references evaluate listener at once, so a null listener throws
        // NullPointerException here rather than on a click.
        leftView.setOnClickListener(listener::onBackClick);
        closeView.setOnClickListener(listener::onCloseClick);
        shareView.setOnClickListener(listener::onRightClick);
    }
}
