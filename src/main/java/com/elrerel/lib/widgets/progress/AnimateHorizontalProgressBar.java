/*
 * Maps a fraction from 0 to 1 onto a progress scale of 0 to 1000 and animates the bar's progress
 * property to the result.
 */
package com.elrerel.lib.widgets.progress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that moves to each new value in a short animation.
 */
public class AnimateHorizontalProgressBar extends ProgressBar {
    /**
     * 1000 steps give a resolution of a tenth of a percent.
     */
    private static final int MAX = 1000;
    private ObjectAnimator animator;

    public AnimateHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public AnimateHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(MAX);
    }

    public void setProgressBarColors(int trackColor, int progressColor, int cornerRadius) {
        ProgressUtil.setProgressBarColors(this, trackColor, progressColor, cornerRadius);
    }

    /**
     * @param fraction the progress from 0 to 1.
     */
    public void setProgressWithNum(float fraction) {
        // Clamped, then truncated: 0.4567 gives 456, and 1.2 gives 1000.
        int target = (int) (Math.max(0f, Math.min(1f, fraction)) * MAX);
        if (animator != null) {
            // A new value stops the running animation, and the next one starts from the progress
            // already reached, so the bar never jumps back.
            animator.cancel();
        }
        animator = ObjectAnimator.ofInt(this, "progress", getProgress(), target);
        animator.setDuration(300);
        animator.start();
    }
}
