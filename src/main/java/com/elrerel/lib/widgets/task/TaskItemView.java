/*
 * renderView fills every field from a TaskListItem on each call, so a reused row shows the new
 * item. The text fields go through loadHtml. The button is handled last because its early return
 * hides it while leaving the rest of the row rendered.
 */
package com.elrerel.lib.widgets.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.task.TaskListItem;
import com.elrerel.lib.module.helper.CommonImageHelper;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.widgets.BaseFrameLayout;
import com.elrerel.lib.widgets.roundlayout.RoundImageView;
import com.elrerel.lib.widgets.text.CommonRadioTextView;

/**
 * One task row: icon, title, description, tags, reward and the task's button, whose link is
 * opened with the list's source added.
 */
public class TaskItemView extends BaseFrameLayout<TaskListItem> {
    /**
     * Read when the button is clicked, not when the row is rendered, so setSource may be called
     * before or after renderView.
     */
    private String source;

    public TaskItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayout() {
        return R.layout.rt_layout_task_item;
    }

    @Override
    public void initData(AttributeSet attributeSet) {
    }

    @Override
    public void initView() {
        ((CommonRadioTextView) findViewById(R.id.buttonTv)).refreshBackground(CommonThemeUtils.getThemeColor(), CommonThemeUtils.getThemeColor());
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void renderView(TaskListItem item) {
        super.renderView(item);
        CommonImageHelper.loadImage(item.getImageUrl(), (RoundImageView) findViewById(R.id.taskIcon));
        CommonTextUtils.loadHtml(item.getTitle(), (TextView) findViewById(R.id.titleTv));
        CommonTextUtils.loadHtml(item.getDesc(), (TextView) findViewById(R.id.descTv), true);
        CommonTextUtils.loadHtml(item.getReward(), (TextView) findViewById(R.id.rewardTv), true);
        ((TaskTagLayout) findViewById(R.id.taskTagLayout)).renderView(item.tags);
        TextView buttonTv = findViewById(R.id.buttonTv);
        // No button info or an empty title hides the button and stops here; the tags and texts
        // above are already set.
        if (item.getButtonInfo() == null || TextUtils.isEmpty(item.getButtonInfo().title)) {
            buttonTv.setVisibility(GONE);
            return;
        }
        buttonTv.setVisibility(VISIBLE);
        buttonTv.setText(item.getButtonInfo().title);
        String url = item.getButtonInfo().schemeUrl;
        buttonTv.setOnClickListener(TextUtils.isEmpty(url) ? null : v -> CommonSchemeUtil.getInstance()
                .initData(getContext(), TextUtils.isEmpty(source) ? url : url + (url.contains("?") ? "&" : "?") + "source=" + source)
                .schemeProcessing());
    }
}
