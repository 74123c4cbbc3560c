/*
 * Receives drag deltas, fling start and velocity, and pinch scale with focus.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 单指拖动 + 双指缩放(焦点) + 快速滑动惯性
 */
public class TouchGestureDetector {

    public GestureListener listener;

    /**
     * Position the next drag delta is measured from; until dragging starts it stays at the down
     * point, so the slop test measures total travel rather than per-event movement.
     */
    public float lastX;
    public float lastY;
    public boolean dragging;
    public VelocityTracker velocityTracker;
    /**
     * Scaled for screen density by ViewConfiguration, in pixels per second.
     */
    public final float minFlingVelocity;

    public final ScaleGestureDetector scaleDetector;
    /**
     * Scaled for screen density by ViewConfiguration, in pixels.
     */
    public final float touchSlop;

    // 当前有效手指的 ID（可能在某次事件后改变）
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    // 取 activePointerId 在本次事件中的 index（默认第一根手指）
    public int activePointerIndex = 0;

    public TouchGestureDetector(Context context, GestureListener listener) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        this.listener = listener;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                final float scaleFactor = detector.getScaleFactor();
                // Returning false tells the detector this event was not handled, so it keeps
                // accumulating movement until a later event is handled and the next valid factor
                // covers the skipped step.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                if (scaleFactor >= 0) {
                    TouchGestureDetector.this.listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {

            }

        });
    }

    /**
     * The index was computed at the end of the previous event, so it can be stale or -1 once that
     * pointer is gone, which is when the fallback below is used.
     */
    public final float getPointerX(MotionEvent e) {
        try {
            return e.getX(activePointerIndex);
        } catch (Exception ex) {
            // 兜底：getX(index) 抛异常时回退到 getX()
            return e.getX();
        }
    }

    public final float getPointerY(MotionEvent e) {
        try {
            return e.getY(activePointerIndex);
        } catch (Exception ex) {
            return e.getY();
        }
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    /**
     * Always returns true: handleMotion does, and an IllegalArgumentException from either detector
     * leaves retVal at its initial true, though it also skips handleMotion for that event.
     * handleMotion runs even while a pinch is in progress, so two fingers moving together can
     * produce both drag and scale callbacks.
     */
    public boolean onTouchEvent(MotionEvent e) {
        boolean retVal = true;
        // Dispatch touch event to scale detector
        try {
            scaleDetector.onTouchEvent(e);
            retVal = handleMotion(e);
        } catch (IllegalArgumentException ex) {
            // pointer index out of range: treat the event as consumed
        }
        return retVal;
    }

    public final boolean handleMotion(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // 记录第一个手指
                activePointerId = event.getPointerId(0);
                // A fresh tracker for each gesture; it is recycled and nulled on UP or CANCEL.
                velocityTracker = VelocityTracker.obtain();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
                lastX = getPointerX(event);
                lastY = getPointerY(event);
                dragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = getPointerX(event);
                final float y = getPointerY(event);
                final float dx = x - lastX;
                final float dy = y - lastY;
                // Example: with touchSlop 8, a first move of (6, 6) from the down point gives
                // about 8.49, so dragging starts and the first onDrag receives the whole (6, 6).
                if (!dragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }
                // Movements reach the velocity tracker only after dragging starts, so motion
                // inside the slop does not affect fling speed.
                if (dragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }

                break;
            }
            case MotionEvent.ACTION_UP: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (dragging) {
                    // 只有在正在拖动时，才计算 fling
                    if (velocityTracker != null) {
                        lastX = getPointerX(event);
                        lastY = getPointerY(event);

                        velocityTracker.addMovement(event);
                        velocityTracker.computeCurrentVelocity(1000);
                        final float vX = velocityTracker.getXVelocity();
                        final float vY = velocityTracker.getYVelocity();

                        // Velocities are in pixels per second. Example: vX = -300, vY = 100,
                        // minFlingVelocity 50 gives max(300, 100) = 300, which passes, and onFling
                        // receives (300, -100) with both signs flipped.
                        if ((Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity)) {
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
            // dragging is not cleared here or on UP; only the next DOWN resets it, so isDragging
            // stays true after a drag ends.
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = MotionUtils.getActionIndex(event.getAction());
                final int pointerId = event.getPointerId(pointerIndex);
                // 当前用于拖动的主手指抬起了 → 切换到剩余手指，避免跳变
                if (pointerId == activePointerId) {
                    // Takes whichever of the first two pointers was not lifted as the new active
                    // one, and moves lastX/lastY to it so the next MOVE delta starts from that
                    // finger instead of jumping.
                    final int newIndex = (pointerIndex == 0) ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastX = event.getX(newIndex);
                    lastY = event.getY(newIndex);
                }
                break;
            }
        }
        // Recomputed after every event for use on the next one; with no active pointer it looks up
        // pointer id 0, and findPointerIndex gives -1 when that id is not in the event.
        activePointerIndex = event.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);
        return true;
    }
}
