/*
 * Renders a list of TaskInfoDesc as item views inside one container. Each item shows content, unit
 * and description as HTML, with the theme color passed for content and description. Tapping an
 * item feeds its scheme URL to CommonSchemeUtil for processing. Unlike the sibling layouts, the
 * container is looked up in initData, and initView does nothing.
 */
package com.elrerel.lib.widgets.task.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.detail.TaskInfoDesc;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.widgets.BaseFrameLayout;

import java.util.List;

public class DetailTaskDescLayout extends BaseFrameLayout<List<TaskInfoDesc>> {
    private LinearLayout containerLayout;

    public DetailTaskDescLayout(@NonNull Context context) {
        super(context);
    }

    public DetailTaskDescLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailTaskDescLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.rt_layout_detail_desc;
    }

    @Override
    public void initData(AttributeSet attributeSet) {
        // If this lookup yields null, renderView never adds anything.
        containerLayout = (LinearLayout) findViewById(R.id.containerLayout);
    }

    @Override
    public void initView() {

    }

    @Override
    public void renderView(List<TaskInfoDesc> taskInfoDesc) {
        super.renderView(taskInfoDesc);
        // A null list leaves the current items in place, while an empty list clears them all.
        if (containerLayout != null && taskInfoDesc != null) {
            containerLayout.removeAllViews();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // One params object, MATCH_PARENT by WRAP_CONTENT with weight 1, is reused for every
            // item, so the items get equal weight in the container.
            params.weight = 1;
            for (TaskInfoDesc descBean : taskInfoDesc) {
                // Inflated with a null root, so the item's size comes from the params given to
                // addView.
                View itemView = View.inflate(getContext(), R.layout.rt_layout_detail_desc_item, null);
                TextView contentTv = (TextView) itemView.findViewById(R.id.contentTv);
                TextView unitTv = (TextView) itemView.findViewById(R.id.unitTv);
                TextView descTv = (TextView) itemView.findViewById(R.id.descTv);
                CommonTextUtils.loadHtml(descBean.getContent(), contentTv, CommonThemeUtils.getThemeColorStr());
                CommonTextUtils.loadHtml(descBean.getUnit(), unitTv);
                CommonTextUtils.loadHtml(descBean.getDesc(), descTv, CommonThemeUtils.getThemeColorStr());
                // The lambda captures each iteration's descBean, so every item opens its own
                // scheme URL.
                itemView.setOnClickListener(v -> {
                    CommonSchemeUtil.getInstance().initData(getContext(), descBean.getSchemeUrl()).schemeProcessing();
                });
                containerLayout.addView(itemView, params);
            }
        }
    }
}
