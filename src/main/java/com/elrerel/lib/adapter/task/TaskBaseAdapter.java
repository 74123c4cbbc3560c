/*
 * Shared base for task list adapters. It opens a task's scheme URL on tap and removes a task row
 * when the scheme handler reports that task id back. It also removes a row whose id was stored in
 * shared preferences for later deletion. After any removal, it asks the empty-list listener to
 * refresh when only the end marker is left.
 */
package com.elrerel.lib.adapter.task;

import android.content.Context;
import android.view.View;

import com.elrerel.lib.module.adapter.recyclerview.MultiItemTypeAdapter;
import com.elrerel.lib.module.bean.common.list.CommonListEndBean;
import com.elrerel.lib.module.bean.task.TaskListItem;
import com.elrerel.lib.module.interfaces.IListEmptyListener;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.module.utils.scheme.ITaskClickListener;
import com.elrerel.lib.module.xutils.CommonUtils;
import org.xutils.ex.DbException;
import com.elrerel.lib.module.xutils.sputils.CommonSPUtils;
import com.elrerel.lib.page.detail.DownloadTaskManager;

import java.util.List;

public class TaskBaseAdapter extends MultiItemTypeAdapter<Object> {
    private IListEmptyListener iListEmptyListener;

    /**
     * Passes a null source, so the scheme URL is used unchanged.
     */
    public void setItemClickListener(View itemView, TaskListItem dataObj) {
        setItemClickListener(itemView, dataObj, null);
    }

    public void setItemClickListener(View itemView, TaskListItem dataObj, String source) {
        itemView.setOnClickListener(view -> {
            String url = dataObj.schemeUrl;
            if ("my_browse".equals(source)) {
                if (dataObj.schemeUrl.contains("source")) {
                    url = CommonSchemeUtil.getInstance().changeParamForKey(dataObj.schemeUrl, "source", "my_browse");
                } else {
                    url = dataObj.schemeUrl + (dataObj.schemeUrl.contains("?") ? "&" : "?") + "source" + "=" + source;
                }
            }
            // The task-click callback gets a task id from the scheme handler. That row is removed,
            // and for the browse source the record is also deleted from the local database.
            CommonSchemeUtil.getInstance().initData(mContext, url).schemeProcessing(new ITaskClickListener<Long>() {
                @Override
                public void callback(Long taskId) {
                    super.callback(taskId);
                    removeByTaskId(taskId,"my_browse".equals(source));
                }
            });
        });
    }

    public TaskBaseAdapter(Context context, List<Object> datas) {
        super(context, datas);
    }

    /**
     * The list counts as empty when a single CommonListEndBean is all that remains. Only then is
     * the listener, if set, told to refresh.
     */
    private void checkAndRefresh() {
        if (mDatas.size() == 1 && mDatas.get(0) instanceof CommonListEndBean) {
            if (iListEmptyListener != null) {
                iListEmptyListener.refresh();
            }
        }
    }

    /**
     * Reads the task id stored for deletion and removes the first task row with that id. The
     * stored id is reset to 0L only when a match is found.
     */
    public void checkNeedDel() {
        Long taskId = CommonSPUtils.getNeedDeleteList();
        int size = mDatas.size();
        for (int index = 0; index < size; index++) {
            if (mDatas.get(index) instanceof TaskListItem) {
                TaskListItem taskListItem = (TaskListItem) mDatas.get(index);
                if (taskId == taskListItem.taskId) {
                    CommonSPUtils.setNeedDeleteList(0L);
                    // The index is taken before removal, so it is the adapter position of the
                    // removed row. The break stops the loop before its cached size can run past
                    // the shorter list.
                    mDatas.remove(taskListItem);
                    notifyItemRemoved(index);
                    break;
                }
            }
        }
        checkAndRefresh();
    }

    /**
     * Ids of 0 or less are ignored, and so is a null list. Otherwise at most one row is removed:
     * the first task with that id.
     */
    public void removeByTaskId(long taskId,boolean isBrowseRecord) {
        if (mDatas == null || taskId <= 0) {
            return;
        }
        int size = mDatas.size();
        for (int index = 0; index < size; index++) {
            Object object = mDatas.get(index);
            if (object instanceof TaskListItem) {
                TaskListItem taskListItem = (TaskListItem) mDatas.get(index);
                if (taskId == taskListItem.taskId) {
                    // Download cleanup runs for the task before the row leaves the list.
                    DownloadTaskManager.checkAndDeleteTask(taskListItem);
                    if(isBrowseRecord){
                        // A database failure is only printed. The row is still removed from the
                        // list.
                        try {
                            CommonUtils.dbManager().delete((TaskListItem) object);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    mDatas.remove(object);
                    notifyItemRemoved(index);
                    break;
                }
            }
        }
        checkAndRefresh();
    }

    public void setIListEmptyListener(IListEmptyListener iListEmptyListener) {
        this.iListEmptyListener = iListEmptyListener;
    }
}
