/*
 * Exercises the library's widgets on a bare Robolectric activity, as its pages use them. Detail
 * sections render parts of a TaskDetailInfo parsed from JSON. The game filter and the search bar
 * reach a LocalServer that serve() starts and puts in elrerel.base_url. The loading spinner,
 * bottom sheet and web view are driven directly. serve() keeps the server in a field, so the
 * @After method stops it in whichever test started one and skips tests that never did.
 */
package com.elrerel.lib.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrerel.lib.R;
import com.elrerel.lib.module.LocalServer;
import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.bean.detail.TaskDetailInfo;
import com.elrerel.lib.module.constans.ElreRelConfig;
import com.elrerel.lib.module.helper.CommonImageHelper;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.xutils.CommonUtils;
import com.elrerel.lib.module.xutils.jsonlib.JSON;
import com.elrerel.lib.page.manage.MineCollectActivity;
import com.elrerel.lib.page.manage.MineRecordsActivity;
import com.elrerel.lib.widgets.menu.GameFilterLayout;
import com.elrerel.lib.widgets.task.detail.DetailExplainLayout;
import com.elrerel.lib.widgets.task.detail.DetailGameUserLayout;
import com.elrerel.lib.widgets.task.detail.DetailScreenShotInfoLayout;
import com.elrerel.lib.widgets.task.detail.DetailSearchBarLayout;
import com.elrerel.lib.widgets.task.detail.DetailVerifyLayout;
import com.elrerel.lib.widgets.dialog.BottomLayoutDialog;
import com.elrerel.lib.widgets.web.AdvancedWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The task wall's widgets, used as its pages and helpers use them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private LocalServer server;

    /** Starts the task-wall API stand-in that the widgets' requests reach. */
    private LocalServer serve() throws Exception {
        server = new LocalServer();
        // The property and the context are set before CommonUtils.Ext.init, so requests made after
        // init reach this server.
        System.setProperty("elrerel.base_url", server.url());
        ElreRelConfig.setContext(RuntimeEnvironment.getApplication());
        CommonUtils.Ext.init(RuntimeEnvironment.getApplication());
        return server;
    }

    @After
    public void stopServer() {
        // Null when the test never called serve().
        if (server != null) server.stop();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void assertOpened(Class<?> page) {
        // getNextStartedActivity removes what it returns, so each call checks the start that
        // follows the previous one.
        assertEquals(page.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The screenshot and game pages' sections render the TaskDetailInfo they are given; their buttons open their links. */
    @Test
    public void detailSectionsRenderTheTaskDetailAndTheirButtonsOpenTheirLinks() throws Exception {
        CommonImageHelper.init(activity);
        // The theme colour lives in a private static field. It is set by reflection so the stroke
        // check has a known value, and restored in finally so other tests keep the old one.
        java.lang.reflect.Field theme = CommonThemeUtils.class.getDeclaredField("themeColorStr");
        theme.setAccessible(true);
        Object before = theme.get(null);
        theme.set(null, "#FF5500");
        try {
            TaskDetailInfo info = JSON.parse("{\"taskInfo\":{\"title\":\"下载试玩\",\"reward\":\"+0.5元\",\"tags\":[\"新\",\"简单\"],\"taskTime\":\"3h\",\"verifyTime\":\"24h\"},"
                    + "\"verifyError\":{\"result\":\"截图不清晰\"},\"taskExplain\":{\"desc\":\"按步骤截图\",\"bottomButtons\":[{\"title\":\"看示例\",\"style\":\"line\",\"schemeUrl\":\"rebate-task://2004\"}]},"
                    + "\"userInfo\":{\"deviceId\":\"D1\",\"registerAfterTip\":\"注册后返回\",\"registeredParams\":[\"ID：1\"],\"buttonInfo\":{\"title\":\"去注册\",\"schemeUrl\":\"rebate-task://2005\"}}}", TaskDetailInfo.class);
            DetailScreenShotInfoLayout infoLayout = new DetailScreenShotInfoLayout(activity);
            infoLayout.renderView(info.getTaskInfo());
            // Three texts joined with spaces: the title, tv_tag2 showing the second tag, and the
            // verify time with its label.
            assertEquals("下载试玩 简单 审核时间：24h", text(infoLayout, R.id.tv_title) + " " + text(infoLayout, R.id.tv_tag2) + " " + text(infoLayout, R.id.tv_verify_time));
            DetailVerifyLayout verify = new DetailVerifyLayout(activity);
            verify.renderView(info.getVerifyError());
            assertEquals("截图不清晰", text(verify, R.id.tv_result));

            DetailExplainLayout explain = new DetailExplainLayout(activity);
            explain.renderView(info.getTaskExplain());
            assertEquals("按步骤截图", text(explain, R.id.tv_desc));
            TextView button = explain.findViewById(R.id.bottomButton);
            assertEquals("看示例", button.getText().toString());
            // Style "line" draws an outlined button whose stroke takes the theme colour,
            // 0xFFFF5500 from "#FF5500".
            assertEquals(0xFFFF5500, shadowOf((GradientDrawable) button.getBackground()).getStrokeColor());
            button.performClick();
            assertOpened(MineRecordsActivity.class);

            DetailGameUserLayout user = new DetailGameUserLayout(activity);
            user.renderView(info.getUserInfo());
            assertEquals("D1 注册后返回", text(user, R.id.dgu_tv_deviceId) + " " + text(user, R.id.dgu_tv_register_after_tip));
            TextView register = user.findViewById(R.id.dgu_rtv_register);
            assertEquals("去注册", register.getText().toString());
            register.performClick();
            // The register button carries scheme 2005, which opens MineCollectActivity.
            assertOpened(MineCollectActivity.class);
        } finally {
            theme.set(null, before);
        }
    }

    /** The home filter lists the server's groups; commit hands back each group's picked subTypes under the group's type. */
    @Test
    public void gameFilterCommitsThePickedSubTypesUnderTheirGroupsType() throws Exception {
        // The reply is set before the layout is built, because the layout makes its request with
        // no further call; the reply holds one group with two filter buttons.
        serve().reply(200, "{\"code\":0,\"data\":{\"menus\":[{\"title\":\"类型\",\"type\":\"cate1\",\"filterButton\":[{\"title\":\"角色\",\"subType\":\"1\"},{\"title\":\"卡牌\",\"subType\":\"2\"}]}]}}");
        GameFilterLayout filter = new GameFilterLayout(activity);
        ListView groups = filter.findViewById(R.id.list_view);
        // The group list fills from a background request, so the looper is pumped until the single
        // group is there.
        LocalServer.await(() -> groups.getAdapter().getCount() == 1);
        View group = groups.getAdapter().getView(0, null, groups);
        assertEquals("类型", text(group, R.id.title_tv));
        android.widget.GridView buttons = group.findViewById(R.id.gv_menu);
        // Picks the group's first button, subType 1.
        buttons.getAdapter().getView(0, null, buttons).findViewById(R.id.filter_btn).performClick();
        filter.findViewById(R.id.commitButton).performClick();
        // Commit maps each group's type to the subTypes picked in it: picking subType 1 in group
        // cate1 gives {cate1=[1]}.
        assertEquals("{cate1=[1]}", filter.getParamsKeyValue().toString());
    }

    /** The search page's bar downloads a missing market app: a clear title while it loads, then an install offer in the theme colour. */
    @Test
    public void searchBarDownloadsTheMissingMarketShowingItsProgress() throws Exception {
        // 100,000 bytes are sent in two halves, so the download can be seen partway through.
        byte[] apk = new byte[100_000];
        java.util.concurrent.CountDownLatch rest = new java.util.concurrent.CountDownLatch(1);
        serve().answer = (exchange, body) -> {
            // The full length is declared first, so the client knows the size while only half of
            // it has arrived.
            exchange.sendResponseHeaders(200, apk.length);
            // Half is written and flushed, then the handler waits on rest, which keeps the
            // download in progress.
            exchange.getResponseBody().write(apk, 0, 50_000);
            exchange.getResponseBody().flush();
            try {
                rest.await(10, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new java.io.IOException(e);
            }
            exchange.getResponseBody().write(apk, 50_000, 50_000);
            exchange.close();
        };
        // nanoTime in the package name keeps it from matching an earlier run's package.
        TaskDetailInfo info = JSON.parse("{\"taskState\":\"not_applied\",\"appMarketInfo\":{\"appName\":\"应用宝\",\"packageName\":\"com.market.m" + System.nanoTime()
                + "\",\"downLoadUrl\":\"" + server.url() + "m.apk\"}}", TaskDetailInfo.class);
        DetailSearchBarLayout bar = new DetailSearchBarLayout(activity);
        bar.setTaskDetailInfo(info);
        // An empty CommonButtonBean is enough; the title comes from appMarketInfo's appName with a
        // download prefix.
        bar.renderView(new CommonButtonBean());
        assertEquals("下载应用宝", bar.buttonTitle.getText().toString());
        bar.buttonLayout.performClick();
        LocalServer.await(() -> bar.buttonTitle.getText().toString().startsWith("正在下载中"));
        // While loading, the first gradient colour is 0, which is fully transparent.
        assertEquals(0, ((GradientDrawable) bar.buttonTitle.getBackground()).getColors()[0]);
        rest.countDown();
        LocalServer.await(() -> bar.buttonTitle.getText().toString().equals("安装应用宝"));
        // Once the download ends, the background takes the theme colour and the title offers the
        // install.
        assertEquals(CommonThemeUtils.getThemeColor(), ((GradientDrawable) bar.buttonTitle.getBackground()).getColors()[0]);
    }

    /** A market download that fails leaves the bar taking taps, to try again. */
    @Test
    public void searchBarTakesTapsAgainOnceItsDownloadFails() throws Exception {
        // The request is held and then answered with 404, so clickable can be checked before and
        // after the failure.
        java.util.concurrent.CountDownLatch fail = serve().holdThen(404);
        DetailSearchBarLayout bar = new DetailSearchBarLayout(activity);
        String app = "m" + System.nanoTime();
        bar.setTaskDetailInfo(JSON.parse("{\"taskState\":\"not_applied\",\"appMarketInfo\":{\"appName\":\"" + app + "\",\"packageName\":\"com.market." + app
                + "\",\"downLoadUrl\":\"" + server.url() + "m.apk\"}}", TaskDetailInfo.class));
        bar.renderView(new CommonButtonBean());
        bar.buttonLayout.performClick();
        LocalServer.await(() -> !bar.buttonLayout.isClickable());
        fail.countDown();
        LocalServer.await(bar.buttonLayout::isClickable);
    }

    @Test
    public void loadingSpinnerShowsItsTextAndHides() {
        // The spinner is the latest dialog as soon as it is shown, with no looper idle needed.
        RTLoadingUtils.showLoadingDialog(activity, "提交中");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提交中", ((TextView) dialog.findViewById(R.id.loading_message)).getText().toString());

        // Hiding closes that same dialog at once.
        RTLoadingUtils.hideLoadingDialog();
        assertFalse(dialog.isShowing());
    }

    /** The edit sheet is built once and shown again; each dismiss must still reach its listener. */
    @Test
    public void bottomSheetShowsItsContentAndEveryDismissReachesTheListener() {
        int[] dismissed = {0};
        TextView content = new TextView(activity);
        // The sheet is built once, made non-cancelable and given content; the loop below shows it
        // twice.
        BottomLayoutDialog sheet = new BottomLayoutDialog(activity).builder().setCancelable(false).setContentView(content);
        sheet.setOnDismissListener(d -> dismissed[0]++);
        for (int i = 1; i <= 2; i++) {
            sheet.show();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The content's root view is this dialog's decor view, so the content sits inside this
            // dialog's window.
            assertEquals(dialog.getWindow().getDecorView(), content.getRootView());
            sheet.dismiss();
            // Dismiss callbacks are posted, so the looper is idled before counting; after round i
            // the count must be i.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, dismissed[0]);
        }
    }

    /** The web pages set their own client after the view's; both must still hear a page finish, and the H5 countdown hears scrolls. */
    @Test
    public void webViewReportsPageFinishesAndScrollsToThePage() {
        // Inflated from the web page layout, so the view is built the same way the pages build it.
        AdvancedWebView web = (AdvancedWebView) activity.getLayoutInflater().inflate(R.layout.rt_activity_web_view, null).findViewById(R.id.rt_web_view);
        StringBuilder heard = new StringBuilder();
        // This client is set before setListener, and the expected text shows its onPageFinished
        // runs before the listener's.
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
        // Finishing a page through the view's current client must reach both the client set above
        // and the listener.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1/a");
        web.scrollTo(0, 40);
        // A second of clock time lets the scroll listener report the stop after the start.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("client listener http://127.0.0.1/a scroll stop", heard.toString());
        assertTrue(web.onBackPressed());
    }
}
