/*
 * Drives a single expansion fraction through setExpansion, which stores the fraction with a state,
 * asks for a new layout and tells the listener. onMeasure then scales the measured height by that
 * fraction. setExpanded either jumps straight to the target or runs a ValueAnimator that calls
 * setExpansion on each frame.
 */
package com.elrerel.lib.widgets.expandable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * Frame that shows its content at a fraction of its height, animating between collapsed (0) and
 * expanded (1).
 */
public class ExpandableLayout extends FrameLayout {
    /**
     * Each fraction is reported with one of these states; COLLAPSING and EXPANDING mark a running
     * animation.
     */
    public static final int COLLAPSED = 0;
    public static final int COLLAPSING = 1;
    public static final int EXPANDING = 2;
    public static final int EXPANDED = 3;

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    /**
     * Starts at 0, so the layout begins collapsed with zero height.
     */
    private float expansion;
    private int state = COLLAPSED;
    private Interpolator interpolator = new FastOutSlowInInterpolator();
    private OnExpansionUpdateListener listener;
    private ValueAnimator animator;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Counts a running expansion as expanded, so calling toggle during one turns it back to
     * collapsing.
     */
    public boolean isExpanded() {
        return state == EXPANDING || state == EXPANDED;
    }

    public void toggle() {
        setExpanded(!isExpanded(), true);
    }

    public void setExpanded(boolean expand, boolean animate) {
        // Stops any running animation first, so only one animator writes the fraction at a time.
        if (animator != null) {
            animator.cancel();
        }
        float target = expand ? 1f : 0f;
        if (!animate) {
            setExpansion(target, expand ? EXPANDED : COLLAPSED);
            return;
        }
        // Starts from the current fraction, so a reversal at 0.4 animates from 0.4 to 0, still
        // over the full 300 ms.
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setInterpolator(interpolator);
        animator.setDuration(300);
        int moving = expand ? EXPANDING : COLLAPSING;
        animator.addUpdateListener(a -> {
            float value = (float) a.getAnimatedValue();
            setExpansion(value, value == target ? (expand ? EXPANDED : COLLAPSED) : moving);
        });
        // Set before the first frame, so isExpanded answers for the new direction at once.
        state = moving;
        animator.start();
    }

    private void setExpansion(float fraction, int newState) {
        expansion = fraction;
        state = newState;
        requestLayout();
        if (listener != null) {
            listener.onExpansionUpdate(fraction, newState);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: content measuring 400 px at fraction 0.25 gives a height of 100 px.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }
}
