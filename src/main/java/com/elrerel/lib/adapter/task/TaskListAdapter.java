/*
 * Shows task rows through TaskItemView and uses the base class click handling with this adapter's
 * source. Empty and end-of-list rows come from the shared delegates. Task rows are recognised by
 * type, so other items fall to those delegates.
 */
package com.elrerel.lib.adapter.task;

import android.content.Context;

import com.elrerel.lib.R;
import com.elrerel.lib.adapter.delegate_rv.CommonEmptyDelegate;
import com.elrerel.lib.adapter.delegate_rv.CommonEndDelegate;
import com.elrerel.lib.module.adapter.recyclerview.base.ItemViewDelegate;
import com.elrerel.lib.module.adapter.recyclerview.base.ViewHolder;
import com.elrerel.lib.module.bean.task.TaskListItem;
import com.elrerel.lib.widgets.task.TaskItemView;

import java.util.List;

public class TaskListAdapter extends TaskBaseAdapter {

    /**
     * Read when each row is bound and passed both to the row view and to the click listener, so a
     * change applies to rows bound afterwards. The value "my_browse" makes clicks rewrite the URL
     * and delete database records on removal.
     */
    private String source;

    public TaskListAdapter(Context context, List<Object> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<Object>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.rt_task_list_item;
            }

            @Override
            public boolean isForViewType(Object item, int position) {
                return item instanceof TaskListItem;
            }

            @Override
            public void convert(ViewHolder holder, Object dataObj, int position) {
                TaskListItem item = (TaskListItem) dataObj;
                TaskItemView taskItemView = holder.getView(R.id.task_item_view);
                taskItemView.setSource(source);
                taskItemView.renderView(item);
                setItemClickListener(holder.getConvertView(),item,source);
            }
        });
        // These handle the non-task items, such as the empty state and the CommonListEndBean that
        // checkAndRefresh looks for.
        addItemViewDelegate(new CommonEmptyDelegate(context));
        addItemViewDelegate(new CommonEndDelegate());
    }

    public void setSource(String source) {
        this.source = source;
    }
}
