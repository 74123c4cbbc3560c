/*
 * An ImageView whose whole drawing goes through RoundClip, with the radius read from the
 * RoundLayout attributes.
 */
package com.elrerel.lib.widgets.roundlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
    private final RoundClip roundClip;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        roundClip = new RoundClip(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // Overrides draw rather than onDraw, so the background is clipped as well.
        roundClip.draw(canvas, getWidth(), getHeight(), super::draw);
    }
}
