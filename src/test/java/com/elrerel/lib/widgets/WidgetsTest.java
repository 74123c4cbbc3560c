package com.elrerel.lib.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrerel.lib.R;
import com.elrerel.lib.widgets.dialog.BottomLayoutDialog;
import com.elrerel.lib.widgets.web.AdvancedWebView;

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

    /** The web pages set their own client after the view's; both must still hear a page finish, and the H5 countdown hears scrolls. */
    @Test
    public void webViewReportsPageFinishesAndScrollsToThePage() {
        AdvancedWebView web = (AdvancedWebView) activity.getLayoutInflater().inflate(R.layout.rt_activity_web_view, null).findViewById(R.id.rt_web_view);
        StringBuilder heard = new StringBuilder();
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                heard.append("client ");
            }
        });
        web.setListener(activity, new AdvancedWebView.Listener() {
            public void onPageStarted(String url, android.graphics.Bitmap favicon) {}
            public void onPageFinished(String url) { heard.append("listener ").append(url); }
            public void onPageError(int errorCode, String description, String failingUrl) {}
            public void onDownloadRequested(String url, String name, String mimeType, long length, String disposition, String agent) {}
            public void onExternalPageRequest(String url) {}
            public void onLoadResource(WebView view, String url) {}
        });
        web.setScrollListener(new AdvancedWebView.ScrollListener() {
            public void startScroll() { heard.append(" scroll"); }
            public void stopScroll() { heard.append(" stop"); }
        });
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1/a");
        web.scrollTo(0, 40);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("client listener http://127.0.0.1/a scroll stop", heard.toString());
        assertTrue(web.onBackPressed());
    }
}
