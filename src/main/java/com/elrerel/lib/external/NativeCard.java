/*
 * Fetches the recommended task list with a POST request and turns the result into a
 * TaskListCardView holding at most the first three items. The view is wrapped in a TaskCardImp for
 * the listener. A missing or empty list reports 100001, and a failed request reports 100002. With
 * a null listener the response is parsed and then dropped.
 */
package com.elrerel.lib.external;

import com.elrerel.lib.external.interfaces.TaskCardListener;
import com.elrerel.lib.external.widgets.TaskListCardView;
import com.elrerel.lib.module.bean.task.TaskList;
import com.elrerel.lib.module.bean.task.TaskListItem;
import com.elrerel.lib.module.bean.task.card.TaskCardImp;
import com.elrerel.lib.module.constans.CommonApiConstant;
import com.elrerel.lib.module.constans.ElreRelConfig;
import com.elrerel.lib.module.request.CommonBuildPostForm;
import com.elrerel.lib.module.request.CommonHttpUtils;
import com.elrerel.lib.module.xutils.common.CommonCallBack;

import java.util.List;

public class NativeCard {
    //加载任务card视图
    public static void loadTaskCard(final TaskCardListener taskCardListener) {
        //获取列表的数据
        CommonBuildPostForm form = CommonHttpUtils.post().setUrl(CommonApiConstant.API_TASK_LIST_CARD());
        // The fixed tag and action parameters select the task list that backs this card.
        form.addBodyParameter("tag", "output_recommend");
        form.addBodyParameter("action", "down");
        form.execute(new CommonCallBack<TaskList>() {

            @Override
            public void onSuccess(TaskList data) {
                super.onSuccess(data);
                //如果数据为空直接返回id为100001的错误
                List<TaskListItem> list = null;
                // Each nested level may be null; any missing level leaves list null and leads to
                // the 100001 error.
                if (data != null && data.data != null && data.data.result != null) {
                    list = data.data.result;
                    // Example: with 5 results, subList(0, 3) keeps items 0 to 2 as a view over the
                    // response list.
                    if (list != null && list.size() > 3) {
                        list = list.subList(0, 3);//取前3条数据
                    }
                }
                if (taskCardListener != null) {
                    if (list == null || list.isEmpty()) {
                        taskCardListener.onError(100001, "no card data!");
                    } else {
                        // Built with the application context from ElreRelConfig, so it depends on
                        // ElreRelApi.init having stored one.
                        final TaskListCardView taskListCardView = new TaskListCardView(ElreRelConfig.getContext());
                        taskListCardView.renderView(list);
                        taskCardListener.onSuccess(new TaskCardImp(taskListCardView));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (taskCardListener != null) {
                    taskCardListener.onError(100002, "request error!");
                }
            }
        });
    }
}
