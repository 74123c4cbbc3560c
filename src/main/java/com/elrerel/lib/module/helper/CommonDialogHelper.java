/*
 * Creates and shows the app's common dialogs through one shared instance that keeps at most one
 * reference per dialog kind. Each show method builds its dialog only while that kind's field is
 * null. It attaches a dismiss listener that clears the field (and, for the system and task detail
 * dialogs, their stored click listeners) and a key listener that swallows the back key, then shows
 * the dialog. A call made while the field is set, or with a required bean missing, only resets the
 * field and listeners, so a later call can build a fresh dialog. The shorter overloads of
 * showSystemDialog and showTaskDetailDialog fill missing arguments with null and delegate to the
 * full versions.
 */
package com.elrerel.lib.module.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.elrerel.lib.module.bean.dialog.H5GuideDialogInfo;
import com.elrerel.lib.module.bean.dialog.SystemDialogBean;
import com.elrerel.lib.module.bean.dialog.TaskDetailDialogInfo;
import com.elrerel.lib.module.bean.task.TaskFinishInfo;
import com.elrerel.lib.page.detail.DetailDownloadTaskDialog;
import com.elrerel.lib.widgets.dialog.SystemDialog;
import com.elrerel.lib.widgets.dialog.task.CancelCollectDialog;
import com.elrerel.lib.widgets.dialog.task.CancelShieldDialog;
import com.elrerel.lib.widgets.dialog.task.H5GuideDialog;
import com.elrerel.lib.widgets.dialog.task.TaskFinishDialog;

/**
 * 对于Dialog进行管理的帮助类
 */
public class CommonDialogHelper {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private volatile static CommonDialogHelper single;

    private SystemDialog systemDialog;

    private DetailDownloadTaskDialog taskDetailDialog;

    private H5GuideDialog h5GuideDialog;

    private TaskFinishDialog taskFinishDialog;

    private CancelCollectDialog cancelCollectDialog;

    private CancelShieldDialog cancelShieldDialog;

    /**
     * These listener fields are set only while their dialog is held; the dismiss listeners reset
     * them to null.
     */
    private SystemDialog.ButtonClickListener clickListener;

    private SystemDialog.CloseClickListener closeClickListener;

    private DetailDownloadTaskDialog.ButtonClickListener detailClickListener;

    private DetailDownloadTaskDialog.CloseClickListener detailCloseClickListener;

    public static CommonDialogHelper getInstance() {
        if (single == null) {
            synchronized (CommonDialogHelper.class) {
                if (single == null) {
                    single = new CommonDialogHelper();
                }
            }
        }
        return single;
    }

    private CommonDialogHelper() {
    }

    public void showSystemDialog(Context context, SystemDialogBean systemDialogBean) {
        showSystemDialog(context, systemDialogBean, null, null, null);
    }

    public void showSystemDialog(Context context, SystemDialogBean systemDialogBean, SystemDialog.ButtonClickListener buttonClickListener) {
        showSystemDialog(context, systemDialogBean, buttonClickListener, null, null);
    }

