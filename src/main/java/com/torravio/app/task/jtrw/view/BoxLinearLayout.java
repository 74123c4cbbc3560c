/*
 * Styles a LinearLayout from the box_layout XML attributes by building one GradientDrawable
 * background in the constructor, which nothing changes later. Gradient mode draws a top-to-bottom
 * blend of leftColor and rightColor with no stroke or corners. The normal mode draws a filled
 * shape with a stroke and rounded corners.
 */
package com.torravio.app.task.jtrw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torravio.app.task.jtrw.R;

import app.download.UploadFileUtils;

public class BoxLinearLayout extends LinearLayout {
    public int strokeColor;
    public int backgroundColor;
    public float strokeWidth;
    public int cornerRadius;
    public boolean gradient;
    public int leftColor;
    public int rightColor;

    public BoxLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context,attributeSet);
    }

    public final void init(Context context,AttributeSet attributeSet) {
        //打开TypedArray，根据在attr.xml配置的属性进行取值
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.box_layout);
        // getDimension returns pixels, so the default of 10 means 10 px, not dp, and the cast
        // drops any fraction.
        cornerRadius = (int) typedArray.getDimension(R.styleable.box_layout_boxroundedSize, 10);
        strokeColor = typedArray.getColor(R.styleable.box_layout_boxColor, 0xD3D3D3);
        backgroundColor = typedArray.getColor(R.styleable.box_layout_backgroudColor,0xffffff);

        // The width is truncated to a whole number of pixels.
        strokeWidth = (int) typedArray.getDimension(R.styleable.box_layout_boxwideSize, UploadFileUtils.dpToPx(context, 1));
        gradient = typedArray.getBoolean(R.styleable.box_layout_gradient,false);
        leftColor = typedArray.getColor(R.styleable.box_layout_leftColor,0xffffff);
        rightColor = typedArray.getColor(R.styleable.box_layout_rightColor,0xffffff);

        int topleftRound = (int) typedArray.getDimension(R.styleable.box_layout_topleft,0);
        int toprightRound = (int) typedArray.getDimension(R.styleable.box_layout_topright,0);
        int bottomleftRound = (int) typedArray.getDimension(R.styleable.box_layout_bottomleft,0);
        int bottomrightRound = (int) typedArray.getDimension(R.styleable.box_layout_bottomright,0);
        // GradientDrawable takes an x and a y radius for each corner in the order top-left,
        // top-right, bottom-right, bottom-left, so each value appears twice.
        float[] rids = { topleftRound, topleftRound, toprightRound, toprightRound, bottomrightRound, bottomrightRound, bottomleftRound, bottomleftRound };
        int strokeWidthPx = (int) strokeWidth;
        // The gradient branch ignores backgroundColor, strokeColor, strokeWidth and every radius.
        if(gradient){
            int colors[] = {leftColor, rightColor};
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors);
            setBackground(gradient);
        }else{
            GradientDrawable pressGd = new GradientDrawable();
            // Any per-corner radius above zero wins, and the uniform cornerRadius is not used;
            // with all four at 0, every corner gets cornerRadius.
            if (topleftRound>0 || toprightRound>0 || bottomleftRound>0|| bottomrightRound>0) {
                pressGd.setCornerRadii(rids);
            }else{
                pressGd.setCornerRadius(cornerRadius);
            }
            pressGd.setStroke(strokeWidthPx, strokeColor);
            pressGd.setColor(backgroundColor);
            setBackground(pressGd);
        }
        // Every attribute is read before recycle, since the TypedArray can't be used afterwards.
        typedArray.recycle();
    }

}
