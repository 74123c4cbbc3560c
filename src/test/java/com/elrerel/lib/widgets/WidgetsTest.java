package com.elrerel.lib.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.elrerel.lib.R;
import com.elrerel.lib.widgets.dialog.BottomLayoutDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The task wall's widgets, used as its pages and helpers use them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void loadingSpinnerShowsItsTextAndHides() {
        RTLoadingUtils.showLoadingDialog(activity, "提交中");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提交中", ((TextView) dialog.findViewById(R.id.loading_message)).getText().toString());

        RTLoadingUtils.hideLoadingDialog();
        assertFalse(dialog.isShowing());
    }

    /** The edit sheet is built once and shown again; each dismiss must still reach its listener. */
    @Test
    public void bottomSheetShowsItsContentAndEveryDismissReachesTheListener() {
        int[] dismissed = {0};
        TextView content = new TextView(activity);
        BottomLayoutDialog sheet = new BottomLayoutDialog(activity).builder().setCancelable(false).setContentView(content);
        sheet.setOnDismissListener(d -> dismissed[0]++);
        for (int i = 1; i <= 2; i++) {
            sheet.show();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(dialog.getWindow().getDecorView(), content.getRootView());
            sheet.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, dismissed[0]);
        }
    }
}
