/*
 * Combines two matrices into a third: baseMatrix fits the picture into the padded area, suppMatrix
 * holds the user's zoom and pan, and drawMatrix is their product, which is handed to the
 * ImageView. Every gesture and every change of picture or size ends in applyMatrix, which centres
 * or pulls in the picture and then shows it. Touches go both to a tap detector for single and
 * double taps and to a TouchGestureDetector, which calls back onDrag and onScale.
 */
package com.elrerel.lib.widgets.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.gesture.GestureListener;
import app.gesture.TouchGestureDetector;

/**
 * Image view that fits its picture, zooms with two fingers or a double tap (1x to 3x), pans a
 * zoomed picture, and reports single taps on or beside the picture.
 */
public class PhotoView extends ImageView implements GestureListener {
    private static final float MAX_SCALE = 3f;
    private final Matrix baseMatrix = new Matrix();
    /**
     * Identity means the fitted picture at 1x. getScale reads the x scale, which equals the y
     * scale because every scale applied here is uniform.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Base first, then supp. getDisplayRect maps through this matrix, so it must be up to date
     * before the rect is read.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final TouchGestureDetector touchDetector;
    private final GestureDetector tapDetector;
    private OnPhotoTapListener photoTapListener;
    private OnOutsidePhotoTapListener outsidePhotoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        touchDetector = new TouchGestureDetector(context, this);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (rect != null && rect.contains(e.getX(), e.getY())) {
                    if (photoTapListener != null) {
                        // The position inside the picture as fractions: a tap 50 px right of the
                        // left edge of a 200 px wide picture gives x 0.25.
                        photoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    }
                } else if (outsidePhotoTapListener != null) {
                    outsidePhotoTapListener.onOutsidePhotoTap(PhotoView.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Above 1.01x a double tap goes back to 1x; otherwise it zooms to 2x around the
                // tap. At 3x the factor is 1/3, and at 1x it is 2.
                onScale(getScale() > 1.01f ? 1f / getScale() : 2f, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        outsidePhotoTapListener = listener;
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can call this method before the field initializers have run,
        // while baseMatrix is still null.
        if (baseMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Any new frame drops the user's zoom and pan and fits the picture again.
        resetMatrix();
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap detector's result is stored first so the || below cannot skip the gesture
        // detector; both detectors see every event.
        boolean handled = tapDetector.onTouchEvent(event);
        return touchDetector.onTouchEvent(event) || handled;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Drags are ignored while two fingers are scaling, so the picture does not also slide.
        if (touchDetector.isScaling()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
        // At 1x the parent may take the drag, for example to page; when zoomed, the drag stays
        // here.
        getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f);
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Clamps the resulting scale to the range 1x to 3x and applies only the factor that
        // reaches it. At 2.5x, a factor of 1.5 would give 3.75, so the scale becomes 3 and the
        // factor applied is 1.2.
        float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * scaleFactor));
        float factor = target / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /** The picture's bounds on screen, or null without a picture. */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    private void resetMatrix() {
        Drawable d = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        // Without a picture or a laid-out size, baseMatrix stays identity and the picture is drawn
        // at its own size.
        if (d != null && width > 0 && height > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Keeps the picture covering the view where it is larger, else centred, then shows it. */
    private void applyMatrix() {
        // drawMatrix is built once so that getDisplayRect can measure the picture, then built
        // again after the correction has been added to suppMatrix.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            suppMatrix.postTranslate(correction(rect.left, rect.right, getWidth()), correction(rect.top, rect.bottom, getHeight()));
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        setImageMatrix(drawMatrix);
    }

    private static float correction(float start, float end, int viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            // Example: with a view of 1000 and a picture of 600 starting at 100, the picture moves
            // by 200 - 100 = 100, so it spans 200 to 800.
            return (viewSize - size) / 2 - start;
        }
        // A larger picture never leaves a gap: a left edge at 50 moves back by 50, and a right
        // edge at 900 in a view of 1000 moves right by 100.
        if (start > 0) {
            return -start;
        }
        return end < viewSize ? viewSize - end : 0;
    }
}
