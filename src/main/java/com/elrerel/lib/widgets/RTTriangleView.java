/*
 * Fills a right triangle whose right angle is at the top-left corner, in orange until setColor
 * changes it. onMeasure stores the measured width and height in fields, and drawTriangle builds
 * the path from them, so the shape spans the measured size.
 */
package com.elrerel.lib.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 *直角三角形
 */
public class RTTriangleView extends View {

    private Paint paint;
    private Path path;
    private int color;
    private int width = 0;
    private int height = 0;
    public RTTriangleView(Context context) {
        super(context);
        init();
    }

    public RTTriangleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RTTriangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 画三角形
     */
    private void drawTriangle(Canvas canvas) {
        // Resetting clears the previous draw's path, so points are not appended to it on each
        // redraw.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(0, height);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void init() {
        //默认填充色橙色
        color = Color.parseColor("#FE8207");
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);//抗锯齿
        paint.setStyle(Paint.Style.FILL);//填充实心
        path = new Path();
    }

    /**
     * 根据xml的设定获取尺寸
     */
    private int measureSize(int measureSpec, int defaultSize) {
        // Sizes are in pixels, not dp. With a default of 48, AT_MOST 100 gives 48, AT_MOST 30
        // gives 30, EXACTLY 100 gives 100, and UNSPECIFIED gives 48.
        int result = defaultSize;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case View.MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            case View.MeasureSpec.AT_MOST:
                result = Math.min(specSize, defaultSize);
                break;
            case View.MeasureSpec.EXACTLY:
                result = specSize;
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTriangle(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // setMeasuredDimension immediately replaces the superclass measurement with the sizes
        // computed here, which default to 48 by 24 px.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = measureSize(widthMeasureSpec, 48);//根据xml设定的大小进行设定宽度
        height = measureSize(heightMeasureSpec, 24);
        setMeasuredDimension(width, height);
    }

    /**
     * 重设颜色
     *
     * @param color 色值
     */
    public void setColor(int color) {
        this.color = color;
        // The paint is updated as well as the field because drawing reads only the paint;
        // invalidate schedules the redraw.
        paint.setColor(color);
        invalidate();
    }

}
