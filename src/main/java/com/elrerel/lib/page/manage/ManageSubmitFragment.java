/*
 * Shows the mine_wait_submit task list with pull-to-refresh and load-more paging. Each request
 * sends that fixed source and, on load-more, the server's feedback map as the cursor. Results go
 * into dataList, which TaskSubmitAdapter shares, followed by an empty or end marker bean. The
 * fragment registers on the default Bus in initData and unregisters in onDestroy; in between, a
 * CancelTaskEvent removes the matching task through the adapter. On destroy it also cancels the
 * adapter's timers.
 */
package com.elrerel.lib.page.manage;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.elrerel.lib.R;
import com.elrerel.lib.adapter.task.TaskSubmitAdapter;
import com.elrerel.lib.module.base.CommonBaseFragment;
import com.elrerel.lib.module.bean.common.list.CommonListEmptyBean;
import com.elrerel.lib.module.bean.common.list.CommonListEndBean;
import com.elrerel.lib.module.bean.task.TaskList;
import com.elrerel.lib.module.bean.task.TaskListItem;
import com.elrerel.lib.module.bus.Bus;
import com.elrerel.lib.module.bus.annotation.BusReceiver;
import com.elrerel.lib.module.bus.event.EventClazz;
import com.elrerel.lib.module.constans.CommonApiConstant;
import com.elrerel.lib.module.constans.RebateConstant;
import com.elrerel.lib.module.request.CommonBuildPostForm;
import com.elrerel.lib.module.request.CommonHttpUtils;
import com.elrerel.lib.module.xutils.common.CommonCallBack;
import com.elrerel.lib.widgets.smartrefresh.CommonSmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ManageSubmitFragment extends CommonBaseFragment {
    private final List<Object> dataList = new ArrayList<>();
    private TaskSubmitAdapter taskListAdapter;
    private CommonSmartRefreshLayout refresh_layout;

    /**
     * Cursor from the latest response that had data. A response without data, even on load-more,
     * leaves the previous value in place.
     */
    private Map<Object, Object> lastFeedback;

    public static CommonBaseFragment newInstance() {
        Bundle args = new Bundle();
        ManageSubmitFragment fragment = new ManageSubmitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.rt_fragment_submit;
    }

    @Override
    public void initData() {
        // Paired with unregister in onDestroy, so cancel events reach this fragment from data
        // setup until it is destroyed.
        Bus.getDefault().register(this);
        taskListAdapter = new TaskSubmitAdapter(getContext(), dataList);
    }

    @Override
    public void initView() {
        refresh_layout = rootView.findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(refreshLayout -> requestData(false, true));
        refresh_layout.setOnLoadMoreListener(refreshLayout -> requestData(false, false));
        RecyclerView recyclerView = rootView.findViewById(R.id.list_view);
        recyclerView.setAdapter(taskListAdapter);
    }

    @Override
    public void afterViewInit(Bundle savedInstanceState) {
        super.afterViewInit(savedInstanceState);
        requestData(true, true);
    }

    private void requestData(boolean showLoading, final boolean isRefresh) {
        Map<Object, Object> feedback = lastFeedback;
        if (isRefresh) {
            // A refresh sends no cursor so the request starts again from the first page. The
            // stored cursor is kept until a response replaces it.
            feedback = null;
        }

        CommonBuildPostForm postForm = CommonHttpUtils.post().setUrl(CommonApiConstant.API_USER_TASK_LIST());
        postForm.addBodyParameter("source", "mine_wait_submit");
        if (feedback != null) {
            postForm.addBodyParameter("feedback", feedback);
        }

        postForm.execute(new CommonCallBack<TaskList>() {
            @Override
            public void onSuccess(TaskList result) {
                super.onSuccess(result);
                List<TaskListItem> hits = null;
                // When data is null, a refresh still clears the list below. The old items vanish
                // and only an empty bean is shown, while the old cursor remains.
                if (result != null && result.data != null) {
                    lastFeedback = result.data.feedback;
                    hits = result.data.result;
                }
                if (isRefresh) {
                    dataList.clear();
                }
                if (hits != null) {
                    dataList.addAll(hits);
                }
                // a page with fewer than 20 items is the last one
                boolean noMore = hits == null || hits.isEmpty() || hits.size() < RebateConstant.LIST_PAGE_SIZE;
                // Example: a load-more whose page is short appends its items, then one end bean,
                // and turns load-more off. A refresh with no items leaves only the empty bean.
                if (dataList.isEmpty()) {
                    dataList.add(new CommonListEmptyBean());
                } else if (noMore) {
                    dataList.add(new CommonListEndBean());
                }
                if (taskListAdapter != null) {
                    taskListAdapter.notifyDataSetChanged();
                }
                if (refresh_layout != null) {
                    if (isRefresh) {
                        refresh_layout.finishRefresh();
                    } else {
                        refresh_layout.finishLoadMore();
                    }
                    // Load-more is re-enabled only after a full page, so no items follow an end
                    // bean added here.
                    refresh_layout.setEnableLoadMore(!noMore);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed request keeps the current items, cursor and load-more setting. Only an
                // empty list gets the empty bean.
                if (dataList.isEmpty()) {
                    dataList.add(new CommonListEmptyBean());
                }
                if (taskListAdapter != null) {
                    taskListAdapter.notifyDataSetChanged();
                }
                if (refresh_layout != null) {
                    if (isRefresh) {
                        refresh_layout.finishRefresh();
                    } else {
                        refresh_layout.finishLoadMore();
                    }
                }
            }
        });
    }

    @BusReceiver
    @SuppressWarnings({"unused"})
    public void onEvent(EventClazz.CancelTaskEvent event) {
        if (taskListAdapter != null) {
            // Removes the cancelled task by its id through the adapter, so the row goes away
            // without a new request.
            taskListAdapter.removeByTaskId(event.taskId, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getDefault().unregister(this);
        if (taskListAdapter != null) {
            // Stops the adapter's timers so they do not keep running after the fragment is gone.
            taskListAdapter.cancelAllTimers();
        }
    }


}
