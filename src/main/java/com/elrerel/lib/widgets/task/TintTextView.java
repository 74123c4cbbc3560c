/*
 * Text view whose text colour is forced to the current theme colour.
 */
package com.elrerel.lib.widgets.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elrerel.lib.module.utils.CommonThemeUtils;

@SuppressLint("AppCompatCustomView")
public class TintTextView extends TextView {

    public TintTextView(Context context) {
        super(context);
    }

    public TintTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TintTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Reapplying the colour after each layout pass means a setTextColor call made elsewhere
        // lasts only until the next layout, when the theme colour is set again.
        super.onLayout(changed, left, top, right, bottom);
        setTextColor(CommonThemeUtils.getThemeColor());
    }
}
