/*
 * Shows one channel's task list with pull-to-refresh and load-more paging. The channel arrives in
 * the fragment arguments and is sent as source on every request, and the server's feedback map is
 * kept as the cursor for the next page. Each response is written into dataList, which the adapter
 * shares, then an empty or end marker bean is appended and the adapter is told to redraw. The
 * first load runs in afterViewInit; later loads come from the refresh layout's listeners.
 */
package com.elrerel.lib.page.manage;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.elrerel.lib.R;
import com.elrerel.lib.adapter.task.TaskOtherAdapter;
import com.elrerel.lib.module.base.CommonBaseFragment;
import com.elrerel.lib.module.bean.common.list.CommonListEmptyBean;
import com.elrerel.lib.module.bean.common.list.CommonListEndBean;
import com.elrerel.lib.module.bean.task.TaskList;
import com.elrerel.lib.module.bean.task.TaskListItem;
import com.elrerel.lib.module.constans.CommonApiConstant;
import com.elrerel.lib.module.constans.RebateConstant;
import com.elrerel.lib.module.request.CommonBuildPostForm;
import com.elrerel.lib.module.request.CommonHttpUtils;
import com.elrerel.lib.module.xutils.common.CommonCallBack;
import com.elrerel.lib.widgets.smartrefresh.CommonSmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ManageOtherFragment extends CommonBaseFragment {
    private String channel;
    /**
     * Holds the task items and the marker beans added after them. The adapter is built on this
     * same list, so changes show once notifyDataSetChanged runs.
     */
    private final List<Object> dataList = new ArrayList<>();
    private TaskOtherAdapter taskListAdapter;
    private CommonSmartRefreshLayout refresh_layout;

    /**
     * Cursor from the last successful response, sent as feedback on load-more. It stays null until
     * a response supplies one.
     */
    private Map<Object, Object> lastFeedback;

    public static CommonBaseFragment newInstance(String channel) {
        Bundle args = new Bundle();
        args.putString("param_key_channel", channel);
        ManageOtherFragment fragment = new ManageOtherFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.rt_fragment_submit;
    }

    @Override
    public void initData() {
        // newInstance always sets the arguments. A fragment created any other way has none, and
        // requireNonNull then throws.
        channel = Objects.requireNonNull(getArguments()).getString("param_key_channel");
        taskListAdapter = new TaskOtherAdapter(getContext(), dataList);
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
        // A refresh sends no cursor so the request starts again from the first page. The stored
        // cursor is dropped only once the refresh succeeds.
        CommonBuildPostForm postForm = CommonHttpUtils.post().setUrl(CommonApiConstant.API_USER_TASK_LIST());
        postForm.addBodyParameter("source", channel);
        if (!isRefresh && lastFeedback != null) {
            postForm.addBodyParameter("feedback", lastFeedback);
        }

        postForm.execute(new CommonCallBack<TaskList>() {
            @Override
            public void onSuccess(TaskList result) {
                super.onSuccess(result);
                List<TaskListItem> hits = null;
                if (isRefresh) {
                    // If a refresh response carries no data, the cursor stays null, so the next
                    // load-more again sends no feedback.
                    lastFeedback = null;
                }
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
                // Example: a refresh that returns no items leaves dataList empty, so one empty
                // bean is added and load-more is turned off. A load-more that returns a short page
                // keeps the old items, appends the new ones, and then adds an end bean.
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
                    // Load-more stays enabled only while the last page was full, so nothing is
                    // appended after an end bean from this path.
                    refresh_layout.setEnableLoadMore(!noMore);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On failure, the cursor, the items and the load-more setting stay as they were.
                // Only an empty list gets the empty bean.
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
}
