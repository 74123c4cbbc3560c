/*
 * A three-line overlay for the try countdown: title, time and an arrow stacked vertically in one
 * LinearLayout, using FloatWindowView's params and label styling. updateText refreshes the first
 * two lines and hideArrow removes the third. canOpen starts as false and decides whether a tap
 * goes back to this app.
 */
package app.download;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravio.app.task.jtrw.mzqjtrw.service.AppMonitorService;

/**
 * The floating countdown over the tried app: a title, the time left, and once the time is up an
 * arrow; a tap then goes back to this app.
 */
public class FloatingTaskWindow {
    public final Context context;
    public final LinearLayout floatView;
    public final TextView titleView;
    public final TextView timeView;
    public final View arrowView;
    public final WindowManager windowManager;
    public final WindowManager.LayoutParams layoutParams = FloatWindowView.overlayParams();
    public boolean canOpen;

    public FloatingTaskWindow(AppMonitorService service) {
        context = service;
        windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        floatView = new LinearLayout(service);
        floatView.setOrientation(LinearLayout.VERTICAL);
        titleView = FloatWindowView.label(service, "");
        timeView = FloatWindowView.label(service, "");
        arrowView = FloatWindowView.label(service, "←");
        floatView.addView(titleView);
        floatView.addView(timeView);
        floatView.addView(arrowView);
        // The labels have no click listeners and TextViews are not clickable by default, so a tap
        // on any line reaches this listener. While canOpen is false, a tap does nothing.
        floatView.setOnClickListener(view -> {
            if (canOpen) {
                FloatWindowView.backToApp(view);
            }
        });
    }

    /** A null time hides the time line. */
    public void updateText(String title, String time) {
        titleView.setText(title);
        timeView.setText(time);
        // GONE rather than INVISIBLE lets the layout close the gap, so the window shrinks. The
        // title line is always shown, even when empty.
        timeView.setVisibility(time == null ? View.GONE : View.VISIBLE);
    }

    public void hideArrow() {
        arrowView.setVisibility(View.GONE);
    }
}
