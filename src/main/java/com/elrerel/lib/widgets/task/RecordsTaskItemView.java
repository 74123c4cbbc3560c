/*
 * Extends the plain task row with two buttons. Each button's visibility and listener are set
 * together for each list, and renderView stamps both buttons with the current item.
 */
package com.elrerel.lib.widgets.task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.task.TaskListItem;

/**
 * A task row of the collection, shield and history lists, with its cancel-collect and
 * cancel-shield buttons. Each button carries the row's item as its tag for its listener.
 */
public class RecordsTaskItemView extends TaskItemView {

    public RecordsTaskItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowCollect(boolean show, View.OnClickListener listener) {
        showButton(findViewById(R.id.cancelCollectTv), show, listener);
    }

    public void setShowShield(boolean show, View.OnClickListener listener) {
        showButton(findViewById(R.id.cancelShieldTv), show, listener);
    }

    @Override
    public void renderView(TaskListItem item) {
        super.renderView(item);
        // The tags are set on every render, so a reused row gives its listener the item it shows
        // now.
        findViewById(R.id.cancelCollectTv).setTag(item);
        findViewById(R.id.cancelShieldTv).setTag(item);
    }

    private static void showButton(View button, boolean show, View.OnClickListener listener) {
        button.setVisibility(show ? VISIBLE : GONE);
        // A hidden button also loses its listener, so it cannot fire if it is shown again without
        // one.
        button.setOnClickListener(show ? listener : null);
    }
}
