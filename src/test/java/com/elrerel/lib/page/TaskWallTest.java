/*
 * Opens the task wall through the host-facing ElreRelApi and NativeCard entry points and checks
 * the wall against ElreRelServer. The tests cover the first tab's request and items, the floating
 * menu, the server-supplied home menu, the type filter, the embeddable task card and the game
 * wall. They also check the guards: no start before init, an empty mediaId rejected, and a
 * login-only link refused once the media user id is cleared. Each test starts the server through
 * WallSide.init, except the one that calls WallSide.reset to test before init. WallSide.settle
 * runs after each test.
 */
package com.elrerel.lib.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import android.view.View;
import android.webkit.WebView;

import com.elrerel.lib.R;
import com.elrerel.lib.external.ElreRelApi;
import com.elrerel.lib.external.NativeCard;
import com.elrerel.lib.module.bean.task.card.TaskCard;
import com.elrerel.lib.external.interfaces.TaskCardListener;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.page.detail.DetailScreenshotActivity;
import com.elrerel.lib.page.manage.ManageActivity;
import com.elrerel.lib.page.web.CommonWebActivity;
import com.elrerel.lib.widgets.menu.FloatingMenuView;
import com.elrerel.lib.page.main.MainActivity;
import com.example.app.DartSide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import elrerelserver.ElreRelServer;

/** The task wall opened as ywxq_init and ywxq_start open it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class TaskWallTest {

    @After
    public void settle() throws Exception {
        WallSide.settle();
    }

    /**
     * This is the Robolectric application; entry points are called with it, as a host app would
     * call them.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startOpensTheWallWithTheServersTasksInTheFirstTab() throws Exception {
        ElreRelServer server = WallSide.init();
        ElreRelApi.getInstance().jumpAdMain(app);
        // jumpAdMain starts its intent from the application, and following from a plain host
        // activity turns that intent into the wall.
        Activity wall = WallSide.follow(Robolectric.setupActivity(Activity.class));
        assertTrue(wall instanceof MainActivity);
        WallSide.await(() -> WallSide.shows(wall, "关注公众号并截图"));
        // The first tab's list request asks the server for the "recommend" tag.
        assertTrue(server.calls.toString(), server.calls.stream().anyMatch(c -> c.startsWith("task/list/v1 ") && c.contains("\"tag\":\"recommend\"")));

        // The floating menu is added only after the wall has loaded, so the test waits for it
        // before clicking.
        WallSide.await(() -> WallSide.find(wall.getWindow().getDecorView(), FloatingMenuView.class) != null);
        WallSide.find(wall.getWindow().getDecorView(), FloatingMenuView.class).performClick();
        assertTrue(WallSide.follow(wall) instanceof ManageActivity);

        // The server's home menu replaces the built-in one, whose feedback entry has no link.
        WallSide.await(() -> {
            // The tap is retried until an activity starts, because 问题反馈 opens a page only once the
            // server's menu has replaced the built-in one.
            WallSide.tap(wall, "问题反馈");
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        assertTrue(WallSide.follow(wall) instanceof CommonWebActivity);
    }

    @Test
    public void initWithoutMediaIdThrowsAndStartBeforeInitOpensNothing() throws Exception {
        // After reset the SDK is not initialised, so jumpAdMain starts nothing.
        WallSide.reset();
        ElreRelApi.getInstance().jumpAdMain(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        try {
            // An empty mediaId makes init throw NullPointerException and leaves the SDK
            // uninitialised.
            ElreRelApi.getInstance().init(app, "", "user-1", "oaid-1");
            fail("init took an empty mediaId");
        } catch (NullPointerException e) {
            assertFalse(ElreRelApi.getInstance().isInit());
        }
    }

    @Test
    public void theFilterNarrowsTheTabToTheChosenTaskType() throws Exception {
        ElreRelServer server = WallSide.init();
        Activity wall = WallSide.wall();
        assertTrue(WallSide.texts(WallSide.list(wall)).contains("浏览资讯30秒"));
        WallSide.tap(wall, "筛选");
        View filter = wall.findViewById(R.id.game_filter);
        // The filter panel fills in its options asynchronously, so the test waits for them before
        // choosing 截图.
        WallSide.await(() -> WallSide.texts(filter).contains("下载"));
        WallSide.tap(filter, "截图");
        WallSide.tap(filter, "确定");
        WallSide.await(() -> !WallSide.texts(WallSide.list(wall)).contains("浏览资讯30秒"));
        assertTrue(WallSide.texts(WallSide.list(wall)).contains("关注公众号并截图"));
        // The last list request carries the chosen type as filterRuleMap
        // {"taskType":["screenshot"]}.
        assertTrue(server.calls.get(server.calls.size() - 1).contains("\"filterRuleMap\":{\"taskType\":[\"screenshot\"]}"));
    }

    @Test
    public void hostApiCardOpensATasksDetailAndTheGameWallOpensItsPage() throws Exception {
        ElreRelServer server = WallSide.init();
        TaskCard[] card = new TaskCard[1];
        // The card is loaded asynchronously and handed back through onSuccess; onError is left
        // empty, so a failure shows up as the await timing out.
        NativeCard.loadTaskCard(new TaskCardListener() {
            @Override
            public void onError(int errorCode, String msg) {
            }

            @Override
            public void onSuccess(TaskCard taskCard) {
                card[0] = taskCard;
            }
        });
        WallSide.await(() -> card[0] != null);
        Activity host = Robolectric.setupActivity(Activity.class);
        host.setContentView(card[0].getTaskCard());
        // The card shows only some of the wall's tasks: the search task is in it and the browse
        // task is not.
        assertTrue(WallSide.shows(host, "应用商店搜索下载") && !WallSide.shows(host, "浏览资讯30秒"));
        WallSide.tap(host, "关注公众号并截图");
        // A tap on the card starts one activity, and that activity starts the detail page, so the
        // intent is followed twice.
        assertTrue(WallSide.follow(WallSide.follow(host)) instanceof DetailScreenshotActivity);

        // jumpGameWall opens the game wall's entry URL on the server in the common web page.
        ElreRelApi.getInstance().jumpGameWall(app);
        WallSide.idle(500);
        Activity web = WallSide.follow(host);
        assertTrue(web instanceof CommonWebActivity);
        assertEquals(server.url + "web/guide_game_wall_entry", shadowOf((WebView) web.findViewById(R.id.rt_web_view)).getLastLoadedUrl());
    }

    @Test
    public void aLinkNeedingLoginTellsTheStatusListenerWhenTheUserIsGone() throws Exception {
        WallSide.init();
        int[] status = {-1};
        ElreRelApi.getInstance().setStatusListener(code -> status[0] = code);
        // Clearing the media user id makes the router treat the user as gone.
        ElreRelApi.getInstance().setMediaUserId("");
        CommonSchemeUtil.getInstance().initData(app, "rebate-task://2003").schemeProcessing();
        // The link that needs a login reports status 0 to the listener and starts no activity.
        assertEquals(0, status[0]);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPhoneLinkFromTheHostsContextOpensTheDialer() throws Exception {
        WallSide.init();
        // A tel: link routed from the application context, not an activity, still opens the dialer
        // with ACTION_DIAL.
        CommonSchemeUtil.getInstance().initData(app, "tel:10086").schemeProcessing();
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
    }
}
