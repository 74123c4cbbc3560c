/*
 * Draws one floating button: it loads the button's image and shows an unread count badge when
 * unread is positive. When countdown is positive, it runs a once-per-second timer that writes the
 * remaining time into the countdown badge until it shows 00:00:00. The timer is held in a field so
 * that a rebind or destroy can cancel it.
 */
package com.elrerel.lib.widgets.menu;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.home.FloatingButton;
import com.elrerel.lib.module.helper.CommonImageHelper;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.widgets.BaseFrameLayout;
import com.flyco.tablayout.widget.MsgView;

/**
 * <pre>
 *     desc   : 悬浮菜单
 * </pre>
 */

public class FloatingMenuView extends BaseFrameLayout<FloatingButton> {

    public ImageView imageView;
    public MsgView msgTipView;
    public MsgView countDownView;
    private CountDownTimer countDownTimer;

    public FloatingMenuView(Context context) {
        super(context);
    }

    @Override
    public void renderView(FloatingButton floatingButton) {
        super.renderView(floatingButton);

        CommonImageHelper.loadImage(floatingButton.imageUrl, imageView);
        // Zero or a negative unread count hides the badge instead of showing 0.
        if (floatingButton.unread > 0) {
            msgTipView.setText(String.valueOf(floatingButton.unread));
            msgTipView.setVisibility(VISIBLE);
        } else {
            msgTipView.setVisibility(GONE);
        }
        if (floatingButton.countdown > 0) {
            countDownView.setVisibility(VISIBLE);
            // Any earlier timer is cancelled before a new one starts, so a reused view never has
            // two timers writing into the same badge.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (floatingButton.countdown > 0) {
                // countdown is in seconds, so a value of 90 gives a 90000 ms timer ticking every
                // 1000 ms, and each tick formats the remaining milliseconds with
                // getCountTimeByLong2.
                countDownTimer = new CountDownTimer(floatingButton.countdown * 1000,
                        1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        CommonTextUtils.loadHtml(CommonTextUtils.getCountTimeByLong2
                                (millisUntilFinished), countDownView);
                    }

                    @Override
                    public void onFinish() {
                        // The finished state is written as a fixed string rather than being
                        // formatted from zero milliseconds.
                        CommonTextUtils.loadHtml("00:00:00", countDownView);
                    }
                };
                countDownTimer.start();
            }
        } else {
            countDownView.setVisibility(GONE);
        }
    }

    public FloatingMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Cancels and drops the running timer, if any; a second call finds the field null and does
     * nothing.
     */
    public void destroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.rt_layout_floating_menu_view;
    }

    @Override
    public void initData(AttributeSet attrs) {

    }

    @Override
    public void initView() {
        imageView = findViewById(R.id.imageView);
        msgTipView = findViewById(R.id.msgTipView);
        countDownView = findViewById(R.id.countDownView);
    }
}
