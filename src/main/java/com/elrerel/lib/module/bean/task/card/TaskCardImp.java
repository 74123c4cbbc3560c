/*
 * Adapts a TaskListCardView to the TaskCard interface by holding the view given at construction
 * and returning it as a plain View.
 */
package com.elrerel.lib.module.bean.task.card;

import android.view.View;

import com.elrerel.lib.external.widgets.TaskListCardView;

public class TaskCardImp implements TaskCard{

    private TaskListCardView taskListCardView;

    public TaskCardImp(TaskListCardView view){
        this.taskListCardView = view;
    }

    @Override
    public void destroy() {
        // Dropping the reference releases the view; after this call getTaskCard returns null.
        taskListCardView = null;
    }

    @Override
    public View getTaskCard() {
        return taskListCardView;
    }
}
