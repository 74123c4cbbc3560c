/*
 * Builds a bar's progress drawable in code from two rounded rectangles, without using drawable
 * resources.
 */
package com.elrerel.lib.widgets.progress;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.ProgressBar;

public class ProgressUtil {

    /**
     * Draws a horizontal bar as a rounded track with the progress clipped over it.
     */
    public static void setProgressBarColors(ProgressBar progressBar, int trackColor, int progressColor, int cornerRadius) {
        if (progressBar == null) {
            return;
        }
        // The ClipDrawable shows the part of the progress layer that grows from the start edge,
        // sized by the level the ProgressBar sets from its progress.
        LayerDrawable layers = new LayerDrawable(new Drawable[]{
                rounded(trackColor, cornerRadius),
                new ClipDrawable(rounded(progressColor, cornerRadius), Gravity.START, ClipDrawable.HORIZONTAL)});
        // ProgressBar uses these ids to find the track layer and the progress layer inside the
        // LayerDrawable.
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        progressBar.setProgressDrawable(layers);
    }

    private static GradientDrawable rounded(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
