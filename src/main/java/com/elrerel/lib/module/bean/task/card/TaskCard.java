/*
 * Exposes a task card as an Android View, together with a destroy hook for releasing it.
 */
package com.elrerel.lib.module.bean.task.card;

import android.view.View;

public interface TaskCard {
    void destroy();

    View getTaskCard();

}
