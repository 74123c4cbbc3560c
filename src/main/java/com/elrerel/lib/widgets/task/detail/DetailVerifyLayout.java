/*
 * Shows a review-failure message as HTML, with an optional right-hand button that opens a scheme
 * URL. renderView hides the whole layout when there is no message and otherwise fills the text and
 * the button. onClick reads the inherited tempData, not the renderView argument, to find the
 * button's schemeUrl. initView must run first so that the button exists and has its click
 * listener.
 */
package com.elrerel.lib.widgets.task.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.detail.VerifyError;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.widgets.BaseFrameLayout;

/**
 * 审核错误信息
 */
public class DetailVerifyLayout extends BaseFrameLayout<VerifyError> implements View.OnClickListener {

    private TextView tv_result;
    private TextView tv_right_button;

    public DetailVerifyLayout(@NonNull Context context) {
        super(context);
    }

    public DetailVerifyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailVerifyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.rt_layout_detail_verify;
    }

    @Override
    public void initView() {
        tv_result = findViewById(R.id.tv_result);
        tv_right_button = findViewById(R.id.tv_right_button);
        tv_right_button.setOnClickListener(this);
    }

    @Override
    public void initData(AttributeSet attrs) {

    }

    @Override
    public void renderView(VerifyError data) {
        super.renderView(data);
        // Null data and an empty result string both collapse the layout to GONE.
        if (data == null || TextUtils.isEmpty(data.getResult())) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            CommonTextUtils.loadHtml(data.getResult(), tv_result);
            // A missing button bean hides only the button and leaves the message visible.
            if (data.getRightButton() != null) {
                CommonTextUtils.loadHtml(data.getRightButton().title, tv_right_button, true);
            } else {
                tv_right_button.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_right_button) {
            // Does nothing when tempData is null or has no button.
            if (tempData != null && tempData.getRightButton() != null) {
                CommonSchemeUtil.getInstance().initData(getContext(), tempData.getRightButton().schemeUrl).schemeProcessing();
            }
        }
    }
}
