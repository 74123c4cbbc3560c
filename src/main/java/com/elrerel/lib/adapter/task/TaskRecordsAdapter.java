/*
 * Lists saved or blocked task records and lets the user undo a collect or a shield from each row.
 * It extends the recyclerview adapter directly rather than TaskBaseAdapter, so it has its own
 * click, removal and empty-check code. A row tap opens the task scheme. Un-collect and un-shield
 * go through their helpers, and each callback removes the row by id. When only the end marker
 * remains, the empty listener refreshes the list.
 */
package com.elrerel.lib.adapter.task;

import android.content.Context;
import android.view.View;

import com.elrerel.lib.R;
import com.elrerel.lib.adapter.delegate_rv.CommonEmptyDelegate;
import com.elrerel.lib.adapter.delegate_rv.CommonEndDelegate;
import com.elrerel.lib.module.adapter.recyclerview.MultiItemTypeAdapter;
import com.elrerel.lib.module.adapter.recyclerview.base.ItemViewDelegate;
import com.elrerel.lib.module.adapter.recyclerview.base.ViewHolder;
import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.bean.common.list.CommonListEndBean;
import com.elrerel.lib.module.bean.task.TaskListItem;
import com.elrerel.lib.module.helper.CommonDialogHelper;
import com.elrerel.lib.module.interfaces.IListEmptyListener;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.module.utils.scheme.ITaskClickListener;
import com.elrerel.lib.module.xutils.sputils.CommonSPUtils;
import com.elrerel.lib.page.detail.DownloadTaskManager;
import com.elrerel.lib.page.detail.TaskCollectHelper;
import com.elrerel.lib.page.detail.TaskShieldHelper;
import com.elrerel.lib.widgets.dialog.task.CancelCollectDialog;
import com.elrerel.lib.widgets.dialog.task.CancelShieldDialog;
import com.elrerel.lib.widgets.task.RecordsTaskItemView;

import java.util.List;

public class TaskRecordsAdapter extends MultiItemTypeAdapter<Object> implements View.OnClickListener {

    /**
     * Read at bind time to decide whether each row shows the collect and shield controls. A change
     * takes effect when rows are next bound.
     */
    private boolean showCollect, showShield;

    private IListEmptyListener iListEmptyListener;

    public TaskRecordsAdapter(Context context, List<Object> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<Object>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.rt_records_task_list_item;
            }

            @Override
            public boolean isForViewType(Object item, int position) {
                return item instanceof TaskListItem;
            }

            @Override
            public void convert(ViewHolder holder, Object dataObj, int position) {
                TaskListItem item = (TaskListItem) dataObj;
                RecordsTaskItemView taskItemView = holder.getView(R.id.task_item_view);
                // Both listeners cast v.getTag() to TaskListItem, so the view they receive must
                // carry the task as its tag.
                taskItemView.setShowCollect(showCollect, cancelCollectClickListener);
                taskItemView.setShowShield(showShield, cancelShieldClickListener);
                taskItemView.renderView(item);
                // The tag lets the single shared onClick find the task for whichever row was
                // tapped, without one listener object per row.
                holder.getConvertView().setTag(item);
                holder.getConvertView().setOnClickListener(TaskRecordsAdapter.this);
            }
        });
        addItemViewDelegate(new CommonEmptyDelegate(context));
        addItemViewDelegate(new CommonEndDelegate());
    }

    /**
     * When the preference is on, the cancel runs from the dialog's button callback after the super
     * call. Otherwise it runs at once. The view is captured, so its tag is read at the moment of
     * cancelling.
     */
    public View.OnClickListener cancelCollectClickListener = v -> {
        if (CommonSPUtils.getShowTipCollectDialog()) {
            CommonDialogHelper.getInstance().showCancelCollectDialog(mContext,
                    new CancelCollectDialog.ButtonClickListener() {
                        @Override
                        public void onClick(CancelCollectDialog dialog, View view, CommonButtonBean bean) {
                            super.onClick(dialog, view, bean);
                            cancelCollect((TaskListItem) v.getTag());
                        }
                    });
        } else {
            cancelCollect((TaskListItem) v.getTag());
        }
    };

    public View.OnClickListener cancelShieldClickListener = v -> {
        // The same preference as the collect listener decides whether a confirm dialog appears
        // first.
        if (CommonSPUtils.getShowTipCollectDialog()) {
            CommonDialogHelper.getInstance().showCancelShieldDialog(mContext,
                    new CancelShieldDialog.ButtonClickListener() {
                        @Override
                        public void onClick(CancelShieldDialog dialog, View view, CommonButtonBean bean) {
                            super.onClick(dialog, view, bean);
                            cancelShield((TaskListItem) v.getTag());
                        }
                    });
        } else {
            cancelShield((TaskListItem) v.getTag());
        }
    };

    private void cancelCollect(TaskListItem item) {
        // The row is removed by the id the helper reports, whatever the isCollect value is.
        TaskCollectHelper.requestCollect(item, (taskId, isCollect) -> removeByTaskId(taskId));
    }

    private void cancelShield(TaskListItem item) {
        // As with collect, the reported id removes the row and the isShield flag is not checked.
        TaskShieldHelper.requestShield(item, (taskId, isShield) -> removeByTaskId(taskId));
    }


    /**
     * A single CommonListEndBean left in the list is treated as empty and triggers the listener,
     * if one is set.
     */
    private void checkAndRefresh() {
        if (mDatas.size() == 1 && mDatas.get(0) instanceof CommonListEndBean) {
            if (iListEmptyListener != null) {
                iListEmptyListener.refresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A null tag or one that is not a TaskListItem makes the tap do nothing.
        Object object = v.getTag();
        if (object instanceof TaskListItem) {
            TaskListItem item = (TaskListItem) object;
            CommonSchemeUtil.getInstance().initData(mContext, item.schemeUrl).schemeProcessing(new ITaskClickListener<Long>() {
                @Override
                public void callback(Long taskId) {
                    super.callback(taskId);
                    removeByTaskId(taskId);
                }
            });
        }
    }

    /**
     * Removes the first task with the id, runs download cleanup, then checks for emptiness. Unlike
     * the base class, it never deletes a database record. Ids of 0 or less and a null list are
     * ignored.
     */
    public void removeByTaskId(long taskId) {
        if (mDatas == null || taskId <= 0) {
            return;
        }
        int size = mDatas.size();
        for (int index = 0; index < size; index++) {
            Object object = mDatas.get(index);
            if (object instanceof TaskListItem) {
                TaskListItem taskListItem = (TaskListItem) mDatas.get(index);
                if (taskId == taskListItem.taskId) {
                    DownloadTaskManager.checkAndDeleteTask(taskListItem);
                    mDatas.remove(object);
                    // The index is captured before removal, and the break stops the loop before
                    // its cached size can overrun the shortened list.
                    notifyItemRemoved(index);
                    break;
                }
            }
        }
        checkAndRefresh();
    }

    public void setShowCollect(boolean showCollect) {
        this.showCollect = showCollect;
    }

    public void setShowShield(boolean showShield) {
        this.showShield = showShield;
    }

    public void setIListEmptyListener(IListEmptyListener iListEmptyListener) {
        this.iListEmptyListener = iListEmptyListener;
    }

}
