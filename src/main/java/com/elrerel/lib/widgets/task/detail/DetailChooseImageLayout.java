/*
 * A framed view that handles one image-upload step: it shows an example screenshot beside a slot
 * for the user's own image. renderView fills both images from an UploadInfo and sets the empty or
 * filled look. Tapping the slot, allowed only while taskState is "already_apply", may first check
 * that a given app is installed and used long enough, then opens the system image picker under
 * requestCode. The hosting Activity receives that result, and the picked image comes back through
 * renderResult, which loads it, stores an ImageInfo in paramsMap and notifies the listener. The
 * clear button reverses this.
 */
package com.elrerel.lib.widgets.task.detail;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrerel.lib.R;
import com.elrerel.lib.module.ali.bean.ImageInfo;
import com.elrerel.lib.module.bean.detail.UploadInfo;
import com.elrerel.lib.module.constans.RebateConstant;
import com.elrerel.lib.module.constans.ElreRelConfig;
import com.elrerel.lib.module.helper.CommonDialogHelper;
import com.elrerel.lib.module.helper.CommonImageHelper;
import com.elrerel.lib.module.interfaces.ImageChooseStateListener;
import com.elrerel.lib.module.utils.AppUsageStatsManager;
import com.elrerel.lib.module.utils.CommonFileUtils;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.utils.CommonViewUtils;
import com.elrerel.lib.module.utils.other.CommonApkUtils;
import com.elrerel.lib.module.utils.other.CommonToast;
import com.elrerel.lib.page.image.ImagePreviewActivity;
import com.elrerel.lib.widgets.BaseFrameLayout;
import com.elrerel.lib.widgets.roundlayout.RoundImageView;
import com.elrerel.lib.widgets.text.CommonRadioTextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.assist.FailReason;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class DetailChooseImageLayout extends BaseFrameLayout<UploadInfo> implements View.OnClickListener {

    /**
     * These two prompt views are shown only while the slot is empty; refreshUiState toggles both
     * together.
     */
    private LinearLayout dip_plus_layout,howScreenshot;
    private RoundImageView dss_demo_image, dip_demo_image;
    private ImageView dip_clear_image;
    /**
     * Passed to startActivityForResult, so the picked image returns to the hosting Activity under
     * this code.
     */
    private int requestCode;
    /**
     * Only the value "already_apply" enables picking and the clear button; any other value,
     * including null, locks the slot.
     */
    private String taskState;
    private ImageChooseStateListener imageChooseStateListener;

    public DetailChooseImageLayout(@NonNull Context context) {
        super(context);
    }

    public DetailChooseImageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailChooseImageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With an image, the add prompts are hidden and the clear button appears only in the
     * "already_apply" state, so an image shown in any other state cannot be removed here. Without
     * an image, the prompts return and the clear button is hidden.
     */
    private void refreshUiState(boolean haveImage) {

        if (haveImage) {
            dip_plus_layout.setVisibility(GONE);
            howScreenshot.setVisibility(GONE);
            dip_clear_image.setVisibility("already_apply".equals(taskState) ? VISIBLE : GONE);
        } else {
            dip_plus_layout.setVisibility(VISIBLE);
            howScreenshot.setVisibility(VISIBLE);
            dip_clear_image.setVisibility(GONE);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.rt_layout_detail_choose_image;
    }

    /**
     * Counts entries in the inherited paramsMap, which only renderResult fills and only the clear
     * button empties. An image shown from the submitUrl in renderView therefore does not count.
     */
    public boolean haveImage(){
        return paramsMap.size() > 0;
    }



    @Override
    public void initData(AttributeSet attrs) {

    }

    @Override
    public void initView() {
        // Children are looked up inside their own section container, so each id resolves within
        // the example half or the upload half.
        LinearLayout dsu_demo_layout = (LinearLayout) findViewById(R.id.dsu_demo_layout);
        LinearLayout dsu_plus_layout = (LinearLayout) findViewById(R.id.dsu_plus_layout);

        dss_demo_image = (RoundImageView) dsu_demo_layout.findViewById(R.id.dss_demo_image);
        dip_demo_image = (RoundImageView) dsu_plus_layout.findViewById(R.id.dip_demo_image);
        CommonRadioTextView rtv_tag = (CommonRadioTextView) dsu_demo_layout.findViewById(R.id.rtv_tag);
        rtv_tag.refreshBackground(CommonThemeUtils.getThemeColor(), CommonThemeUtils.getThemeColor10());

        dip_plus_layout = (LinearLayout) dsu_plus_layout.findViewById(R.id.dip_plus_layout);
        howScreenshot = (LinearLayout) dsu_plus_layout.findViewById(R.id.howScreenshot);
        dip_clear_image = (ImageView) dsu_plus_layout.findViewById(R.id.dip_clear_image);

        RoundImageView iv_plus_bg = (RoundImageView) dsu_plus_layout.findViewById(R.id.iv_plus_bg);
        RoundImageView iv_plus_1 = (RoundImageView) dsu_plus_layout.findViewById(R.id.iv_plus_1);
        RoundImageView iv_plus_2 = (RoundImageView) dsu_plus_layout.findViewById(R.id.iv_plus_2);
        TextView tv_plus_text = (TextView) dsu_plus_layout.findViewById(R.id.tv_plus_text);
        iv_plus_bg.setBackgroundColor(CommonThemeUtils.getThemeColor10());
        iv_plus_1.setBackgroundColor(CommonThemeUtils.getThemeColor());
        iv_plus_2.setBackgroundColor(CommonThemeUtils.getThemeColor());
        tv_plus_text.setTextColor(CommonThemeUtils.getThemeColor());

        // The whole upload container is the tap target; onClick tells it apart from the clear
        // button by view id.
        dsu_plus_layout.setOnClickListener(this);
        dip_clear_image.setOnClickListener(this);

        // Both previews get the same scaled 137 by 244 size, so the example and the upload line up
        // side by side.
        dss_demo_image.getLayoutParams().width = CommonViewUtils.getActualSize(137);
        dss_demo_image.getLayoutParams().height = CommonViewUtils.getActualSize(244);

        dip_demo_image.getLayoutParams().width = CommonViewUtils.getActualSize(137);
        dip_demo_image.getLayoutParams().height = CommonViewUtils.getActualSize(244);

        dss_demo_image.setOnClickListener((v) -> {
            // tempData is read when the tap happens, so the preview uses whichever UploadInfo was
            // rendered last.
            ImagePreviewActivity.previewImage(getContext(), tempData.getExampleUrl());
        });

        howScreenshot.setOnClickListener((v) -> {
            CommonDialogHelper.getInstance().showSystemDialog(getContext(), RebateConstant.buildHowScreenshotDialog());
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dsu_plus_layout) {
            if ("already_apply".equals(taskState)) {
                // The install and usage checks run only when checkApkInfo is present; without it,
                // the tap goes straight to the picker.
                if (tempData.getCheckApkInfo() != null) {
                    if (!CommonApkUtils.isApkInstalled(tempData.getCheckApkInfo().packageName)) {
                        CommonToast.show("请下载并安装！");
                        return;
                    }
                    // Usage time comes from AppUsageStatsManager, based on applyTime and
                    // initAppExperienceSeconds, and is compared with experienceSeconds. For
                    // example, 90 against a required 120 shows the keep-playing toast and returns
                    // without opening the picker.
                    if (AppUsageStatsManager.getInstance().getRealAppUsageTime(getContext(), tempData.getCheckApkInfo().applyTime,
                            tempData.getCheckApkInfo().initAppExperienceSeconds, tempData.getCheckApkInfo().packageName) < tempData.getCheckApkInfo().experienceSeconds) {
                        CommonToast.show("试玩时间不足，请继续试玩！");
                        return;
                    }
                }

                // startActivityForResult needs an Activity, so with any other context the tap does
                // nothing.
                if (getContext() instanceof Activity) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    intent.setType("image/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    ((Activity) getContext()).startActivityForResult(intent, requestCode);
                }
            } else {
                CommonToast.show("该状态不可编辑！");
            }
        } else if (v.getId() == R.id.dip_clear_image) {
            // Resets the preview, the UI and paramsMap together so that haveImage reports false
            // before the listener hears of the clear.
            dip_demo_image.setImageDrawable(null);
            refreshUiState(false);
            paramsMap.clear();
            if (imageChooseStateListener != null) imageChooseStateListener.clear();
        }
    }

    /**
     * Nothing is recorded until the image actually loads. A failed load only shows a toast, so the
     * previous image and paramsMap entry stay as they were.
     */
    public void renderResult(final String paramKey, final String imagePath) {

        // RGB_565 uses two bytes per pixel instead of four, which lowers memory use for
        // screenshots that need no alpha channel.
        ImageLoader.getInstance().displayImage(imagePath, dip_demo_image, new DisplayImageOptions.Builder().resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                CommonToast.show("图片文件异常，请重新选择!");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.key = paramKey;
                Uri uri = Uri.parse(imagePath);
                // Content URIs are kept as they are; any other scheme is resolved through
                // getUriPath.
                imageInfo.imagePath = ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme()) ? imagePath : CommonFileUtils.getUriPath(ElreRelConfig.getContext(), uri);
                imageInfo.width = loadedImage.getWidth();
                imageInfo.height = loadedImage.getHeight();
                CommonFileUtils.buildImageInfoParams(imageInfo);
                // Keyed by paramKey, so choosing again under the same key replaces the earlier
                // image instead of adding a second entry.
                paramsMap.put(paramKey, imageInfo);
                refreshUiState(!TextUtils.isEmpty(imagePath));
                if (imageChooseStateListener != null) imageChooseStateListener.choose();
            }
        });
    }

    public void setImageChooseStateListener(ImageChooseStateListener imageChooseStateListener) {
        this.imageChooseStateListener = imageChooseStateListener;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * The UI is re-applied only once data has been rendered; before that, renderView applies the
     * new state later. Either way, the filled look here follows submitUrl, not paramsMap.
     */
    public void setTaskState(String taskState) {
        this.taskState = taskState;
        if (tempData != null) refreshUiState(!TextUtils.isEmpty(tempData.getSubmitUrl()));
    }

    @Override
    public void renderView(UploadInfo object) {
        super.renderView(object);

        CommonImageHelper.loadImage(object != null ? object.getExampleUrl() :"", dss_demo_image);
        CommonImageHelper.loadImage(object != null ? object.getSubmitUrl() :"", dip_demo_image);
        // paramsMap is left untouched, so rendering a submitted URL does not make haveImage true.
        refreshUiState(object != null && !TextUtils.isEmpty(object.getSubmitUrl()));
    }
}
