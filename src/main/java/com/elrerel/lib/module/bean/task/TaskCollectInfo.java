/*
 * Payload of a collected-task response: the task entries as TaskListItem objects together with an
 * untyped feedback map.
 */
package com.elrerel.lib.module.bean.task;

import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

import java.util.List;
import java.util.Map;

@HttpResponse(parser = JsonResponseParser.class)
public class TaskCollectInfo {
    /**
     * Keys and values are typed Object, so readers must cast each entry themselves.
     */
    private Map<Object, Object> feedback;
    private List<TaskListItem> taskList;

    public Map<Object, Object> getFeedback() {
        return feedback;
    }

    public List<TaskListItem> getTaskList() {
        return taskList;
    }

    public void setFeedback(Map<Object, Object> feedback) {
        this.feedback = feedback;
    }

    public void setTaskList(List<TaskListItem> taskList) {
        this.taskList = taskList;
    }
}
