/*
 * Receives the result of NativeCard.loadTaskCard: an error code and message, or a task card.
 */
package com.elrerel.lib.external.interfaces;

import com.elrerel.lib.module.bean.task.card.TaskCard;

public interface TaskCardListener {
    void onError(int errorCode, String msg);

    void onSuccess(TaskCard taskCard);
}
