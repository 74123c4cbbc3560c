package app.gesture;

/**
 * Drag deltas are in pixels since the last reported drag. Fling velocities are in pixels per
 * second, negated.
 */
public interface GestureListener {
    void onDrag(float dx, float dy);
    void onFling(float startX, float startY, float velocityX, float velocityY);
    void onScale(float scaleFactor, float focusX, float focusY);
}
