/*
 * Draws a rounded outline background and a text colour that both switch while the view is pressed.
 * The three setters only store colours, which default to gray. Nothing changes on screen until
 * drowBackgroud builds new drawables from the stored values, so it must be called after the
 * setters and again after any change.
 */
package com.elrerel.lib.widgets.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text in a rounded outline whose outline and text take other colours while pressed. The colours
 * are set first; drowBackgroud then builds the background and text colours from them.
 */
public class CustumShapeBgTextView extends TextView {
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private int strokeColor = Color.GRAY;
    private int strokeTouchColor = Color.GRAY;
    private int textTouchColor = Color.GRAY;

    public CustumShapeBgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public void setStrokeTouchColor(int color) {
        strokeTouchColor = color;
    }

    public void setTextTouchColor(int color) {
        textTouchColor = color;
    }

    /**
     * @param fill whether the inside is tinted with the outline colour, else left clear.
     */
    public void drowBackgroud(boolean fill) {
        StateListDrawable background = new StateListDrawable();
        background.addState(PRESSED, outline(strokeTouchColor, fill));
        // The pressed state is added first because a StateListDrawable takes the first matching
        // entry, and the empty state set matches every state.
        background.addState(new int[0], outline(strokeColor, fill));
        setBackground(background);
        // The unpressed text colour is whatever the view shows right now, so setTextColor must
        // come before drowBackgroud.
        setTextColor(new ColorStateList(new int[][]{PRESSED, new int[0]}, new int[]{textTouchColor, getCurrentTextColor()}));
    }

    private GradientDrawable outline(int color, boolean fill) {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(4 * density);
        // The stroke is whole pixels, at least one: density 2.75 gives 2 px and density 0.75 gives
        // 1 px.
        drawable.setStroke(Math.max(1, (int) density), color);
        // The fill keeps the colour's RGB and sets alpha to 0x1A, about ten percent, so 0xFF3366FF
        // fills with 0x1A3366FF.
        drawable.setColor(fill ? (color & 0x00FFFFFF) | 0x1A000000 : Color.TRANSPARENT);
        return drawable;
    }
}
