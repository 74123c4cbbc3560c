/*
 * Shows a dialog described by server data on top of the activity currently tracked by
 * ActivityManagerUtil. A single shared instance holds at most one system dialog and one picture
 * dialog. showDialog first dismisses whichever of them is showing, then picks a dialog kind from
 * DialogInfo.type and parses DialogInfo.dialogInfo as JSON into the matching bean. Each dialog
 * clears its own field when it is dismissed, which frees the slot for the next call.
 */
package com.elrerel.lib.module.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.elrerel.lib.module.bean.common.dialog.CommonPictureDialogBean;
import com.elrerel.lib.module.bean.common.dialog.DialogInfo;
import com.elrerel.lib.module.bean.dialog.SystemDialogBean;
import com.elrerel.lib.module.lifecycle.ActivityManagerUtil;
import com.elrerel.lib.module.xutils.jsonlib.JSON;
import com.elrerel.lib.widgets.dialog.PictureDialog;
import com.elrerel.lib.widgets.dialog.SystemDialog;

/**
 * 根据接口数据展示dialog帮助类
 */
public class ApiDialogHelper {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly constructed instance.
     */
    private volatile static ApiDialogHelper single;

    private SystemDialog systemDialog;

    private PictureDialog pictureDialog;


    public static ApiDialogHelper getInstance() {
        if (single == null) {
            synchronized (ApiDialogHelper.class) {
                if (single == null) {
                    single = new ApiDialogHelper();
                }
            }
        }
        return single;
    }

    private ApiDialogHelper() {
    }

    /**
     * Only the type strings "system" and "picture" lead to a dialog; an empty or any other type
     * does nothing.
     */
    private void showDialogForType(DialogInfo dialogInfo) {
        if (dialogInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(dialogInfo.type)) {
            return;
        }
        switch (dialogInfo.type) {
            case "system":
                // The JSON payload in dialogInfo.dialogInfo is parsed into the bean class chosen
                // by the type.
                SystemDialogBean systemDialogBean = JSON.parse(dialogInfo.dialogInfo, SystemDialogBean.class);
                showSystemDialog(systemDialogBean);
                break;
            case "picture":
                CommonPictureDialogBean commonPictureDialogBean = JSON.parse(dialogInfo.dialogInfo, CommonPictureDialogBean.class);
                showPictureDialog(commonPictureDialogBean);
                break;
            default:
                break;
        }
    }

    /**
     * 显示图片dialog
     */
    private void showPictureDialog(CommonPictureDialogBean bean) {
        // Nothing is built when the bean is null or a picture dialog is already held. In that case
        // the else branch drops the reference without dismissing anything, so the next call can
        // create a new one.
        if (bean != null
                && pictureDialog == null) {
            Activity activity = ActivityManagerUtil.getInstance().currentActivity();
            // If the tracked activity is already destroyed, no dialog is created and the field
            // keeps its current value.
            if(ActivityManagerUtil.getInstance().isDestroyed(activity)){
                return;
            }
            pictureDialog = new PictureDialog(activity).setDialogContent(bean);
            // The identity check stops a late dismiss of an older dialog from clearing a newer one
            // stored in the field.
            pictureDialog.setOnDismissListener(dialog -> { if (pictureDialog == dialog) pictureDialog = null; });
            // Returning true for back events with repeat count 0 consumes them before the dialog's
            // own back handling, so the back key does not close it.
            pictureDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0);
        } else {
            pictureDialog = null;
        }
    }

    /**
     * Same flow as showPictureDialog, ending with show() on the new dialog.
     */
    private void showSystemDialog(SystemDialogBean bean) {
        if (bean != null
                && systemDialog == null) {
            Activity activity = ActivityManagerUtil.getInstance().currentActivity();
            if(ActivityManagerUtil.getInstance().isDestroyed(activity)){
                return;
            }
            systemDialog = new SystemDialog(activity).setDialogContent(bean);
            systemDialog.setOnDismissListener(dialog -> { if (systemDialog == dialog) systemDialog = null; });
            systemDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0);
            systemDialog.show();
        } else {
            systemDialog = null;
        }
    }

    /**
     * Any system or picture dialog still on screen is dismissed and forgotten first, so a visible
     * dialog does not block the new one.
     */
    public void showDialog(DialogInfo dialogInfo) {
        // 数据为空时不弹窗
        if (dialogInfo == null) {
            return;
        }
        if (systemDialog != null && systemDialog.isShowing()) {
            systemDialog.dismiss();
            systemDialog = null;
        }
        if (pictureDialog != null && pictureDialog.isShowing()) {
            pictureDialog.dismiss();
            pictureDialog = null;
        }
        showDialogForType(dialogInfo);
    }
}
