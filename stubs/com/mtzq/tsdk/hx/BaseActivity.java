// Stand-in for the host SDK's activity base class (com.mtzq.tsdk.hx), which can't be had here:
// only the member the task page calls, written from its caller.
package com.mtzq.tsdk.hx;

import android.app.ActionBar;
import android.app.Activity;

public class BaseActivity extends Activity {
    /** Applies the page's hasHead=0: the activity shows no header bar. */
    public void applyIntentSettings(Activity activity) {
        ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.hide();
        }
    }
}
