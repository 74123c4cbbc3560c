/*
 * A SeekBar used only for display: it is disabled from construction so touches cannot move it, and
 * setProgressTrackColor tints both the progress and the thumb with one colour.
 */
package com.elrerel.lib.widgets.tickseekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Read-only progress track of a game task's stages.
 */
public class TickSeekBar extends SeekBar {

    public TickSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnabled(false);
    }

    public void setProgressTrackColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
        setThumbTintList(ColorStateList.valueOf(color));
    }
}
