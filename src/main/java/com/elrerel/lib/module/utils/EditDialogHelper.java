/*
 * Wraps a bottom sheet dialog holding a title and one edit field that writes straight into a
 * caller's TextView. show binds the target view and fills the field, and every text change is then
 * copied into that target. Because of this, the commit button only needs to dismiss, and edits are
 * kept even when the dialog is closed by tapping outside.
 */
package com.elrerel.lib.module.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrerel.lib.R;
import com.elrerel.lib.widgets.dialog.BottomLayoutDialog;

public class EditDialogHelper {

    private BottomLayoutDialog actionSheetDialog;
    private EditText dialog_invite_code_et;
    private TextView titleTv;
    /**
     * Target of the live copy; it is replaced on each show and kept after dismissal.
     */
    private TextView currentTextView;

    public EditDialogHelper(Context context) {
        actionSheetDialog = new BottomLayoutDialog(context);
        actionSheetDialog.setIsShowSoftInput(true);
        actionSheetDialog.builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .setContentView(getEditLayout(context));
    }

    private View getEditLayout(Context context) {

        View dialogView = View.inflate(context, R.layout.rt_layout_write_content, null);
        titleTv = dialogView.findViewById(R.id.titleTv);
        dialog_invite_code_et = dialogView.findViewById(R.id.invite_code_et);
        dialog_invite_code_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the current target at the time of each change, so after a new show the
                // edits go to the new view.
                TextView textView = getCurrentTextView(EditDialogHelper.this);
                if (textView != null) {
                    textView.setText(s);
                }
            }
        });
        TextView commitBtn = dialogView.findViewById(R.id.commit_btn);
        commitBtn.setOnClickListener(v -> {
            actionSheetDialog.dismiss();
        });
        return dialogView;
    }

    public void dismiss() {
        if (actionSheetDialog != null) {
            actionSheetDialog.dismiss();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        actionSheetDialog.setOnDismissListener(listener);
    }

    public static TextView getCurrentTextView(EditDialogHelper editDialogHelper) {
        return editDialogHelper.currentTextView;
    }

    public void show(String title, String content, TextView currentTextView) {
        if (actionSheetDialog != null) {
            actionSheetDialog.show();
            // The target must be set before the setText below, because setText fires
            // afterTextChanged and would otherwise copy the new content into the previous target.
            this.currentTextView = currentTextView;
            if (titleTv != null) titleTv.setText(title);
            if (dialog_invite_code_et != null) {
                dialog_invite_code_et.setText(content);
                dialog_invite_code_et.setEnabled(true);
                dialog_invite_code_et.setFocusable(true);
                dialog_invite_code_et.setFocusableInTouchMode(true);
                dialog_invite_code_et.requestFocus();
            }
        }
    }
}
