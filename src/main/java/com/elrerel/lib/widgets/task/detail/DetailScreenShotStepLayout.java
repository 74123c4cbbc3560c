/*
 * Builds a vertical list of screenshot steps with one inflated item view per ScreenshotStepItem.
 * Each item holds a step title, a copy-function row and its example images, and tapping an image
 * opens a full preview. renderView clears dss_list_view before adding items, so each call replaces
 * the previous list rather than appending to it. initView calls renderView(null) after finding the
 * list view, which keeps the layout hidden until real data arrives.
 */
package com.elrerel.lib.widgets.task.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.detail.ScreenshotStep;
import com.elrerel.lib.module.bean.detail.ScreenshotStepItem;
import com.elrerel.lib.module.helper.CommonImageHelper;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.utils.CommonViewUtils;
import com.elrerel.lib.page.image.ImagePreviewActivity;
import com.elrerel.lib.widgets.BaseFrameLayout;
import com.elrerel.lib.widgets.roundlayout.RoundImageView;
import com.elrerel.lib.widgets.text.CommonRadioTextView;

public class DetailScreenShotStepLayout extends BaseFrameLayout<ScreenshotStep> {

    public DetailScreenShotStepLayout(@NonNull Context context) {
        super(context);
    }

    public DetailScreenShotStepLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailScreenShotStepLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private LinearLayout dss_list_view;

    @Override
    public int getLayout() {
        return R.layout.rt_layout_detail_screenshot_step;
    }

    @Override
    public void initView() {
        dss_list_view = (LinearLayout) findViewById(R.id.dss_list_view);
        renderView(null);
    }

    @Override
    public void initData(AttributeSet attrs) {

    }

    @Override
    public void renderView(ScreenshotStep screenshotStep) {
        // A null step or a null step list hides the layout, while an empty list leaves it visible
        // with no items.
        if(screenshotStep == null || screenshotStep.getStepList() == null){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        dss_list_view.removeAllViews();

        // The size is read once, and the loop then indexes the list directly with get(i).
        int size = screenshotStep.getStepList().size();
        for(int i = 0; i < size; i++){
            ScreenshotStepItem stepItem = screenshotStep.getStepList().get(i);
            // Each item is inflated with no parent and is added to dss_list_view only after it has
            // been filled in.
            View itemView = View.inflate(getContext(), R.layout.rt_layout_detail_screenshot_step_item,null);
            DetailStepTitleLayout stepTitleLayout = (DetailStepTitleLayout) itemView.findViewById(R.id.dss_tv_step);
            HorizontalScrollView dss_demo_sv = (HorizontalScrollView) itemView.findViewById(R.id.dss_demo_sv);
            LinearLayout dss_demo_sv_layout = (LinearLayout) itemView.findViewById(R.id.dss_demo_sv_layout);
            LinearLayout dss_demo_layout = (LinearLayout) itemView.findViewById(R.id.dss_demo_layout);
            View bottomView = itemView.findViewById(R.id.dss_bottom_space);
            // The bottom spacer separates items, so it is hidden on the last one. With three
            // steps, items 0 and 1 keep it and item 2 drops it.
            bottomView.setVisibility(i == size - 1 ? GONE:VISIBLE);

            stepTitleLayout.renderView(stepItem);

            CopyFunLayout copyFunLayout = (CopyFunLayout)itemView.findViewById(R.id.copyFunLayout);
            copyFunLayout.renderView(stepItem.getCopyFun());

            // several images scroll horizontally, a single one sits in the plain layout
            LinearLayout targetLayout;
            if(stepItem.getImageList() != null && stepItem.getImageList().size() > 1){
                dss_demo_sv.setVisibility(VISIBLE);
                dss_demo_layout.setVisibility(GONE);
                targetLayout = dss_demo_sv_layout;
            }else{
                dss_demo_sv.setVisibility(GONE);
                dss_demo_layout.setVisibility(VISIBLE);
                targetLayout = dss_demo_layout;
            }

            // This clears whatever the inflated template holds in the chosen container before the
            // image children are added. A step with no images leaves the container empty but still
            // shown.
            targetLayout.removeAllViews();
            if(stepItem.getImageList() != null && !stepItem.getImageList().isEmpty()){
                int count = stepItem.getImageList().size();
                for(int j = 0; j < count; j++){
                    String imageUrl = stepItem.getImageList().get(j);
                    View childView = View.inflate(getContext(),R.layout.rt_layout_detail_screenshot_step_image, null);
                    View dss_left_space = childView.findViewById(R.id.dss_left_space);
                    CommonRadioTextView rtv_tag = (CommonRadioTextView)childView.findViewById(R.id.rtv_tag);
                    RoundImageView dss_demo_image = (RoundImageView)childView.findViewById(R.id.dss_demo_image);

                    rtv_tag.refreshBackground(CommonThemeUtils.getThemeColor(),CommonThemeUtils.getThemeColor10());
                    // The left spacer appears only before the second and later images, which puts
                    // gaps between images but none before the first.
                    dss_left_space.setVisibility(j > 0?VISIBLE:GONE);
                    // The width and height come from CommonViewUtils.getActualSize applied to 137
                    // and 244, and they are written straight into the existing layout params of
                    // the inflated image.
                    dss_demo_image.getLayoutParams().width = CommonViewUtils.getActualSize(137f);
                    dss_demo_image.getLayoutParams().height = CommonViewUtils.getActualSize(244f);
                    // imageUrl is a fresh local variable in each iteration, so each click listener
                    // previews its own image.
                    dss_demo_image.setOnClickListener(v -> {
                        ImagePreviewActivity.previewImage(getContext(),imageUrl);
                    });

                    CommonImageHelper.loadImage(imageUrl,dss_demo_image);

                    targetLayout.addView(childView);
                }
            }
            dss_list_view.addView(itemView);
        }

    }
}
