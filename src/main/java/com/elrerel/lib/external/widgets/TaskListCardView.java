/*
 * Card view that shows a list of tasks as stacked rows, each with an icon, a tag row, and title,
 * description and reward loaded as HTML. Clicking a row opens that item's schemeUrl through
 * ElreRelApi.jumpDetail. initView hides the card, and renderView makes it visible only after
 * rendering a non-empty list.
 */
package com.elrerel.lib.external.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.elrerel.lib.R;
import com.elrerel.lib.external.ElreRelApi;
import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.bean.task.TaskListItem;
import com.elrerel.lib.module.helper.CommonImageHelper;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.CommonViewUtils;
import com.elrerel.lib.widgets.BaseFrameLayout;
import com.elrerel.lib.widgets.roundlayout.RoundImageView;

import java.util.List;

public class TaskListCardView extends BaseFrameLayout<List<TaskListItem>> {

    /**
     * Container for the rows; initView sets it, so rendering must come after view setup.
     */
    private LinearLayoutCompat taskListLayout;

    public TaskListCardView(@NonNull Context context) {
        super(context);
    }

    public TaskListCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void renderView(List<TaskListItem> model) {
        // The base class runs first, then the rows are rebuilt from the same list.
        super.renderView(model);
        renderDataToView(model);
    }

    public TaskListCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.rt_layout_task_list_card;
    }

    @Override
    public void initData(AttributeSet attrs) {

    }

    @Override
    public void initView() {
        taskListLayout = findViewById(R.id.taskListLayout);
        // Hidden until a non-empty list is rendered.
        setVisibility(GONE);
    }

    private void renderDataToView(List<TaskListItem> taskListItemList) {
        // A null or empty list hides the card and leaves any earlier rows in place.
        if (taskListItemList == null || taskListItemList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        // Clears earlier rows so that a second render replaces the rows instead of adding to them.
        taskListLayout.removeAllViews();
        int size = taskListItemList.size();
        for (int i = 0; i < size; i++) {
            final TaskListItem taskListItem = taskListItemList.get(i);
            // Inflated with no parent; addView below gives the row default LinearLayoutCompat
            // params, which makes the cast after it valid.
            View itemView = View.inflate(getContext(), R.layout.rt_layout_task_list_card_item, null);
            RoundImageView taskIcon = itemView.findViewById(R.id.taskIcon);
            TextView titleTv = itemView.findViewById(R.id.titleTv);
            TextView descTv = itemView.findViewById(R.id.descTv);
            TextView priceTv = itemView.findViewById(R.id.priceTv);

            itemView.setOnClickListener(v -> {
                // Each listener captures its own taskListItem, so a click opens the schemeUrl of
                // that row.
                ElreRelApi.getInstance().jumpDetail(getContext(), taskListItem.schemeUrl);
            });
            taskListLayout.addView(itemView);
            // Only rows before the last get a 10dp bottom gap; with 3 items, rows 0 and 1 get it
            // and row 2 does not.
            if (i < size - 1) {
                LinearLayoutCompat.LayoutParams ll = (LinearLayoutCompat.LayoutParams) itemView.getLayoutParams();
                ll.setMargins(0, 0, 0, CommonViewUtils.dip2px(getContext(), 10));
            }
            CommonImageHelper.loadImage(taskListItem.imageUrl, taskIcon);
            renderTagListLayout(itemView.findViewById(R.id.tagListLayout), taskListItem.tags);
            CommonTextUtils.loadHtml(taskListItem.title, titleTv);
            CommonTextUtils.loadHtml(taskListItem.desc, descTv);
            CommonTextUtils.loadHtml(taskListItem.reward, priceTv);
        }
        setVisibility(VISIBLE);
    }


    /**
     * Needs a non-null tags list, because size() is called on it directly; an empty list leaves
     * the row with no tags.
     */
    private void renderTagListLayout(LinearLayout tagListLayout, List<CommonButtonBean> tags) {
        tagListLayout.removeAllViews();
        int size = tags.size();
        for (int i = 0; i < size; i++) {
            TextView tagTv = (TextView) View.inflate(getContext(), R.layout.rt_layout_task_tag_item, null);
            tagListLayout.addView(tagTv);
            // Tags are spaced with a 5dp right margin, except the last tag.
            if (i < size - 1) {
                LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) tagTv.getLayoutParams();
                ll.setMargins(0, 0, CommonViewUtils.dip2px(getContext(), 5), 0);
            }
            CommonButtonBean commonButtonBean = tags.get(i);
            CommonTextUtils.loadHtml(commonButtonBean.title, tagTv);
        }
    }

}
