/*
 * Base dialog that drops the title bar, hides the soft keyboard before each dismiss, and will not
 * show once its Activity is finishing or destroyed. Each constructor calls initData, which stores
 * the context and requests the no-title feature before any content is set. show checks isDestroyed
 * on the stored context. dismiss, including the one run by back, calls closeIme first.
 */
package com.elrerel.lib.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrerel.lib.widgets.dialog.helper.DetachableDismissListener;

public class BaseDialog extends Dialog {
    /**
     * Context given to the constructor; show and closeIme read it.
     */
    public Context rootContext;
    
    private void initData(Context context) {
        rootContext = context;
        // Window features must be requested before content is added, so this runs from the
        // constructor and not later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    
    public BaseDialog(@NonNull Context context) {
        super(context);
        initData(context);
    }
    
    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initData(context);
    }
    
    public BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initData(context);
    }
    
    /**
     * 隐藏键盘
     */
    public void closeIme() {
        InputMethodManager imm = (InputMethodManager) rootContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs a focused view that has a window token; if nothing is focused, the keyboard is
        // left alone.
        if (imm != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
    @Override
    public void dismiss() {
        // Runs before super.dismiss so the focused view still has its window token.
        closeIme();
        super.dismiss();
    }
    
    public Context getRootContext() {
        return rootContext;
    }
    
    /**
     * Returns true when the context is missing or its activity is destroyed or finishing.
     */
    public boolean isDestroyed(Context context) {
        // The context must be an Activity or null: null counts as gone, and any other Context type
        // fails the cast below.
        if (context == null) {
            return true;
        }
        return ((Activity) context).isDestroyed() || ((Activity) context).isFinishing();
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // dismiss runs even when super.onBackPressed did nothing because the dialog is not
        // cancelable, so back always closes it.
        dismiss();
    }
    
    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        DetachableDismissListener wrappedListener = DetachableDismissListener.wrap(listener);
        super.setOnDismissListener(wrappedListener);
        // The dialog holds the wrapper, not the given listener, and clearOnDetach is called only
        // after the wrapper is registered.
        wrappedListener.clearOnDetach(this);
    }
    
    @Override
    public void show() {
        if (!isDestroyed(rootContext)) {
            super.show();
        }
    }
}
