/*
 * Renders a list of button beans as a row of themed tag chips. renderView clears the container
 * found in initView and inflates one item per bean, showing only the bean's title, so initView
 * must have run before the first render.
 */
package com.elrerel.lib.widgets.task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.widgets.BaseFrameLayout;
import com.elrerel.lib.widgets.text.CommonRadioTextView;

import java.util.List;

public class TaskTagLayout extends BaseFrameLayout<List<CommonButtonBean>> {
    public TaskTagLayout(Context context) {
        super(context);
    }

    public TaskTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.rt_layout_task_tags;
    }

    /**
     * Holds the inflated tag items; it is set in initView and emptied at the start of each render.
     */
    private LinearLayout containerLayout;

    @Override
    public void initData(AttributeSet attributeSet) {

    }

    @Override
    public void initView() {
        containerLayout = findViewById(R.id.containerLayout);
    }

    @Override
    public void renderView(List<CommonButtonBean> tags) {
        super.renderView(tags);
        // Clearing first makes each render replace the previous tags instead of appending to them;
        // with a null list the container is simply left empty.
        containerLayout.removeAllViews();
        if (tags != null) {
            for (CommonButtonBean bean : tags) {
                View item = View.inflate(getContext(), R.layout.rt_layout_task_tags_item, null);
                CommonRadioTextView commonRadioTextView = item.findViewById(R.id.tvTag);
                // The lighter theme shade is passed as both background colours, while the text
                // uses the full theme colour.
                commonRadioTextView.refreshBackground(CommonThemeUtils.getThemeColor10(), CommonThemeUtils.getThemeColor10());
                commonRadioTextView.setTextColor(CommonThemeUtils.getThemeColor());
                commonRadioTextView.setText(bean.title);
                containerLayout.addView(item);
            }
        }
    }
}
