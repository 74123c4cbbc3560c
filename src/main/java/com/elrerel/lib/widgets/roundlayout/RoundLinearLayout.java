/*
 * A LinearLayout whose drawing, background and children included, goes through RoundClip with the
 * radius from the attributes.
 */
package com.elrerel.lib.widgets.roundlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundLinearLayout extends LinearLayout {
    private final RoundClip roundClip;

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        roundClip = new RoundClip(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw also draws the children, so they are clipped by the same path.
        roundClip.draw(canvas, getWidth(), getHeight(), super::draw);
    }
}
