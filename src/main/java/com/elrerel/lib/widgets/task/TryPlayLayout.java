/*
 * Shows a floating promotion card built from a FloatingBottom bean: an image, HTML title lines, an
 * optional right button and a countdown, with a tap on the card opening the bean's scheme URL.
 * renderView hides the card for null data. It owns one CountDownTimer, which it cancels before
 * starting a new one; destroy cancels it too, so ticks stop writing to countDownTv once the host
 * calls it.
 */
package com.elrerel.lib.widgets.task;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.home.FloatingBottom;
import com.elrerel.lib.module.helper.CommonImageHelper;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.widgets.BaseFrameLayout;
import com.elrerel.lib.widgets.roundlayout.RoundImageView;
import com.elrerel.lib.widgets.text.CommonRadioTextView;

public class TryPlayLayout extends BaseFrameLayout<FloatingBottom> {
    private RoundImageView gameIcon;
    private TextView titleTv;
    private TextView subtitleTv;
    private TextView rightTv;
    private TextView countDownTv;
    private CommonRadioTextView rightBtn;
    /**
     * The one running timer, or null when none is running.
     */
    private CountDownTimer countDownTimer;

    public TryPlayLayout(@NonNull Context context) {
        super(context);
    }

    public TryPlayLayout(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TryPlayLayout(@NonNull Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public int getLayout() {
        return R.layout.rt_layout_try_play;
    }

    @Override
    public void initData(AttributeSet attributeSet) {

    }

    @Override
    public void initView() {
        gameIcon = findViewById(R.id.gameIcon);
        titleTv = findViewById(R.id.titleTv);
        subtitleTv = findViewById(R.id.subtitleTv);
        countDownTv = findViewById(R.id.countDownTv);
        rightTv = findViewById(R.id.rightTv);
        rightBtn = findViewById(R.id.rightBtn);
    }

    @Override
    public void renderView(FloatingBottom data) {
        super.renderView(data);
        if (data != null) {
            setVisibility(VISIBLE);
            // All content binding depends on gameIcon having been found; without it, only the
            // visibility and the click listener are set.
            if (gameIcon != null) {
                CommonImageHelper.loadImage(data.imageUrl, gameIcon);
                CommonTextUtils.loadHtml(data.title, titleTv);
                CommonTextUtils.loadHtml(data.subtitle, subtitleTv);
                CommonTextUtils.loadHtml(data.rightTitle, rightTv);
                if (data.rightButton != null) {
                    CommonTextUtils.loadHtml(data.rightButton.title, rightBtn, true);
                } else {
                    // A missing button hides rightBtn instead of leaving stale text on it.
                    rightBtn.setVisibility(GONE);
                }
                // Cancelling the previous timer first keeps two timers from writing to countDownTv
                // at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                if (data.countdown > 0) {
                    // countdown is in seconds: 90 becomes a 90000 ms timer ticking once per
                    // second, each tick writing the formatted time left into countDownTv and
                    // onFinish writing a zero time.
                    countDownTimer = new CountDownTimer(data.countdown * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            CommonTextUtils.loadHtml(String.format("剩余%s", CommonTextUtils.getCountTimeByLong2(millisUntilFinished)), countDownTv);
                        }

                        @Override
                        public void onFinish() {
                            CommonTextUtils.loadHtml("剩余00:00:00", countDownTv);
                        }
                    };
                    countDownTimer.start();
                }
            }
            // The listener captures this render's data, so each render rebinds the tap to the
            // newest scheme URL.
            setOnClickListener(view -> CommonSchemeUtil.getInstance().initData(getContext(), data.schemeUrl).schemeProcessing());
        } else {
            setVisibility(GONE);
        }
    }

    public void destroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
