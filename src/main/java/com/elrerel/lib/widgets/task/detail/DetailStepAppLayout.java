/*
 * Shows an open-app step: the shared step title, an icon loaded from the entry's example URL, and
 * the example description rendered as HTML.
 */
package com.elrerel.lib.widgets.task.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.detail.UploadInfo;
import com.elrerel.lib.module.helper.CommonImageHelper;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.widgets.BaseFrameLayout;
import com.elrerel.lib.widgets.roundlayout.RoundImageView;

public class DetailStepAppLayout extends BaseFrameLayout<UploadInfo> {

    private DetailStepTitleLayout dsa_title_layout;
    private RoundImageView dsa_app_icon;
    private TextView dsa_desc;

    public DetailStepAppLayout(@NonNull Context context) {
        super(context);
    }

    public DetailStepAppLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailStepAppLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.rt_layout_detail_step_app;
    }

    @Override
    public void initData(AttributeSet attributeSet) {

    }

    @Override
    public void initView() {
        // The title is a nested DetailStepTitleLayout, and renderView passes it the same
        // UploadInfo, so an UploadInfo serves as its StepTitle.
        dsa_title_layout = (DetailStepTitleLayout) findViewById(R.id.dsa_title_layout);
        dsa_app_icon = (RoundImageView) findViewById(R.id.dsa_app_icon);
        dsa_desc = (TextView) findViewById(R.id.dsa_desc);
    }

    @Override
    public void renderView(UploadInfo uploadInfo) {
        // uploadInfo is dereferenced without a null check, so callers must pass a non-null entry.
        dsa_title_layout.renderView(uploadInfo);
        //加载图片
        CommonImageHelper.loadImage(uploadInfo.getExampleUrl(), dsa_app_icon);
        //加载描述
        CommonTextUtils.loadHtml(uploadInfo.getExampleDesc(), dsa_desc);
    }
}
