/*
 * Shows one image-upload step: a title, an image picker and an optional copy block, all filled
 * from the same UploadInfo, with picking, results and submitted values handled by the inner
 * DetailChooseImageLayout. initView must run before renderView or the other methods, since they
 * use the child views it finds. renderView also gives the picker this view's id as its request
 * code, and getParamsKeyValue, isLegal and haveImage all read the picker's state.
 */
package com.elrerel.lib.widgets.task.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.detail.UploadInfo;
import com.elrerel.lib.module.interfaces.ImageChooseStateListener;
import com.elrerel.lib.widgets.BaseFrameLayout;

import java.util.Map;

/**
 * 上传图片布局
 */
public class DetailUploadImageLayout extends BaseFrameLayout<UploadInfo> implements View.OnClickListener {

    private DetailStepTitleLayout dui_title_layout;
    /**
     * Holds the chosen images; most public methods here only forward to it.
     */
    private DetailChooseImageLayout dui_image_layout;
    private CopyFunLayout dui_copyFun_Layout;

    public DetailUploadImageLayout(@NonNull Context context) {
        super(context);
    }

    public DetailUploadImageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailUploadImageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.rt_layout_detail_upload_image;
    }

    @Override
    public void initView() {
        dui_title_layout = findViewById(R.id.dui_title_layout);
        dui_image_layout = findViewById(R.id.dui_image_layout);
        dui_copyFun_Layout = findViewById(R.id.dui_copyFun_Layout);
    }

    @Override
    public void initData(AttributeSet attrs) {

    }

    @Override
    public void renderView(UploadInfo data) {
        dui_title_layout.renderView(data);
        dui_image_layout.renderView(data);
        if (data != null && data.getCopyFun() != null) {
            dui_copyFun_Layout.renderView(data.copyFun);
        }
        // Set again on every render; if the view has no id, getId returns View.NO_ID (-1).
        dui_image_layout.setRequestCode(this.getId());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public Map<String, Object> getParamsKeyValue() {
        return dui_image_layout.getParamsKeyValue();
    }

    /**
     * Legal here just means at least one image is chosen, so it gives the same answer as
     * haveImage.
     */
    public boolean isLegal() {
        return dui_image_layout.haveImage();
    }

    public boolean haveImage() {
        return dui_image_layout.haveImage();
    }

    public void renderResult(String imagePath) {
        // Uses the first entry of the inherited paramsKey as the key; when paramsKey is null or
        // empty, the path is dropped and nothing is shown.
        if (paramsKey != null && paramsKey.length > 0) {
            dui_image_layout.renderResult(paramsKey[0], imagePath);
        }
    }

    public void renderResult(String key, String imagePath) {
        dui_image_layout.renderResult(key, imagePath);
    }

    public void setTaskState(String taskState) {
        dui_image_layout.setTaskState(taskState);
    }

    public void setImageChooseStateListener(ImageChooseStateListener imageChooseStateListener) {
        // Guarded because the picker is only found in initView; called before that, the listener
        // is not set.
        if (dui_image_layout != null) {
            dui_image_layout.setImageChooseStateListener(imageChooseStateListener);
        }
    }
}
