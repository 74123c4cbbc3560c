/*
 * Shows a single image full screen and closes on any tap. The two static previewImage entry points
 * start the activity with either a URL tagged "net" or a drawable resource id tagged "local".
 * beforeViewInit reads that tag and builds a fade-in animation, initView binds the PhotoView and
 * its tap handlers, and afterViewInit uses both to load the image. Only the tag, the URL and the
 * resource id are read back here.
 */
package com.elrerel.lib.page.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.elrerel.lib.R;
import com.elrerel.lib.module.base.CommonBaseActivity;
import com.elrerel.lib.module.utils.CommonViewUtils;
import com.elrerel.lib.module.utils.ParamsAnalysisUtils;
import com.elrerel.lib.module.xutils.CommonUtils;
import com.elrerel.lib.module.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import com.elrerel.lib.widgets.photo.PhotoView;

public class ImagePreviewActivity extends CommonBaseActivity {

    private PhotoView photoView;
    private String imageType;
    /**
     * Fades from 0.2 to full opacity over 600 ms; only network images use it.
     */
    private AlphaAnimation commonAlphaAnim;

    public static void previewImage(Context pContext, String pUrl) {
        Intent intent = new Intent(pContext, ImagePreviewActivity.class);
        intent.putExtra("show_type", "shade_into");
        intent.putExtra("url", pUrl);
        intent.putExtra("imageType", "net");
        pContext.startActivity(intent);
    }

    /**
     * Overload for images bundled as drawable resources.
     */
    public static void previewImage(Context pContext, int pResId) {
        Intent intent = new Intent(pContext, ImagePreviewActivity.class);
        intent.putExtra("show_type", "shade_into");
        intent.putExtra("resId", pResId);
        intent.putExtra("imageType", "local");
        pContext.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.rt_activity_image_preview;
    }

    @Override
    public void initView() {
        refreshStateBar(null);

        photoView = findViewById(R.id.photoView);
        // Taps on the image and taps outside it both close the preview.
        photoView.setOnPhotoTapListener((view, x, y) -> {
            finish();
        });
        photoView.setOnOutsidePhotoTapListener(view -> finish());
    }

    @Override
    public void beforeViewInit(Bundle savedInstanceState) {
        super.beforeViewInit(savedInstanceState);
        imageType = ParamsAnalysisUtils.getStringForKey(getIntent(), "imageType");
        commonAlphaAnim = new AlphaAnimation(0.2f, 1);
        commonAlphaAnim.setDuration(600);
    }

    @Override
    public void afterViewInit(Bundle savedInstanceState) {
        super.afterViewInit(savedInstanceState);
        if ("net".equals(imageType)) {
            String url = ParamsAnalysisUtils.getStringForKey(getIntent(), "url");
            // The network image is decoded at full screen size and scaled with center-crop.
            // onSuccess sets it on photoView after a null check. Errors and cancellation are
            // ignored, so on failure the preview stays empty until the user taps.
            CommonUtils.image()
                    .loadDrawable(url,
                            new ImageOptions.Builder()
                                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                                    .setSize(CommonViewUtils.getScreenWidth(), CommonViewUtils.getScreenHeight())
                                    .setAnimation(commonAlphaAnim)
                                    .build(),
                            new Callback.CommonCallback<Drawable>() {
                                @Override
                                public void onSuccess(Drawable result) {
                                    if (null != photoView) {
                                        photoView.setImageDrawable(result);
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {

                                }

                                @Override
                                public void onCancelled(Callback.CancelledException cex) {

                                }

                                @Override
                                public void onFinished() {

                                }
                            });
        } else if ("local".equals(imageType)) {
            // Any imageType other than "net" or "local" leaves the view empty.
            int result = ParamsAnalysisUtils.getIntegerForKey(getIntent(), "resId");
            photoView.setImageResource(result);
        }
    }
}
