/*
 * Builds an overlay label for a service: the constructor makes a white-on-colour TextView, window
 * params for it, and a tap handler. Nothing here adds the view to the window manager; the fields
 * carry what that step needs. FloatingTaskWindow shares the static overlayParams, label and
 * backToApp, so changing them changes both floating windows.
 */
package app.download;

import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/** The screenshot helper's floating label over other apps; a tap goes back to this app. */
public class FloatWindowView {
    public final Context context;
    public final TextView rootView;
    public final WindowManager windowManager;
    public final WindowManager.LayoutParams layoutParams = overlayParams();

    public FloatWindowView(Service service, String title) {
        context = service;
        windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        rootView = label(service, title);
        rootView.setOnClickListener(FloatWindowView::backToApp);
    }

    /** A window over other apps, at the left edge, that takes no keys. */
    public static WindowManager.LayoutParams overlayParams() {
        // TYPE_APPLICATION_OVERLAY exists from Android O and needs the permission to draw over
        // other apps before the window can be added. FLAG_NOT_FOCUSABLE lets keys and the keyboard
        // go to the app below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        return params;
    }

    public static TextView label(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(0xCC1F6FEB);
        // Padding is in raw pixels, so it looks smaller on denser screens.
        label.setPadding(24, 16, 24, 16);
        return label;
    }

    public static void backToApp(View view) {
        Context context = view.getContext();
        // The view's context is the service, so AppUtils adds FLAG_ACTIVITY_NEW_TASK.
        // getLaunchIntentForPackage gives null for an app with no launcher activity, and that null
        // throws in AppUtils.startActivity.
        AppUtils.startActivity(context, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }
}
