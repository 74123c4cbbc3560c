/*
 * Fills a task head from one TaskInfo. The icon goes through CommonImageHelper, and each text
 * field goes through CommonTextUtils.loadHtml into its TextView. All the work happens in
 * renderView, which looks the views up by id on every call, so initData and initView have nothing
 * to do.
 */
package com.elrerel.lib.widgets.task.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.detail.TaskInfo;
import com.elrerel.lib.module.helper.CommonImageHelper;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.widgets.BaseFrameLayout;
import com.elrerel.lib.widgets.roundlayout.RoundImageView;

/**
 * The game task's head: icon, title, tags, description and reward. Hidden without a task.
 */
public class DetailGameInfoLayout extends BaseFrameLayout<TaskInfo> {

    public DetailGameInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayout() {
        return R.layout.rt_layout_detail_game_info;
    }

    @Override
    public void initData(AttributeSet attributeSet) {
    }

    @Override
    public void initView() {
    }

    @Override
    public void renderView(TaskInfo bean) {
        super.renderView(bean);
        // Visibility is set before the null check, so rendering null also hides a head that an
        // earlier task had shown.
        setVisibility(bean == null ? GONE : VISIBLE);
        if (bean == null) {
            return;
        }
        CommonImageHelper.loadImage(bean.getImageUrl(), (RoundImageView) findViewById(R.id.iv_task_icon));
        CommonTextUtils.loadHtml(bean.getTitle(), (TextView) findViewById(R.id.tv_title));
        // Tags are joined with a spaced middle dot, so ["RPG", "New"] becomes "RPG · New"; a null
        // list passes null rather than an empty string.
        CommonTextUtils.loadHtml(bean.getTags() == null ? null : TextUtils.join(" · ", bean.getTags()), (TextView) findViewById(R.id.tv_tags), true);
        CommonTextUtils.loadHtml(bean.getDesc(), (TextView) findViewById(R.id.tv_desc), true);
        CommonTextUtils.loadHtml(bean.getReward(), (TextView) findViewById(R.id.tv_reward));
    }
}
