/*
 * Shows and hides one app-wide loading dialog kept in a static field. Showing a new dialog first
 * dismisses any that is still on screen, and hideLoadingDialog dismisses the dialog and forgets
 * it. Both methods catch every exception and only print its stack trace.
 */
package com.elrerel.lib.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elrerel.lib.R;

import java.lang.ref.WeakReference;

public class RTLoadingUtils {


    /**
     * This is the only reference to the current dialog. A dialog the user cancels with Back is no
     * longer showing, so it stays referenced until the next show replaces it.
     */
    private static AlertDialog loadingDialog;

    public static  void showLoadingDialog(Context context){
        showLoadingDialog(context,"");
    }

    public static void showLoadingDialog(Context context,String content) {

        try {
            // Contexts that are not an Activity get no dialog at all.
            if (context instanceof Activity) {
                final WeakReference<Activity> activityWeakReference = new WeakReference<Activity>((Activity) context);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }

                // A finishing Activity gets no new dialog, but any previous dialog has already
                // been dismissed above.
                if (activityWeakReference.get().isFinishing()) {
                    return;
                }
                loadingDialog = new AlertDialog.Builder(activityWeakReference.get(), R.style.rt_dialog_loading_style).create();
                if (loadingDialog.getWindow() != null) {
                    loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
                }
                loadingDialog.setCancelable(true);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
                View view = View.inflate(activityWeakReference.get(), R.layout.rt_dialog_loading, null);
                TextView message = view.findViewById(R.id.loading_message);
                // Null or empty content falls back to the built-in loading text.
                message.setText(TextUtils.isEmpty(content)?"正在加载...":content);
                loadingDialog.setContentView(view);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void hideLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }



}
