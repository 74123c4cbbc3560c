/*
 * Shows a copy step: the entry's example description rendered as HTML inside a theme-bordered text
 * box, with a button that hands the box's current text to CommonTextUtils.CopyContent. Theme
 * colors are applied once in initView, while renderView only fills the title and content.
 */
package com.elrerel.lib.widgets.task.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.detail.UploadInfo;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.widgets.BaseFrameLayout;
import com.elrerel.lib.widgets.text.CommonRadioTextView;
import com.elrerel.lib.widgets.text.CustumShapeBgTextView;

public class DetailStepCopyLayout extends BaseFrameLayout<UploadInfo> implements View.OnClickListener {

    private DetailStepTitleLayout dss_title_layout;
    private CustumShapeBgTextView dss_content;

    public DetailStepCopyLayout(@NonNull Context context) {
        super(context);
    }

    public DetailStepCopyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailStepCopyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.rt_layout_detail_step_copy;
    }

    @Override
    public void initData(AttributeSet attributeSet) {

    }

    @Override
    public void initView() {
        dss_title_layout = (DetailStepTitleLayout) findViewById(R.id.dss_title_layout);
        dss_content = (CustumShapeBgTextView) findViewById(R.id.dss_content);
        //复制按钮
        CommonRadioTextView dss_copy = (CommonRadioTextView) findViewById(R.id.dss_copy);
        //边框
        dss_content.setStrokeColor(CommonThemeUtils.getThemeColor());
        // Border and text use the theme color for both the normal and the touched state, so
        // pressing the box does not change its color.
        dss_content.setStrokeTouchColor(CommonThemeUtils.getThemeColor());
        //文字
        dss_content.setTextTouchColor(CommonThemeUtils.getThemeColor());
        dss_content.setTextColor(CommonThemeUtils.getThemeColor());
        //背景
        dss_content.drowBackgroud(false);
        // The copy button is given the theme color and its 80 variant as its two background
        // colors.
        dss_copy.refreshBackground(CommonThemeUtils.getThemeColor(), CommonThemeUtils.getThemeColor80());
        // The layout itself is the click listener, and onClick filters by view id.
        dss_copy.setOnClickListener(this);
    }

    @Override
    public void renderView(UploadInfo uploadInfo) {
        dss_title_layout.renderView(uploadInfo);
        //加载内容
        if (!TextUtils.isEmpty(uploadInfo.getExampleDesc())) {
            // An empty description leaves the box untouched, so on a re-render the previous
            // content stays visible.
            CommonTextUtils.loadHtml(uploadInfo.getExampleDesc(), dss_content);
        }
    }

    @Override
    public void onClick(View v) {
        //复制内容
        if (v.getId() == R.id.dss_copy) {
            // Copies the displayed text, meaning the result of the HTML conversion rather than the
            // raw description. Empty text copies nothing.
            String content = dss_content.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                CommonTextUtils.CopyContent(getContext(), content);
            }
        }
    }
}
