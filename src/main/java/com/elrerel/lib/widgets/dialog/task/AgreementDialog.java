/*
 * Shows a text-only agreement dialog that closes when the confirm button or the area outside it is
 * tapped. The constructor stores the text, and onCreate inflates the layout, sizes the window to
 * its content, fills in the text and tints the confirm button with the theme colors.
 */
package com.elrerel.lib.widgets.dialog.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elrerel.lib.R;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.widgets.dialog.BaseDialog;
import com.elrerel.lib.widgets.text.CommonRadioTextView;

public class AgreementDialog extends BaseDialog {
    /**
     * Text to display. It is kept until onCreate because the views do not exist yet when the
     * constructor runs.
     */
    private final String content;

    public AgreementDialog(Context context,String content) {
        super(context, R.style.rt_alert_dialog);
        this.content = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rt_layout_dialog_agreement);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Wrap content on both axes so the window is sized by the layout's own measurements.
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        TextView tvContent = findViewById(R.id.tv_agreement_content);
        // A null or empty string leaves the layout's own text in place.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        CommonRadioTextView btnConfirm = findViewById(R.id.btn_agreement_confirm);
        btnConfirm.refreshBackground(CommonThemeUtils.getThemeColor80(), CommonThemeUtils.getThemeColor());
        btnConfirm.setOnClickListener(view -> dismiss());
    }

}
