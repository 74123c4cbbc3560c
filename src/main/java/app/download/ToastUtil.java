/*
 * Wraps Toast.makeText; the toast is only created here, so callers must call show on the toast
 * field themselves.
 */
package app.download;

import android.content.Context;
import android.widget.Toast;

/** Holds a toast made for the SDK; callers show it through the public field. */
public class ToastUtil {
    public final Toast toast;

    private ToastUtil(Toast toast) {
        this.toast = toast;
    }

    public static ToastUtil makeText(Context context, String text, int duration) {
        return new ToastUtil(Toast.makeText(context, text, duration));
    }
}
