/*
 * Adds nothing of its own: it only passes the context and the theme resource up to BaseDialog.
 */
package com.elrerel.lib.widgets.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The themed dialog that BottomLayoutDialog fills with its sheet.
 */
public class CustomDialog extends BaseDialog {

    public CustomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
}
