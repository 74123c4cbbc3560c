/*
 * Response for the task list holding task entries and filter entries; buildData assembles a fixed
 * set of both from the item factories.
 */
package com.elrerel.lib.module.bean.task;

import com.elrerel.lib.module.bean.common.CommonResult;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

import java.util.ArrayList;
import java.util.List;

@HttpResponse(parser = JsonResponseParser.class)
public class TaskInfo extends CommonResult {
    private List<TaskItem> taskList;
    private List<FilterItem> filterList;

    /**
     * Returns a new TaskInfo rather than filling this one. Seven TaskItem seeds give one
     * screenshot task (seed 0), one search task (seed 1) and five download tasks (seeds 2 to 6);
     * four FilterItem entries follow from seeds 0 to 3.
     */
    public TaskInfo buildData() {
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.taskList = new ArrayList<>();
        taskInfo.taskList.add(TaskItem.buildData(0));
        taskInfo.taskList.add(TaskItem.buildData(1));
        taskInfo.taskList.add(TaskItem.buildData(2));
        taskInfo.taskList.add(TaskItem.buildData(3));
        taskInfo.taskList.add(TaskItem.buildData(4));
        taskInfo.taskList.add(TaskItem.buildData(5));
        taskInfo.taskList.add(TaskItem.buildData(6));

        // Both lists are fresh ArrayLists, so the returned object can be added to or reordered
        // without touching any other instance.
        taskInfo.filterList = new ArrayList<>();
        taskInfo.filterList.add(FilterItem.buildData(0));
        taskInfo.filterList.add(FilterItem.buildData(1));
        taskInfo.filterList.add(FilterItem.buildData(2));
        taskInfo.filterList.add(FilterItem.buildData(3));

        return taskInfo;
    }

    public List<FilterItem> getFilterList() {
        return filterList;
    }

    public List<TaskItem> getTaskList() {
        return taskList;
    }

    public void setFilterList(List<FilterItem> filterList) {
        this.filterList = filterList;
    }

    public void setTaskList(List<TaskItem> taskList) {
        this.taskList = taskList;
    }
}
