/*
 * Shows the user's collected tasks from a paged server list with pull-to-refresh and load-more.
 * Once the views exist, requestData loads the first page, and each gesture calls it again. Each
 * response either replaces or extends dataList, which the TaskRecordsAdapter renders directly.
 * lastFeedback carries the server's paging cursor from one call to the next. A CancelCollectEvent
 * from the Bus only records a task id, and that row is removed the next time the activity resumes.
 */
package com.elrerel.lib.page.manage;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elrerel.lib.R;
import com.elrerel.lib.adapter.task.TaskRecordsAdapter;
import com.elrerel.lib.module.base.CommonBaseActivity;
import com.elrerel.lib.module.bean.common.list.CommonListEmptyBean;
import com.elrerel.lib.module.bean.common.list.CommonListEndBean;
import com.elrerel.lib.module.bean.task.TaskCollectData;
import com.elrerel.lib.module.bean.task.TaskListItem;
import com.elrerel.lib.module.bus.Bus;
import com.elrerel.lib.module.bus.annotation.BusReceiver;
import com.elrerel.lib.module.bus.event.EventClazz;
import com.elrerel.lib.module.constans.CommonApiConstant;
import com.elrerel.lib.module.constans.RebateConstant;
import com.elrerel.lib.module.request.CommonBuildPostForm;
import com.elrerel.lib.module.request.CommonHttpUtils;
import com.elrerel.lib.module.utils.CommonNotificationBarUtil;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.xutils.common.CommonCallBack;
import com.elrerel.lib.widgets.RTPageHeaderBgView;
import com.elrerel.lib.widgets.smartrefresh.CommonSmartRefreshLayout;
import com.elrerel.lib.widgets.titlebar.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MineCollectActivity extends CommonBaseActivity {
    /**
     * Shared with the adapter by reference, so every change must be followed by
     * notifyDataSetChanged. Besides TaskListItem rows it can end with one CommonListEmptyBean or
     * CommonListEndBean placeholder.
     */
    private final List<Object> dataList = new ArrayList<>();
    private CommonSmartRefreshLayout refresh_layout;
    private TaskRecordsAdapter taskListAdapter;
    /**
     * Paging cursor from the last successful response; null makes the next request start from the
     * first page.
     */
    private Map<Object,Object> lastFeedback;
    /**
     * Task id waiting for removal in onResume; 0 means nothing is pending. Each event overwrites
     * it, so two cancels before a resume remove only the second task.
     */
    private long needRemoveTaskId;

    private void requestData(boolean show_loading,boolean is_down){
        //已收藏的任务
        CommonBuildPostForm postForm = CommonHttpUtils.post()
                .setUrl(CommonApiConstant.API_TASK_COLLECT_LIST());
        // A refresh sends no cursor so the request starts again from the first page. The
        // stored cursor is dropped only once the refresh succeeds.
        if (!is_down && lastFeedback != null){
            postForm.addBodyParameter("feedback",lastFeedback);
        }
        postForm.execute(new CommonCallBack<TaskCollectData>() {
            @Override
            public void onSuccess(TaskCollectData bean) {
                super.onSuccess(bean);
                List<TaskListItem> collectList = null;
                if (is_down){
                    // Clearing first means a refresh whose response has no data leaves no cursor,
                    // so a later load-more starts over rather than continuing an old sequence.
                    lastFeedback = null;
                }
                if (bean != null && bean.getData() != null){
                    // May be null. When the response has no data block, the previous cursor stays
                    // as it was.
                    lastFeedback = bean.getData().getFeedback();
                    collectList = bean.getData().getTaskList();
                }
                //1、直接覆盖
                if (is_down){
                    dataList.clear();
                }
                //2、数据填充
                if (collectList != null){
                    dataList.addAll(collectList);
                }
                //3、判断加载情况：没数据/数据小于阙值，均表示不需要继续加载
                boolean is_finish = !(collectList != null && !collectList.isEmpty() && collectList.size() >= RebateConstant.LIST_PAGE_SIZE);
                //4、添加列表占位
                if (dataList.isEmpty()){
                    // is_finish is set when the page is missing, empty or shorter than
                    // RebateConstant.LIST_PAGE_SIZE. If the page size were 20, a page of 20 keeps
                    // loading on and a page of 19 ends it. An empty list gets only the empty
                    // placeholder, never both.
                    dataList.add(new CommonListEmptyBean());
                }else if (is_finish){
                    dataList.add(new CommonListEndBean());
                }
                //5、刷新页面
                if (taskListAdapter != null){
                    taskListAdapter.notifyDataSetChanged();
                }
                //6、结束刷新状态
                if (refresh_layout != null){
                    // Disabling load-more once is_finish is set stops requests past the end
                    // marker; a later refresh that returns a full page turns it back on.
                    if (is_down){
                        refresh_layout.finishRefresh();
                    }else {
                        refresh_layout.finishLoadMore();
                    }
                    //->禁用加载 = 结束也:)
                    refresh_layout.setEnableLoadMore(!is_finish);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Existing rows, lastFeedback and the load-more setting are all left untouched, so
                // a failed load-more can be retried with the same cursor.
                super.onError(ex, isOnCallback);
                //1、保留旧数据 = 数据为空时添加异常占位
                if (dataList.isEmpty()) dataList.add(new CommonListEmptyBean());
                //2、刷新页面
                if (taskListAdapter != null) taskListAdapter.notifyDataSetChanged();
                //3、结束刷新状态
                if (refresh_layout != null){
                    if (is_down){
                        refresh_layout.finishRefresh();
                    }else {
                        refresh_layout.finishLoadMore();
                    }
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.rt_layout_mine_collect;
    }

    @Override
    public void beforeViewInit(Bundle activityState) {
        // Registered until onDestroy, so cancel events still arrive while another screen covers
        // this one.
        super.beforeViewInit(activityState);
        //1、event
        Bus.getDefault().register(this);
        //2、adapter
        taskListAdapter = new TaskRecordsAdapter(this, dataList);
        taskListAdapter.setShowCollect(true);
        // Tapping the empty placeholder reloads from the first page, the same as a refresh.
        taskListAdapter.setIListEmptyListener(() -> requestData(true,true));
    }

    @Override
    public void initView() {
        //标题
        CommonTitleBar title_bar = findViewById(R.id.rt_title_bar);
        title_bar.setImmersive(getWindow(),
                CommonNotificationBarUtil.getInstance().isImmersive(getWindow()),false);
        title_bar.setBackgroundColor(ContextCompat.getColor(this, R.color.c_transparent));
        title_bar.setTitleColor(0xFFFFFFFF);
        title_bar.setTitle("我的收藏");
        title_bar.setLeftImageResource(R.mipmap.rt_img_back_arrow_write);
        title_bar.setLeftClickListener(v -> finish());
        //头部背景
        RTPageHeaderBgView page_header_view = findViewById(R.id.page_header_view);
        page_header_view.setBackGroundColor(CommonThemeUtils.getThemeColorStr());
        //下拉刷新
        refresh_layout = findViewById(R.id.refresh_layout);
        // Pull-down reloads from the first page; pull-up fetches the next page using the stored
        // cursor.
        refresh_layout.setOnRefreshListener(refreshLayout -> requestData(false,true));
        refresh_layout.setOnLoadMoreListener(refreshLayout -> requestData(false,false));
        //列表视图
        RecyclerView list_view = findViewById(R.id.list_view);
        list_view.setAdapter(taskListAdapter);
    }

    @Override
    public void afterViewInit(Bundle activityState) {
        super.afterViewInit(activityState);
        requestData(true,true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //event
        Bus.getDefault().unregister(this);
    }

    //取消收藏
    @BusReceiver
    public void onEvent(EventClazz.CancelCollectEvent event){
        // The list is not touched here; the change waits until onResume, when this activity is
        // back in front.
        needRemoveTaskId = event.taskId;
    }
    //生命周期
    @Override
    public void onResume() {
        super.onResume();
        // Ids of 0 or less count as nothing pending. Resetting to 0 stops the same removal from
        // repeating on later resumes.
        if (taskListAdapter != null && needRemoveTaskId > 0){
            taskListAdapter.removeByTaskId(needRemoveTaskId);
            needRemoveTaskId = 0;
        }
    }
}
