/*
 * Paints a header background made of a gradient rectangle ending 40 px above the bottom, a
 * gradient half-oval filling those last 40 px, and three faint white circles. onLayout caches the
 * size and rebuilds the gradient and circle geometry whenever the width or height changes.
 * setBackGroundColor rebuilds only the gradient. Until the first layout, the fill paints carry no
 * shader.
 */
package com.elrerel.lib.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class RTPageHeaderBgView extends View {

    private final String DEFAULT_THEME_COLOR = "#1F71FF";
    private int viewW,viewH;
    private int circle1X,circle1Y,circle1Radius,circle2X,circle2Y,circle2Radius,circle3X,circle3Y,circle3Radius;
    private Paint squarePaint,arcPaint,circlePaint;
    private String themeColor = DEFAULT_THEME_COLOR;


    private int StringToColor(String colorString){
        int color = Integer.parseInt(colorString.substring(2),16);
        color= 255<<24 | color;
        return color;
    }

    private void initData(){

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

    }

    /**
     * Every value comes from the cached size. For example, viewW 400 and viewH 200 give circle 1
     * radius 140 at (112, 35), circle 2 radius 110 at (0, 11), and circle 3 radius 130 at (360,
     * 200).
     */
    private void resetCircleData(){
        circle1Radius = (int)(viewH*0.7);
        circle1X = (int)(circle1Radius*0.8);
        circle1Y= (int)(circle1Radius*0.25);
        circle2Radius= (int)(viewH*0.55);
        circle2X = (int)(circle2Radius*0.0);
        circle2Y = (int)(circle2Radius*0.1);
        circle3Radius = (int)(viewH*0.65);
        circle3X = (int)(viewW*0.9);
        circle3Y = (int)(viewH*1.0);
    }
    private void resetGradient(){
        if(squarePaint!=null&&arcPaint!=null){
            // Inserting D1 after # turns #RRGGBB into #D1RRGGBB, the same color with alpha D1. A
            // theme already in #AARRGGBB form gives ten digits, and Color.parseColor throws
            // IllegalArgumentException.
            String groundColorTop = themeColor,groundColorBotton=themeColor.replace("#","#D1");
            // This gradient is horizontal. With null positions the three colors sit at 0, 0.5 and
            // 1, so the left half is solid theme color and the right half fades to the translucent
            // copy.
            LinearGradient gradient = new LinearGradient(0, 0, viewW, 0,
                    new int[] {Color.parseColor(groundColorTop), Color.parseColor(groundColorTop), Color.parseColor(groundColorBotton)},
                    null, Shader.TileMode.MIRROR);
            squarePaint.setShader(gradient);
            arcPaint.setShader(gradient);
        }
    }
    public RTPageHeaderBgView(Context context) {
        super(context);
        initData();
    }

    public RTPageHeaderBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public RTPageHeaderBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        canvas.drawRect(new RectF(0, 0, viewW, viewH - 40), squarePaint);
        // The oval spans the bottom 80 px, and the 180 degree sweep starting at 360 keeps its
        // lower half, a 40 px bulge below the rectangle.
        canvas.drawArc(new RectF(0, viewH - 80, viewW, viewH), 360, 180, true, arcPaint);

        canvas.drawCircle(circle1X,circle1Y,circle1Radius,circlePaint);
        canvas.drawCircle(circle2X,circle2Y,circle2Radius,circlePaint);
        canvas.drawCircle(circle3X,circle3Y,circle3Radius,circlePaint);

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

    public void setBackGroundColor(String tempColor){
        themeColor = tempColor;
        resetGradient();
        postInvalidate();
    }

}
