/*
 * Paints a text view's background as a rounded GradientDrawable whose corner radii, fill, stroke
 * and gradient colors come from XML attributes or setter calls. The attribute constructor resolves
 * every field and then calls init to build the drawable; the other constructors call init with
 * fields left at Java defaults. The refresh and render methods store their inputs in the shared
 * fields and, unless they return early, build a fresh drawable, converting each dp value to pixels
 * through dip2px.
 */
package com.elrerel.lib.widgets.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.elrerel.lib.R.color;
import com.elrerel.lib.R.styleable;

public class CommonRadioTextView extends AppCompatTextView {

    /**
     * left top corner
     */
    private int mCornerRadiusLt;

    /**
     * right top corner
     */
    private int mCornerRadiusRt;

    /**
     * left bottom corner
     */
    private int mCornerRadiusLb;

    /**
     * right bottom corner
     */
    private int mCornerRadiusRb;

    /**
     * Fill used by init and refreshStokeColor only when a gradient end is -1; also the stroke
     * color when no stroke color attribute is set.
     */
    private int mSolidColor;
    private int mStokeColor;

    /**
     * Stroke width in dp; the 0.5 default at density 2 gives (int)(1.0 + 0.5) = 1 px.
     */
    private float mStokeWidth;

    /**
     * Gradient ends, drawn bottom-left to top-right; -1 in either makes init use the solid fill,
     * and opaque white is also -1 as an int.
     */
    private int mBeginColor;
    private int mEndColor;

    public CommonRadioTextView(Context context) {
        super(context);
        init();
    }