    /**
     * The caller's dismiss listener runs before the helper's fields are cleared. A
     * showSystemDialog call made from inside that listener therefore still finds systemDialog set,
     * so it only resets the fields and shows nothing.
     */
    public void showSystemDialog(Context context, SystemDialogBean systemDialogBean,
                                 SystemDialog.ButtonClickListener buttonClickListener,
                                 SystemDialog.CloseClickListener closeClickListener,
                                 DialogInterface.OnDismissListener onDismissListener) {
        if (systemDialogBean != null
                && systemDialog == null) {
            // The listeners are saved in fields first, and the dialog receives them from those
            // fields below.
            this.clickListener = buttonClickListener;
            this.closeClickListener = closeClickListener;
            systemDialog = new SystemDialog(context).setDialogContent(systemDialogBean);
            systemDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss(dialog);
                    }
                    systemDialog = null;
                    clickListener = null;
                    // Qualified with CommonDialogHelper.this because the parameter
                    // closeClickListener shadows the field here, and an inner class cannot assign
                    // to a captured parameter.
                    CommonDialogHelper.this.closeClickListener = null;
                }
            });
            systemDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back events with repeat count 0 are consumed, so the back key does not close
                    // the dialog; other keys pass on.
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
                }
            });
            systemDialog.setButtonsListener(clickListener);
            systemDialog.setCloseClickListener(closeClickListener);
            systemDialog.show();
        } else {
            // Reached when the bean is null or a system dialog is already held. The references are
            // dropped without dismissing anything, so an open dialog stays on screen and the next
            // call builds a new one.
            systemDialog = null;
            clickListener = null;
            closeClickListener = null;
        }
    }



    public void showTaskDetailDialog(Context context, TaskDetailDialogInfo taskDetailDialogInfo) {
        showTaskDetailDialog(context, taskDetailDialogInfo, null, null, null);
    }

    /**
     * Same pattern as the full showSystemDialog, but uses the detail listener fields. A null info
     * or an already held detail dialog only clears those fields.
     */
    public void showTaskDetailDialog(Context context, TaskDetailDialogInfo taskDetailDialogInfo,
                                     DetailDownloadTaskDialog.ButtonClickListener buttonClickListener,
                                     DetailDownloadTaskDialog.CloseClickListener closeClickListener,
                                     DialogInterface.OnDismissListener onDismissListener) {
        if (taskDetailDialogInfo != null
                && taskDetailDialog == null) {
            this.detailClickListener = buttonClickListener;
            this.detailCloseClickListener = closeClickListener;
            taskDetailDialog = new DetailDownloadTaskDialog(context).setDialogContent(taskDetailDialogInfo);
            taskDetailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss(dialog);
                    }
                    taskDetailDialog = null;
                    detailClickListener = null;
                    detailCloseClickListener = null;
                }
            });
            taskDetailDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
                }
            });
            taskDetailDialog.setButtonsListener(detailClickListener);
            taskDetailDialog.setCloseClickListener(detailCloseClickListener);
            taskDetailDialog.show();
        } else {
            taskDetailDialog = null;
            detailClickListener = null;
            detailCloseClickListener = null;
        }
    }

    /**
     * Delegates with a null Context and no click listeners, keeping only the dismiss listener.
     */
    public void showSystemDialog(SystemDialogBean systemDialogBean, DialogInterface.OnDismissListener onDismissListener) {
        showSystemDialog(null, systemDialogBean, null, null, onDismissListener);
    }

    /**
     * Delegates with a null Context, keeping only the button listener.
     */
    public void showSystemDialog(SystemDialogBean systemDialogBean, SystemDialog.ButtonClickListener buttonClickListener) {
        showSystemDialog(null, systemDialogBean, buttonClickListener, null, null);
    }


    /**
     * Takes no content bean, so the only check is whether a cancel-collect dialog is already held.
     * The listener goes straight to the dialog instead of into a field.
     */
    public void showCancelCollectDialog(Context context, CancelCollectDialog.ButtonClickListener buttonClickListener) {
        if (cancelCollectDialog == null) {
            cancelCollectDialog = new CancelCollectDialog(context);
            // Any dismissal clears the field, without comparing which dialog was dismissed.
            cancelCollectDialog.setOnDismissListener(dialog -> cancelCollectDialog = null);
            cancelCollectDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0);
            cancelCollectDialog.setButtonsListener(buttonClickListener);
            cancelCollectDialog.show();
        } else {
            cancelCollectDialog = null;
        }
    }

    /**
     * Same flow as showCancelCollectDialog, for the cancel-shield dialog.
     */
    public void showCancelShieldDialog(Context context, CancelShieldDialog.ButtonClickListener buttonClickListener) {
        if (cancelShieldDialog == null) {
            cancelShieldDialog = new CancelShieldDialog(context);
            cancelShieldDialog.setOnDismissListener(dialog -> cancelShieldDialog = null);
            cancelShieldDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0);
            cancelShieldDialog.setButtonsListener(buttonClickListener);
            cancelShieldDialog.show();
        } else {
            cancelShieldDialog = null;
        }
    }

    /**
     * Only the held-dialog check controls creation; h5GuideDialogInfo is passed to
     * setDialogContent as given.
     */
    public void showH5GuideDialog(Context context, H5GuideDialogInfo h5GuideDialogInfo) {
        if (h5GuideDialog == null) {
            h5GuideDialog = new H5GuideDialog(context).setDialogContent(h5GuideDialogInfo);
            h5GuideDialog.setOnDismissListener(dialog -> h5GuideDialog = null);
            h5GuideDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0);
            h5GuideDialog.show();
        } else {
            h5GuideDialog = null;
        }
    }

    /**
     * Needs a non-null info and no held finish dialog; otherwise the field is only reset.
     */
    public void showTaskFinishDialog(Context context, TaskFinishInfo taskFinishInfo) {
        if (taskFinishInfo != null
                && taskFinishDialog == null) {
            taskFinishDialog = new TaskFinishDialog(context).setDialogContent(taskFinishInfo);
            taskFinishDialog.setOnDismissListener(dialog -> taskFinishDialog = null);
            taskFinishDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0);
            taskFinishDialog.show();
        } else {
            taskFinishDialog = null;
        }
    }
}
