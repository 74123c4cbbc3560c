/*
 * Shows a paged, pull-to-refresh list of tasks for the one channel passed in its arguments, loaded
 * from the home game list endpoint. initData reads the channel and builds the adapter over the
 * shared dataList. initView wires the refresh layout's refresh and load-more gestures to
 * requestData. Each response changes dataList in place and then notifies the adapter. A
 * server-issued cursor, lastFeedback, links each load-more request to the page before it. The
 * fragment registers on the Bus in initData and unregisters in onDestroy, so delete events reach
 * it in between.
 */
package com.elrerel.lib.page.task;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elrerel.lib.R;
import com.elrerel.lib.adapter.task.TaskBaseAdapter;
import com.elrerel.lib.adapter.task.TaskListAdapter;
import com.elrerel.lib.module.annotation.NotNull;
import com.elrerel.lib.module.base.CommonBaseFragment;
import com.elrerel.lib.module.bean.common.list.CommonListEmptyBean;
import com.elrerel.lib.module.bean.common.list.CommonListEndBean;
import com.elrerel.lib.module.bean.task.TaskList;
import com.elrerel.lib.module.bean.task.TaskListDet;
import com.elrerel.lib.module.bean.task.TaskListItem;
import com.elrerel.lib.module.bus.Bus;
import com.elrerel.lib.module.bus.annotation.BusReceiver;
import com.elrerel.lib.module.bus.event.DelTaskEvent;
import com.elrerel.lib.module.constans.CommonApiConstant;
import com.elrerel.lib.module.constans.RebateConstant;
import com.elrerel.lib.module.request.CommonBuildPostForm;
import com.elrerel.lib.module.request.CommonHttpUtils;
import com.elrerel.lib.module.xutils.common.CommonCallBack;
import com.elrerel.lib.page.main.MainFragment;
import com.elrerel.lib.widgets.RTLoadingUtils;
import com.elrerel.lib.widgets.smartrefresh.CommonSmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaskListFragment extends CommonBaseFragment {

    /**
     * Backing list shared by reference with the adapter. It mixes task items with at most one
     * trailing empty or end marker bean, which is why it holds plain Objects.
     */
    private final List<Object> dataList = new ArrayList<>();
    private CommonSmartRefreshLayout refresh_layout;
    private TaskListAdapter taskListAdapter;
    private Fragment parentFragment;
    /**
     * Set from outside through setVisibleRefresh. While true, the next fragmentSelected reloads
     * from scratch, and every refreshing requestData clears it again.
     */
    private boolean visibleRefresh;
    private String channel;
    /**
     * Paging cursor taken from the last successful response. It is null until the first success,
     * and stays null after a refresh whose response carries no data.
     */
    private Map<Object, Object> lastFeedback;
    /**
     * Copied from the parent at each request when the parent is a MainFragment. With any other
     * parent it keeps its previous value, which starts as null.
     */
    private Map<String, List<String>> filterRuleMap;

    public static TaskListFragment newInstance(String channel) {
        Bundle args = new Bundle();
        args.putString("param_key_channel", channel);
        TaskListFragment fragment = new TaskListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void afterViewInit(Bundle savedInstanceState) {
        super.afterViewInit(savedInstanceState);

        requestData(true, true);
    }

    @Override
    public void fragmentSelected() {
        super.fragmentSelected();

        if (visibleRefresh) {
            requestData(true, true);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.rt_fragment_task_list;
    }

    @Override
    public void initData() {
        Bus.getDefault().register(this);

        parentFragment = getParentFragment();

        Bundle args = getArguments();
        channel = args.getString("param_key_channel");

        taskListAdapter = new TaskListAdapter(getContext(), dataList);
        // Tapping the empty placeholder retries with a full refresh, so no cursor is sent.
        taskListAdapter.setIListEmptyListener(() -> requestData(true, true));
    }

    @Override
    public void initView() {
        refresh_layout = rootView.findViewById(R.id.refresh_layout);
        // Pulling down restarts from the first page. Pulling up asks for the next page, passing
        // the stored cursor.
        refresh_layout.setOnRefreshListener((RefreshLayout layout) -> requestData(false, true));
        refresh_layout.setOnLoadMoreListener((RefreshLayout layout) -> requestData(false, false));

        RecyclerView list_view = rootView.findViewById(R.id.list_view);
        // This needs initData to have already built taskListAdapter, or the list gets a null
        // adapter.
        list_view.setAdapter(taskListAdapter);
    }

    @Override
    public void onAttachFragment(@NonNull @NotNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @BusReceiver
    public void onDelTaskEvent(DelTaskEvent event) {
        // Only the page the user can see reacts to delete events. A hidden page catches up in
        // onResume, which checks without this visibility test.
        if (getUserVisibleHint()) {
            TaskBaseAdapter adapter = taskListAdapter;
            if (adapter != null) {
                adapter.checkNeedDel();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Bus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        TaskBaseAdapter adapter = taskListAdapter;
        if (adapter != null) {
            adapter.checkNeedDel();
        }
    }

    /**
     * Loads one page for this channel. A refresh sends no paging cursor so the server starts over,
     * dropping lastFeedback only once it succeeds, and clears visibleRefresh so the next selection
     * does not reload again.
     */
    public void requestData(boolean isCacheRequest, boolean isRefresh) {
        if (isRefresh) {
            visibleRefresh = false;
        }

        // The filter is read fresh on every request, so a filter change in the parent takes effect
        // on the next load.
        if (parentFragment instanceof MainFragment) {
            filterRuleMap = ((MainFragment) parentFragment).getFilterData();
        }

        RTLoadingUtils.showLoadingDialog(getContext());

        CommonBuildPostForm form = CommonHttpUtils.post().setUrl(CommonApiConstant.API_HOME_GAME_LIST());
        form.addBodyParameter("tag", channel);
        form.addBodyParameter("action", isRefresh ? "down" : "up");
        // The cursor is sent only when paging onward.
        if (!isRefresh && lastFeedback != null) {
            form.addBodyParameter("feedback", lastFeedback);
        }

        if (filterRuleMap != null) {
            form.addBodyParameter("filterRuleMap", filterRuleMap);
        }

        form.execute(new CommonCallBack<TaskList>() {
            @Override
            public void onSuccess(TaskList object) {
                super.onSuccess(object);

                RTLoadingUtils.hideLoadingDialog();

                // This local list shadows the field of the same name, which is why the field is
                // reached through TaskListFragment.this below.
                List<TaskListItem> dataList = null;
                if (isRefresh) {
                    lastFeedback = null;
                }
                // When a load-more response has no data, lastFeedback keeps its old value, so a
                // retry asks for the same page again.
                if (object != null && object.data != null) {
                    TaskListDet taskListDet = object.data;
                    lastFeedback = taskListDet.feedback;
                    dataList = taskListDet.result;
                }

                if (isRefresh) {
                    TaskListFragment.this.dataList.clear();
                }

                if (dataList != null) {
                    TaskListFragment.this.dataList.addAll(dataList);
                }

                // fewer than a full page of 20 items means there is nothing more to load
                boolean isLast = dataList == null || dataList.isEmpty() || dataList.size() < RebateConstant.LIST_PAGE_SIZE;
                // A refresh that returns an empty result leaves the list empty, so only the empty
                // bean is added; isLast is then true and load-more is turned off. A load-more that
                // returns zero items while rows are already shown appends the end bean instead.
                if (TaskListFragment.this.dataList.isEmpty()) {
                    TaskListFragment.this.dataList.add(new CommonListEmptyBean());
                } else if (isLast) {
                    TaskListFragment.this.dataList.add(new CommonListEndBean());
                }

                if (taskListAdapter != null) {
                    taskListAdapter.notifyDataSetChanged();
                }

                if (refresh_layout != null) {
                    if (isRefresh) {
                        refresh_layout.finishRefresh();
                    }else {
                        refresh_layout.finishLoadMore();
                    }

                    // Load-more is turned off after a short page, so the end bean stays last until
                    // a refresh clears the list.
                    refresh_layout.setEnableLoadMore(!isLast);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isCallbackError) {
                super.onError(ex, isCallbackError);

                RTLoadingUtils.hideLoadingDialog();

                // On failure the existing rows are kept, even on refresh, and load-more stays as
                // it was. Only an empty list gets the placeholder so the user can tap it to retry.
                if (TaskListFragment.this.dataList.isEmpty()) {
                    TaskListFragment.this.dataList.add(new CommonListEmptyBean());
                }

                if (taskListAdapter != null) {
                    taskListAdapter.notifyDataSetChanged();
                }

                if (refresh_layout != null) {
                    if (isRefresh) {
                        refresh_layout.finishRefresh();
                    }else {
                        refresh_layout.finishLoadMore();
                    }
                }
            }
        });
    }

    /**
     * Only a later fragmentSelected acts on this flag; setting it does not reload by itself.
     */
    public void setVisibleRefresh(boolean visibleRefresh) {
        this.visibleRefresh = visibleRefresh;
    }
}
