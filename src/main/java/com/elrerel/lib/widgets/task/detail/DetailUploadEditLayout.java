/*
 * Shows a text-input step: the step title, an optional copy-text block, an HTML description, and a
 * TextView pre-filled with the previously submitted input. A tap shows a toast unless the state
 * set through setTaskState equals "already_apply"; otherwise the view, title and current text go
 * to the click listener. getInputInfo and isLegal both read the TextView's current text.
 */
package com.elrerel.lib.widgets.task.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.detail.UploadInfo;
import com.elrerel.lib.module.bean.task.CommitInputInfo;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.other.CommonToast;
import com.elrerel.lib.widgets.BaseFrameLayout;

public class DetailUploadEditLayout extends BaseFrameLayout<UploadInfo> {
    private TextView due_edit;
    private EditClickListener editClickListener;
    private DetailStepTitleLayout due_title_layout;
    private CopyFunLayout due_copyFun_Layout;
    private TextView due_desc;
    /**
     * Stays null until setTaskState is called, and a null state blocks editing.
     */
    private String taskState;


    public DetailUploadEditLayout(@NonNull Context context) {
        super(context);
    }

    public DetailUploadEditLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailUploadEditLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.rt_layout_detail_upload_edit;
    }

    @Override
    public void initData(AttributeSet attributeSet) {

    }

    @Override
    public void initView() {
        due_title_layout = (DetailStepTitleLayout) findViewById(R.id.due_title_layout);
        due_copyFun_Layout = (CopyFunLayout) findViewById(R.id.due_copyFun_Layout);
        due_desc = (TextView) findViewById(R.id.due_desc);
        due_edit = (TextView) findViewById(R.id.due_edit);
    }

    @Override
    public void renderView(UploadInfo uploadInfo) {
        // getInputInfo later casts tempData back to UploadInfo, so the entry passed here is what
        // it reads.
        super.renderView(uploadInfo);
        //标题
        due_title_layout.renderView(uploadInfo);
        //复制文案
        if (uploadInfo != null && uploadInfo.getCopyFun() != null) {
            // The copy-text block is rendered only when the entry has copy data, and otherwise
            // keeps its earlier content.
            due_copyFun_Layout.renderView(uploadInfo.getCopyFun());
        }
        //描述
        if (uploadInfo != null) {
            CommonTextUtils.loadHtml(uploadInfo.getEditDesc(), due_desc, true);
        }
        //输入框提示
        due_edit.setHint(uploadInfo != null ? uploadInfo.getEditHint() : null);
        //输入框点击
        due_edit.setOnClickListener(v -> {
            // The check happens at tap time, so a state set after rendering still applies.
            if (!"already_apply".equals(taskState)) {
                CommonToast.show("该状态不可编辑！");
                return;
            }
            if (editClickListener != null) {
                // The current text is passed along so the editor can start from it.
                editClickListener.callback(due_edit, due_title_layout.getTitle(), due_edit.getText().toString());
            }
        });
        //输入框文案
        due_edit.setText(uploadInfo != null ? uploadInfo.getSubmitInput() : null);
    }

    /**
     * 获取输入信息
     */
    public CommitInputInfo getInputInfo() {
        CommitInputInfo info = new CommitInputInfo();
        UploadInfo uploadInfo = (UploadInfo) tempData;
        // Requires a prior renderView with a non-null entry. The step number comes from that
        // entry, and the input from the displayed text.
        info.setStep(uploadInfo.stepNum);
        info.setInput(due_edit.getText().toString());
        return info;
    }

    public boolean isLegal() {
        // Any non-empty text counts, including whitespace only.
        return due_edit.getText().toString().length() > 0;
    }


    public void setEditClickListener(EditClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    public void setTaskState(String taskState) {
        this.taskState = taskState;
    }

    public interface EditClickListener {
        void callback(TextView target, String title, String edit);
    }
}
