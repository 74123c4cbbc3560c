/*
 * Wraps a caller's dismiss listener so that the dialog holds this wrapper rather than the listener
 * itself. After wrap, call clearOnDetach with the dialog so the wrapper learns the dialog's
 * activity and watches its window. Until that call, the wrapper forwards every dismiss and never
 * drops the delegate.
 */
package com.elrerel.lib.widgets.dialog.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.View;

/**
 * Dismiss listener that hands every dismiss to the wrapped listener, and lets go of it once the
 * dialog's activity is destroyed, so a dialog that
 * outlives its page does not keep the caller's listener alive.
 */
public final class DetachableDismissListener implements DialogInterface.OnDismissListener {
    private DialogInterface.OnDismissListener delegate;
    private Activity owner;

    private DetachableDismissListener(DialogInterface.OnDismissListener delegate) {
        this.delegate = delegate;
    }

    public static DetachableDismissListener wrap(DialogInterface.OnDismissListener delegate) {
        return new DetachableDismissListener(delegate);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Delivered first: the one-dialog-at-a-time helpers reset their fields here.
        if (delegate != null) {
            delegate.onDismiss(dialog);
        }
    }

    /**
     * A dismissed dialog detaches its window before the dismiss is delivered, so a detach alone
     * does not drop the listener; only a detach after the activity is destroyed does.
     */
    public void clearOnDetach(Dialog dialog) {
        Context context = dialog.getContext();
        // Unwraps theme and other context wrappers until it reaches an Activity. An Application
        // context ends the walk without one, which leaves owner null, and then the delegate is
        // never dropped.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        owner = context instanceof Activity ? (Activity) context : null;
        // Without a window, no listener is added and the delegate is always kept.
        if (dialog.getWindow() == null) {
            return;
        }
        // Each call adds one more attach listener to the decor view.
        dialog.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (owner != null && owner.isDestroyed()) {
                    // Once dropped, the delegate is never restored, so later dismisses reach no
                    // one.
                    delegate = null;
                }
            }
        });
    }
}
