/*
 * Image view that recolours its image with the current theme colour.
 */
package com.elrerel.lib.widgets.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.elrerel.lib.module.utils.CommonThemeUtils;

@SuppressLint("AppCompatCustomView")
public class TintImageView extends ImageView {
    public TintImageView(Context context) {
        super(context);
    }

    public TintImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TintImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The tint is reapplied after every layout pass rather than once at construction, so a
        // theme colour read later is picked up at the next layout; setImageTintList also replaces
        // any tint set from XML attributes.
        super.onLayout(changed, left, top, right, bottom);
        setImageTintList(ColorStateList.valueOf(CommonThemeUtils.getThemeColor()));
    }
}
