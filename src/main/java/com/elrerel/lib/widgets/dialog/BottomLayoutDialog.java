/*
 * Builder-style wrapper that shows a full-width dialog docked to the bottom of the screen, with a
 * content area that callers fill with their own views. Calls must come in order: construct,
 * optionally setIsShowSoftInput, then builder, which inflates the layout and creates the dialog.
 * Only after that do setContentView, setCancelable, setCanceledOnTouchOutside and
 * setOnDismissListener take effect. Context and dialog are held through weak references, and
 * dismiss and show check them for null before use.
 */
package com.elrerel.lib.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.elrerel.lib.R;

import java.lang.ref.WeakReference;

public class BottomLayoutDialog {
    private WeakReference<Context> mContext;
    private WeakReference<CustomDialog> mDialog;
    private Display mDisplay;
    private LinearLayout mDialogContent;
    /**
     * Read only inside builder, so it must be set before builder is called.
     */
    private boolean isShowShowSoftInput = false;
    private WindowManager.LayoutParams mLayoutParams;
    
    public BottomLayoutDialog(Context context) {
        mContext = new WeakReference<>(context);
        
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display is fetched once here, and builder reads its width for the sheet's minimum
        // width.
        mDisplay = windowManager.getDefaultDisplay();
    }
    
    public BottomLayoutDialog builder() {
        if(mContext != null) {
            // 获取Dialog布局
            View view = LayoutInflater.from(mContext.get()).inflate(R.layout.rt_layout_bottom_dialog, null);
            
            // 设置Dialog最小宽度为屏幕宽度
            view.setMinimumWidth(mDisplay.getWidth());
            
            mDialogContent = (LinearLayout) view.findViewById(R.id.layout_content);
            mDialog = new WeakReference<>(new CustomDialog(mContext.get(), R.style.rtAnimDialogStyle));
            
            mDialog.get().setContentView(view);
            
            if(isShowShowSoftInput) {
                mDialog.get().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
            
            // 定义Dialog布局和参数
            Window dialogWindow = mDialog.get().getWindow();
            if(dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // BOTTOM gravity with MATCH_PARENT width and WRAP_CONTENT height docks the sheet
                // to the lower edge at its content's height.
                lp.gravity = Gravity.BOTTOM;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }
        
        return this;
    }
    
    public void dismiss() {
        if (null == mContext) return;
		if (null == mContext.get()) return;
        if (null == mDialog) return;
        
        mDialog.get().dismiss();
    }
    
    public BottomLayoutDialog setCancelable(boolean cancel) {
        // Before builder there is no dialog, so the setting is silently dropped.
        if(null != mDialog) {
            mDialog.get().setCancelable(cancel);
        }
        
        return this;
    }
    
    public BottomLayoutDialog setCanceledOnTouchOutside(boolean cancel) {
        if(null != mDialog) {
            mDialog.get().setCanceledOnTouchOutside(cancel);
        }
        
        return this;
    }
    
    public BottomLayoutDialog setContentView(View view) {
        // Throws if builder has not run, since mDialogContent is assigned only there; each call
        // appends another child.
        mDialogContent.addView(view);
        return this;
    }
    
    public BottomLayoutDialog setIsShowSoftInput(boolean isShowShowSoftInput) {
        this.isShowShowSoftInput = isShowShowSoftInput;
        return this;
    }
    
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (null == mDialog) return;
        // A null listener is ignored, so an existing listener cannot be cleared through this
        // method.
        if (null == listener) return;
        
        mDialog.get().setOnDismissListener(listener);
    }
    
    public void show() {
        if (null == mContext) return;
		if (null == mContext.get()) return;
        if (null == mDialog) return;
        // A repeated call while the dialog is visible does nothing.
        if (mDialog.get().isShowing()) return;

        mDialog.get().show();
    }
    
}
