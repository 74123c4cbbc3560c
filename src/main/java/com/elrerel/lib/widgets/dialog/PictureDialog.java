/*
 * Image pop-up whose picture, close-button style and tap target come from a
 * CommonPictureDialogBean. setDialogContent stores the bean and calls renderView. Before the
 * dialog is created the views are still null, so renderView preloads the image through the shared
 * ImageLoader. It calls show when loading completes, or passes the bean to the status listener on
 * failure. Showing runs onCreate, which finds the views and renders again, this time sizing the
 * image view, loading into it and wiring taps. Dismissal plays a scale-out animation, and that
 * animation's end listener performs the real dismiss.
 */
package com.elrerel.lib.widgets.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.common.dialog.CommonPictureDialogBean;
import com.elrerel.lib.module.helper.CommonImageHelper;
import com.elrerel.lib.module.utils.CommonViewUtils;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import cn.pedant.SweetAlert.OptAnimationLoader;

public class PictureDialog extends BaseDialog {
    private ImageView close_btn, guide_image;
    private CommonPictureDialogBean commonDialog;
    public Context mContext;
    private View mDialogView;
    private AnimationSet mScaleInAnim, mScaleOutAnim;
    /**
     * Used only by the preload path when the image fails; set it before setDialogContent, since
     * the preload starts there.
     */
    private IStatusListener iStatusListener;
    
    /**
     * Default is a no-op, so callers override only what they need.
     */
    public static class IStatusListener {
        public void onFailure(CommonPictureDialogBean common) {
        
        }
    }
    
    public PictureDialog(Context context) {
        super(context, R.style.rt_alert_dialog);
        mContext = context;
        mScaleInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.rt_dialog_scale_in);
        mScaleOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.rt_dialog_scale_out);
        // The scale-out listener is attached once here and serves every later dismiss.
        hookAnimation();
    }
    
    private void initData() {
    
    }
    
    private void initView() {
        // Both animations run on the window's content frame; it stays null until onCreate, and
        // while it is null dismiss closes at once.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        close_btn = findViewById(R.id.close_btn);
        guide_image = findViewById(R.id.guide_image);
    }
    
    private void renderView() {
        if(commonDialog != null) {
            if(close_btn != null) {
                // An empty closeBtnType hides the close button; "clear" picks the clear image and
                // any other value the dim one.
                if(!TextUtils.isEmpty(commonDialog.closeBtnType)) {
                    close_btn.setImageResource("clear".equals(commonDialog.closeBtnType) ? R.mipmap.rt_img_dialog_picture_close_clear : R.mipmap.rt_img_dialog_picture_close_dim);
                    close_btn.setVisibility(View.VISIBLE);
                    close_btn.setOnClickListener(v -> {
                        // Disabled at once so taps during the out-animation do not start dismiss
                        // again; onStart enables it for the next showing.
                        close_btn.setEnabled(false);
                        dismiss();
                    });
                } else {
                    close_btn.setVisibility(View.GONE);
                }
            }
            
            if(guide_image != null) {
                // The two entries of the result, with 320dp converted to pixels, build the image's
                // layout params; imageConfig must be non-null here and in the preload path.
                int[] layoutWhByProportion = CommonViewUtils.getLayoutWhByProportion(commonDialog.imageConfig.proportion, CommonViewUtils.getScreenWidth());
                guide_image.setLayoutParams(
                    CommonViewUtils.getLinearParams(layoutWhByProportion[0], layoutWhByProportion[1], CommonViewUtils.dip2px(getContext(), 320)));
                CommonImageHelper.loadImage(commonDialog.imageConfig.imageUrl, guide_image);
                guide_image.setOnClickListener(v -> {
                    dismiss();
                    // The dialog is dismissed first, then the bean's scheme URL is processed with
                    // the dialog's context.
                    CommonSchemeUtil.getInstance().initData(getContext(), commonDialog.imageConfig.schemeUrl).schemeProcessing();
                });
            } else {
                // No image view: preload the image and show the dialog once it is loaded. The
                // shared loader is set up here too if the SDK's start-up has not done it yet.
                if (!ImageLoader.getInstance().isInited()) {
                    CommonImageHelper.init(mContext);
                }
                ImageLoader.getInstance().loadImage(commonDialog.imageConfig.imageUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    
                    }
                    
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if(iStatusListener != null) {
                            iStatusListener.onFailure(commonDialog);
                        }
                    }
                    
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // show goes through BaseDialog, so nothing appears if the Activity has
                        // since finished.
                        show();
                    }
                    
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        
                    }
                });
            }
        }
    }
    
    @Override
    public void dismiss() {
        // After onCreate the out-animation runs and its listener completes the dismiss; before
        // that the dialog closes at once.
        if(null != mDialogView) {
            mDialogView.startAnimation(mScaleOutAnim);
        } else {
            super.dismiss();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rt_dialog_picture);
        setCanceledOnTouchOutside(false);
        initData();
        initView();
        renderView();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        if(null != mDialogView) {
            // Visibility is restored because the previous dismissal left the content view GONE.
            mDialogView.setVisibility(View.VISIBLE);
            mDialogView.startAnimation(mScaleInAnim);
        }
        if(null != close_btn) {
            close_btn.setEnabled(true);
        }
    }
    
    public PictureDialog setDialogContent(CommonPictureDialogBean commonDialog) {
        this.commonDialog = commonDialog;
        // Renders at once when the views exist; otherwise starts the preload that ends in show.
        renderView();
        return this;
    }
    
    public void setStatusListener(IStatusListener iStatusListener) {
        this.iStatusListener = iStatusListener;
    }
    
    @Override
    public void show() {
        super.show();
    }
    
    private void hookAnimation() {
        mScaleOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                if(null != mDialogView) {
                    // Hidden at animation end; onStart makes it visible again on the next show.
                    mDialogView.setVisibility(View.GONE);
                    // Posted so it runs after this animation callback returns; PictureDialog.super
                    // reaches BaseDialog.dismiss, which closes the keyboard, and skips the
                    // animated override in this class.
                    mDialogView.post(() -> {
                        PictureDialog.super.dismiss();
                    });
                } else {
                    PictureDialog.super.dismiss();
                }
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
