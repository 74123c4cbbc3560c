/*
 * Paints a list background from a vertical gradient with faint white circles on top. onLayout
 * caches the size and rebuilds the gradient and circle geometry whenever it changes. The gradient
 * comes from three stop colors, which all start as one blue; the single theme color is used only
 * when one of those stops is empty. With hideArc true the gradient fills the whole view under two
 * circles; otherwise a rectangle plus a 40 px half-oval bottom carry three circles.
 */
package com.elrerel.lib.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class RTTaskListBgView extends View {

    private String beginColor,centerColor,endColor;

    /**
     * This stores the theme color, but resetGradient reads it only when a stop color is empty.
     * While all three stops are set, this call leaves the gradient unchanged.
     */
    public void setBackGroundColor(String tempColor){
        this.themeColor  = tempColor;
        resetGradient();
        postInvalidate();
    }

    private String themeColor,themeColorTop ,themeColorBotton;
    private boolean hideArc = true;
    private final  int ARC_HEIGHT =40;
    private final String DEFAULT_THEME_COLOR = "#245AFA";
    private int viewW,viewH;
    private int circle1X,circle1Y,circle1Radius,circle2X,circle2Y,circle2Radius,circle3X,circle3Y ,circle3Radius;
    private Paint squarePaint,arcPaint,circlePaint;


    private int StringToColor(String colorString){
        int color = Integer.parseInt(colorString.substring(2),16);
        color= 255<<24 | color;
        return color;
    }

    private void initData(AttributeSet attributeSet){

        squarePaint = new Paint();
        squarePaint.setStrokeWidth(1f);
        squarePaint.setAntiAlias(true);
        squarePaint.setStyle(Paint.Style.FILL);

        arcPaint = new Paint();
        arcPaint.setStrokeWidth(1f);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.FILL);

        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.parseColor("#ffffff"));
        circlePaint.setAlpha(25);
        // The stops and the theme all get the same value, so the gradient is one solid color until
        // setBackGroundColor supplies different stops.
        this.beginColor = this.centerColor = this.endColor = this.themeColor = "#1F71FF";


    }

    private void resetCircleData(){
        circle1Radius = (int)(viewH*0.7);
        circle1X = (int)(circle1Radius*0.8);
        circle1Y= (int)(circle1Radius*0.25);
        circle2Radius= (int)(viewH*0.55);
        circle2X = (int)(circle2Radius*0.0);
        circle2Y = (int)(circle2Radius*0.1);
        circle3Radius = (int)(viewH*0.65);
        circle3X = (int)(viewW*0.9);
        // For example, viewW 400 and viewH 300 give circle 3 radius 195 centered at (360, 360),
        // which is 60 px below the bottom edge. This circle is drawn only when hideArc is false.
        circle3Y = (int)(viewH*1.2);
    }
    private void resetGradient(){
        if(squarePaint!=null&&arcPaint!=null){
            Shader gradient ;
            if(!(TextUtils.isEmpty(beginColor)||TextUtils.isEmpty(centerColor)||TextUtils.isEmpty(endColor))){
                // With stops at 0, 0.2, 0.8 and 1, the begin color fills the top fifth, blends to
                // the center color at 80% of the height, and then to the end color at the bottom.
                gradient = new LinearGradient(0, 0, 0, viewH,new int[] {Color.parseColor(beginColor),Color.parseColor(beginColor), Color.parseColor(centerColor), Color.parseColor(endColor)}, new float[]{ 0, 0.2f, 0.8f, 1}, Shader.TileMode.MIRROR);
            }else{
                themeColorTop = themeColor;
                // Inserting D1 after # makes a #RRGGBB theme the same color at alpha D1 for the
                // bottom. The theme must be in #RRGGBB form, because a longer string makes
                // Color.parseColor throw.
                themeColorBotton=themeColor.replace("#","#D1");
                gradient = new LinearGradient(viewW/2, 0, viewW/2,viewH, Color.parseColor(themeColorTop), Color.parseColor(themeColorBotton),  Shader.TileMode.MIRROR);
            }
            squarePaint.setShader(gradient);
            arcPaint.setShader(gradient);
        }
    }
    public RTTaskListBgView(Context context) {
        super(context);
        initData(null);
    }

    public RTTaskListBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(attrs);
    }

    public RTTaskListBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if(hideArc){
            canvas.drawRect(new RectF(0, 0, viewW, viewH), squarePaint);
            canvas.drawCircle(circle1X,circle1Y,circle1Radius,circlePaint);
            canvas.drawCircle(circle2X,circle2Y,circle2Radius,circlePaint);
        }else{
            canvas.drawRect(new RectF(0, 0, viewW, viewH - ARC_HEIGHT), squarePaint);
            // The oval spans the bottom 80 px, and the 180 degree sweep from 360 keeps its lower
            // half, closing the 40 px gap left under the rectangle.
            canvas.drawArc(new RectF(0, viewH - ARC_HEIGHT*2, viewW, viewH), 360, 180, true, arcPaint);
            canvas.drawCircle(circle1X,circle1Y,circle1Radius,circlePaint);
            canvas.drawCircle(circle2X,circle2Y,circle2Radius,circlePaint);
            canvas.drawCircle(circle3X,circle3Y,circle3Radius,circlePaint);
        }
        canvas.restore();

    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(viewW!=getWidth()||viewH!=getHeight()){
            viewW=getWidth();viewH=getHeight();
            resetGradient();
            resetCircleData();
            postInvalidate();
        }
    }


    public void setBackGroundColor(String beginColor,String centerColor,String endColor){
        this.beginColor = beginColor;
        this.centerColor = centerColor;
        this.endColor = endColor;
        resetGradient();
        postInvalidate();
    }


}
