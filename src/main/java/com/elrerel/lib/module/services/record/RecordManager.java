/*
 * Records a task the user opened by stamping it with the current time and writing it to the
 * database.
 */
package com.elrerel.lib.module.services.record;

import com.elrerel.lib.module.bean.task.TaskListItem;
import com.elrerel.lib.module.xutils.CommonUtils;

import org.xutils.ex.DbException;

/**
 * The browse history: tasks the user opened, newest click last written.
 */
public class RecordManager {

    public static void saveClickTask(TaskListItem item) {
        if (item == null) {
            return;
        }
        item.setClickTime(System.currentTimeMillis());
        try {
            // replace overwrites an existing row with the same key, so reopening a task updates
            // its click time instead of adding a second entry.
            CommonUtils.dbManager().replace(item);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