    public CommonRadioTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                styleable.CommonRadioTextView);

        // A positive wt_radius sets all four corners; otherwise each corner reads its own
        // attribute, defaulting to 20 dp, and the bottom-right value is left in radius for the
        // assignment below.
        int radius = typedArray.getInteger(styleable.CommonRadioTextView_wt_radius, 0);
        if (radius > 0) {
            mCornerRadiusLt = radius;
            mCornerRadiusRt = radius;
            mCornerRadiusLb = radius;
        } else {
            mCornerRadiusLt = typedArray.getInteger(styleable.CommonRadioTextView_wt_radius_lt, 20);
            mCornerRadiusRt = typedArray.getInteger(styleable.CommonRadioTextView_wt_radius_rt, 20);
            mCornerRadiusLb = typedArray.getInteger(styleable.CommonRadioTextView_wt_radius_lb, 20);
            radius = typedArray.getInteger(styleable.CommonRadioTextView_wt_radius_rb, 20);
        }

        mCornerRadiusRb = radius;

        mStokeWidth = typedArray.getFloat(styleable.CommonRadioTextView_wt_stokeWidth, 0.5f);

        mSolidColor = typedArray.getColor(styleable.CommonRadioTextView_wt_solidColor,
                ContextCompat.getColor(context, color.c_theme));

        mBeginColor = typedArray.getColor(styleable.CommonRadioTextView_wt_beginColor,
                ContextCompat.getColor(context, color.c_write));

        mEndColor = typedArray.getColor(styleable.CommonRadioTextView_wt_endColor,
                ContextCompat.getColor(context, color.c_write));

        // Defaults to the solid color resolved above, so it must stay after mSolidColor is read.
        mStokeColor = typedArray.getColor(styleable.CommonRadioTextView_wt_stokeColor,
                mSolidColor);
        typedArray.recycle();

        init();

    }

    /**
     * Skips the rebuild when either color is -1 or both equal the current ones.
     */
    public void refreshBackground(int beginColor, int endColor) {
        if (beginColor != -1 && endColor != -1) {
            if (mBeginColor != beginColor
                    || mEndColor != endColor) {
                mBeginColor = beginColor;
                mEndColor = endColor;
                GradientDrawable gd
                        = new GradientDrawable(Orientation.BL_TR, new int[]{mBeginColor,
                        mEndColor});
                // Radii go in x/y pairs in the order top-left, top-right, bottom-right,
                // bottom-left, hence each value twice.
                gd.setCornerRadii(new float[]{dip2px(mCornerRadiusLt), dip2px(mCornerRadiusLt),
                        dip2px(mCornerRadiusRt), dip2px(mCornerRadiusRt),
                        dip2px(mCornerRadiusRb), dip2px(mCornerRadiusRb),
                        dip2px(mCornerRadiusLb), dip2px(mCornerRadiusLb)});

                gd.setStroke(dip2px(mStokeWidth), mStokeColor);
                setBackgroundDrawable(gd);
            }
        }
    }

    /**
     * Always builds a gradient with no -1 check; solidColor is stored for later init calls but
     * does not affect this drawable.
     */
    public void refreshBackground(int beginColor, int endColor, int strokeWidth, int solidColor) {
        mBeginColor = beginColor;
        mEndColor = endColor;
        mStokeWidth = strokeWidth;
        mSolidColor = solidColor;

        GradientDrawable gd
                = new GradientDrawable(Orientation.BL_TR, new int[]{mBeginColor, mEndColor});
        gd.setCornerRadii(new float[]{dip2px(mCornerRadiusLt), dip2px(mCornerRadiusLt),
                dip2px(mCornerRadiusRt), dip2px(mCornerRadiusRt), dip2px(mCornerRadiusRb),
                dip2px(mCornerRadiusRb), dip2px(mCornerRadiusLb), dip2px(mCornerRadiusLb)});
        gd.setStroke(dip2px(mStokeWidth), mStokeColor);
        setBackgroundDrawable(gd);
    }

    public void renderBackgroundColor(int solidColor) {
        mSolidColor = solidColor;
        init();
    }

    /**
     * If parsing throws, mSolidColor keeps its previous value and the background is still rebuilt.
     */
    public void renderBackgroundColor(String solidColor) {
        try {
            mSolidColor = Color.parseColor(solidColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
    }

    /**
     * Reads no attributes, so radii, stroke width and colors stay 0 and init draws square corners
     * with a gradient between two 0 colors.
     */
    public CommonRadioTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    private void init() {
        GradientDrawable gd;
        if (mBeginColor != -1 && mEndColor != -1) {
            gd = new GradientDrawable(Orientation.BL_TR, new int[]{mBeginColor, mEndColor});
        } else {
            gd = new GradientDrawable();
            gd.setColor(mSolidColor);
        }
        gd.setCornerRadii(new float[]{dip2px(mCornerRadiusLt), dip2px(mCornerRadiusLt),
                dip2px(mCornerRadiusRt), dip2px(mCornerRadiusRt), dip2px(mCornerRadiusRb),
                dip2px(mCornerRadiusRb), dip2px(mCornerRadiusLb), dip2px(mCornerRadiusLb),});

        gd.setStroke(dip2px(mStokeWidth), mStokeColor);
        setBackgroundDrawable(gd);

    }

    /**
     * Adds 0.5 before truncating to round, e.g. 20 dp at density 1.5 gives (int)(30.5) = 30.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    /**
     * Builds a gradient, or a plain fill with the solid color when a color is -1.
     */
    public void refreshStokeColor(int strokeColor) {
        // Returns without rebuilding when the color is unchanged.
        if (mStokeColor != strokeColor) {
            mStokeColor = strokeColor;
            GradientDrawable gd
                    = new GradientDrawable(Orientation.BL_TR, new int[]{mBeginColor, mEndColor});
            gd.setCornerRadii(new float[]{dip2px(mCornerRadiusLt), dip2px(mCornerRadiusLt),
                    dip2px(mCornerRadiusRt), dip2px(mCornerRadiusRt), dip2px(mCornerRadiusRb),
                    dip2px(mCornerRadiusRb), dip2px(mCornerRadiusLb), dip2px(mCornerRadiusLb)});
            if (mBeginColor == -1 || mEndColor == -1) {
                gd.setColor(mSolidColor);
            }

            gd.setStroke(dip2px(mStokeWidth), mStokeColor);
            setBackgroundDrawable(gd);
        }
    }
}
