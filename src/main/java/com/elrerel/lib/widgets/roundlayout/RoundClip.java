/*
 * A view uses this class by calling draw from its own draw, passing its size and its super draw as
 * the drawing step.
 */
package com.elrerel.lib.widgets.roundlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.elrerel.lib.R;

import java.util.function.Consumer;

/**
 * Rounded-corner clip shared by the round views: everything they draw, background included, is
 * clipped to a rounded rectangle of the view's size.
 */
class RoundClip {
    private final float radius;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    RoundClip(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundLayout);
        // The default is 8 dp; at density 3 that is 24 px.
        radius = array.getDimension(R.styleable.RoundLayout_rl_radius, 8 * context.getResources().getDisplayMetrics().density);
        array.recycle();
    }

    /** Draws through the given drawing step inside the rounded clip. */
    void draw(Canvas canvas, int width, int height, Consumer<Canvas> drawing) {
        // save and restoreToCount stop the clip from affecting whatever the canvas draws next.
        int count = canvas.save();
        // The path is rebuilt on every draw, so the clip follows size changes.
        path.reset();
        rect.set(0, 0, width, height);
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        drawing.accept(canvas);
        canvas.restoreToCount(count);
    }
}
