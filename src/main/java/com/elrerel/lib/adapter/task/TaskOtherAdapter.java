/*
 * Shows task rows with an icon, title, description, reward, state label and a tag strip. It uses
 * the base class click handling without a source, so the URL is never rewritten and removal never
 * touches the database. Empty and end-of-list rows come from the shared delegates. Each row is
 * bound entirely from the TaskListItem fields.
 */
package com.elrerel.lib.adapter.task;

import android.content.Context;
import android.widget.TextView;

import com.elrerel.lib.R;
import com.elrerel.lib.adapter.delegate_rv.CommonEmptyDelegate;
import com.elrerel.lib.adapter.delegate_rv.CommonEndDelegate;
import com.elrerel.lib.module.adapter.recyclerview.base.ItemViewDelegate;
import com.elrerel.lib.module.adapter.recyclerview.base.ViewHolder;
import com.elrerel.lib.module.bean.task.TaskListItem;
import com.elrerel.lib.module.helper.CommonImageHelper;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.widgets.roundlayout.RoundImageView;
import com.elrerel.lib.widgets.task.TaskTagLayout;

import java.util.List;

public class TaskOtherAdapter extends TaskBaseAdapter {
    public TaskOtherAdapter(Context context, List<Object> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<Object>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.rt_task_list_other_item;
            }

            @Override
            public boolean isForViewType(Object item, int position) {
                return item instanceof TaskListItem;
            }

            @Override
            public void convert(ViewHolder holder, Object dataObj, int position) {
                TaskListItem item = (TaskListItem) dataObj;



                RoundImageView iconIV = holder.getView(R.id.game_icon);
                TextView titleTV = holder.getView(R.id.tv_title);
                TextView descTV = holder.getView(R.id.tv_desc);
                TextView rewardTV = holder.getView(R.id.tv_money);
                TextView rightBtnTV = holder.getView(R.id.tv_right_button);
                TaskTagLayout tagLayout = holder.getView(R.id.taskTagLayout);
                // Tags are rendered on every bind, so a recycled row drops the previous task's
                // tags when the new list is applied.
                tagLayout.renderView(item.tags);

                // Image and text helpers write into the views directly. Title, description, reward
                // and state name are each treated as HTML.
                CommonImageHelper.loadImage(item.getImageUrl(), iconIV);
                CommonTextUtils.loadHtml(item.getTitle(), titleTV);
                CommonTextUtils.loadHtml(item.getDesc(), descTV);
                CommonTextUtils.loadHtml(item.getReward(), rewardTV);
                // The state name becomes the right-hand label text. That label gets no listener of
                // its own, so a tap on the row opens the scheme.
                CommonTextUtils.loadHtml(item.getStateName(), rightBtnTV);

                // The two-argument overload passes a null source.
                setItemClickListener(holder.getConvertView(),item);

            }
        });
        // These cover the items that are not TaskListItem, including the end marker the base class
        // checks for emptiness.
        addItemViewDelegate(new CommonEmptyDelegate(context));
        addItemViewDelegate(new CommonEndDelegate());
    }
}
