/*
 * Draws a RelativeLayout's background from the box_layout attributes and, when enabled, recolors
 * it while the user presses it. The constructor builds one GradientDrawable and keeps it in g.
 * Every later color change (setColors, setBoxColor, setBoxBackColor) edits g in place and sets it
 * again as the background. Touch recoloring only runs after setClickStatus(true). While pressed,
 * it uses downColor for stroke and fill; downColor stays 0 until setDownColor is called. On
 * release it restores normalStrokeColor and normalBackgroundColor, which are copied at
 * construction.
 */
package com.torravio.app.task.jtrw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.torravio.app.task.jtrw.R;

import app.download.UploadFileUtils;

public class BoxRelativeLayout extends RelativeLayout {
    public int strokeColor;
    public int backgroundColor;
    public float strokeWidth;
    public int cornerRadius;
    public boolean clickable = false;
    public boolean needRestore = true;
    public boolean needPressColor = true;
    public float downX;
    public float downY;
    public int downColor;
    public int normalBackgroundColor;
    public int normalStrokeColor;
    public GradientDrawable g;
    public int orient;
    public boolean gradient;
    public int leftColor;
    public int rightColor;
    public Context context;

    public int viewWidth;
    public int viewHeight;

    public BoxRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(context,attributeSet);
    }

    public final void initAttributes(Context context,AttributeSet attributeSet) {
        //打开TypedArray，根据在attr.xml配置的属性进行取值
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.box_layout);
        cornerRadius = (int) typedArray.getDimension(R.styleable.box_layout_boxroundedSize, 10);
        strokeColor = typedArray.getColor(R.styleable.box_layout_boxColor, 0xD3D3D3);
        backgroundColor = typedArray.getColor(R.styleable.box_layout_backgroudColor,0xffffff);
        // Stored in dp: the pixel dimension is divided by density, so 6 px at density 3 gives 2.0,
        // and the default, equal to density, gives 1.0. Each stroke call passes this value through
        // dpToPx.
        strokeWidth = typedArray.getDimension(R.styleable.box_layout_boxwideSize, context.getResources().getDisplayMetrics().density) / context.getResources().getDisplayMetrics().density;
        normalBackgroundColor = backgroundColor;
        normalStrokeColor = strokeColor;
        gradient = typedArray.getBoolean(R.styleable.box_layout_gradient,false);
        // 1 selects LEFT_RIGHT and 2 selects TOP_BOTTOM, with 1 as the default; when gradient is
        // on, g is created only for these two values.
        orient = typedArray.getInteger(R.styleable.box_layout_orient,1);
        leftColor =  typedArray.getColor(R.styleable.box_layout_leftColor,0xffffff);
        rightColor = typedArray.getColor(R.styleable.box_layout_rightColor,0xffffff);

        this.context = context;

        int topleftRound = (int) typedArray.getDimension(R.styleable.box_layout_topleft,0);
        int toprightRound = (int) typedArray.getDimension(R.styleable.box_layout_topright,0);
        int bottomleftRound = (int) typedArray.getDimension(R.styleable.box_layout_bottomleft,0);
        int bottomrightRound = (int) typedArray.getDimension(R.styleable.box_layout_bottomright,0);
        // Holds each corner's x and y radius in GradientDrawable's order: top-left, top-right,
        // bottom-right, bottom-left.
        float[] rids = { topleftRound, topleftRound, toprightRound, toprightRound, bottomrightRound, bottomrightRound, bottomleftRound, bottomleftRound };
        int strokeWidthPx = UploadFileUtils.dpToPx(context, strokeWidth);
        // Unlike the solid branch, the gradient shape gets no backgroundColor, but it still gets
        // corners and a stroke.
        if(gradient){
            int colors[] = {leftColor, rightColor};
            if(1==orient){
                g = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,colors);
            }else if(2==orient){
                g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors);
            }
            // Any per-corner radius above zero wins over the uniform cornerRadius, which defaults
            // to 10 px.
            if (topleftRound>0 || toprightRound>0 || bottomleftRound>0|| bottomrightRound>0) {
                g.setCornerRadii(rids);
            }else{
                g.setCornerRadius(cornerRadius);
            }
            g.setStroke(strokeWidthPx, strokeColor);
        }else{
            g = new GradientDrawable();
            if (topleftRound>0 || toprightRound>0 || bottomleftRound>0|| bottomrightRound>0) {
                g.setCornerRadii(rids);
            }else{
                g.setCornerRadius(cornerRadius);
            }
            g.setStroke(strokeWidthPx, strokeColor);
            g.setColor(backgroundColor);
        }
        applyBackground();
        typedArray.recycle();
    }

    public void setClickStatus(boolean status){
        clickable = status;
    }

    public void setDownColor(int downColor){
        this.downColor = downColor;
    }

    public final void applyBackground() {
        setBackground(g);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(clickable){
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                viewWidth = getWidth();
                viewHeight = getHeight();
                downX = event.getX();
                downY = event.getY();
                // Only a press inset 6 px from the left and right edges and 10 px from the top and
                // bottom gets the press color. In a 100 x 50 view, x must lie between 6 and 94 and
                // y between 10 and 40. Only such a press resets both flags.
                if( (downX>6 && downX<viewWidth-6) && (downY>10 && downY<viewHeight-10)) {
                    setColors(downColor,downColor);
                    needRestore = true;
                    needPressColor = true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Release always restores the normal colors, even if no press color was shown.
                setColors(normalStrokeColor,normalBackgroundColor);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // A move more than 6 px horizontally or 10 px vertically from the down point
                // restores the normal colors at most once per press. Staying within that range
                // reapplies downColor at most once, guarded by needPressColor.
                if ((event.getX()-downX)>6 || ((downX-event.getX())>6) || ((event.getY()-downY)>10 || (downY-event.getY())>10)) {
                    if(needRestore){
                        setColors(normalStrokeColor,normalBackgroundColor);
                        needRestore = false;
                    }
                }else{
                    if(needPressColor){
                        setColors(downColor,downColor);
                        needPressColor = false;
                    }
                }
            }
            // Cancel, e.g. when a parent takes over the gesture, also restores the normal colors.
            if(event.getAction()==MotionEvent.ACTION_CANCEL){
                setColors(normalStrokeColor,normalBackgroundColor);
            }
        }
        // Recoloring never consumes the event; the parent's result is returned.
        return super.onTouchEvent(event);
    }

    //改变颜色
    public void setColors(int strokeColor,int backgroundColor){
        // g is changed in place and set again as the background. In gradient mode a press color
        // replaces the gradient with a solid color, and the normal colors bring the gradient back.
        if (null != g) {
            // Setting the stroke again needs a width, which is computed from strokeWidth the same
            // way as at construction.
            int strokeWidthPx = UploadFileUtils.dpToPx(context, strokeWidth);
            g.setStroke(strokeWidthPx, strokeColor);
            if (gradient && strokeColor == normalStrokeColor && backgroundColor == normalBackgroundColor) {
                g.setColors(new int[]{leftColor, rightColor});
            } else {
                g.setColor(backgroundColor);
            }
            applyBackground();
        }
    }

    /**
     * 设置框颜色
     */
    public void setBoxColor(int color){
        // Changes only the drawable, not normalStrokeColor, so the next release or cancel brings
        // back the attribute color.
        if (null != g) {
            int strokeWidthPx = UploadFileUtils.dpToPx(context, strokeWidth);
            g.setStroke(strokeWidthPx, color);
            applyBackground();
        }
    }
    /**
     * 设置背景颜色
     */
    public void setBoxBackColor(int color){
        // Also leaves normalBackgroundColor alone, so a later restore undoes it. In gradient mode
        // the solid color replaces the gradient until setColors restores it.
        if (null != g) {
            g.setColor(color);
            applyBackground();
        }
    }

    public void setSizeListener(SizeListener sizeListener){
    }

    public interface SizeListener{
    }
}
