package com.elrerel.lib.page;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrerel.lib.R;
import com.elrerel.lib.external.ElreRelApi;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.page.main.MainActivity;
import com.elrerel.lib.page.detail.DetailGameActivity;
import com.elrerel.lib.page.detail.DetailH5Activity;
import com.elrerel.lib.page.detail.DetailScreenshotActivity;
import com.elrerel.lib.page.detail.DetailSearchActivity;
import com.elrerel.lib.page.manage.ManageActivity;
import com.example.app.DartSide;
import com.example.app.PageRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import elrerelserver.ElreRelServer;

/** A task's click through the rebate-task:// router to its detail page, and the page's actions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class TaskDetailTest {

    @After
    public void settle() throws Exception {
        // This runs after every test so that timers and background work from a detail page don't
        // run into the next test.
        WallSide.settle();
    }


    @Test
    public void screenshotTaskIsAppliedForThenSubmittedWithAPickedImage() throws Exception {
        ElreRelServer server = WallSide.init();
        // A screenshot-type task opens DetailScreenshotActivity; the test checks the type of the
        // page it gets back.
        Activity page = WallSide.openTask(WallSide.wall(), "关注公众号并截图");
        assertTrue(page instanceof DetailScreenshotActivity);
        WallSide.tap(page, "立即申请");
        // Applying has to change both the page (the button becomes 放弃任务) and the server's applied
        // set.
        WallSide.await(() -> WallSide.shows(page, "放弃任务") && server.applied.contains(101L));

        File shot = pickAndSubmit(page, server);
        WallSide.await(() -> WallSide.shows(page, "等待审核"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the applied countdown no longer writes the bar
        assertTrue(WallSide.shows(page, "等待审核"));

        assertTrue(server.submitted.contains(101L));
        // Only one upload is expected, so the first value in uploads is the picked file, and its
        // bytes must match exactly.
        byte[] uploaded = server.uploads.values().iterator().next();
        assertArrayEquals(Files.readAllBytes(shot.toPath()), uploaded);
    }

    /** Picks a picture for the upload row, as the user in the system picker, and taps 提交审核. */
    private static File pickAndSubmit(Activity page, ElreRelServer server) throws Exception {
        // Tapping the plus area starts the system picker for a result instead of opening a dialog.
        page.findViewById(R.id.dsu_plus_layout).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        File shot = File.createTempFile("shot", ".png");
        // The image bytes are fetched from the test server, so the upload carries a real picture
        // file.
        Files.write(shot.toPath(), new URL(server.url + "img/shot.png").openStream().readAllBytes());
        // The picked file comes back as a file URI in a RESULT_OK intent, in the same shape the
        // picker returns.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        // This idle lets the page take in the chosen image before 提交审核 is tapped.
        WallSide.idle(500);
        WallSide.tap(page, "提交审核");
        return shot;
    }

    @Test
    public void aRejectedTaskShowsTheReasonAndItsLinkThenIsSubmittedAgain() throws Exception {
        ElreRelServer server = WallSide.init();
        Activity page = WallSide.openTask(WallSide.wall(), "注册账号并截图");
        // The server already holds task 102 as rejected, so the page shows the reason as soon as
        // it opens.
        assertTrue(WallSide.shows(page, "审核未通过：截图未显示个人中心"));
        WallSide.tap(page, "查看要求");
        WebView web = WallSide.follow(page).findViewById(R.id.rt_web_view);
        // 查看要求 opens a web page whose URL is the task's own verify page.
        assertEquals(server.url + "web/verify-102", shadowOf(web).getLastLoadedUrl());

        pickAndSubmit(page, server);
        WallSide.await(() -> server.submitted.contains(102L) && !WallSide.shows(page, "审核未通过：截图未显示个人中心"));
        assertTrue(server.rejected.isEmpty() && WallSide.shows(page, "等待审核"));
        // The submission also carries the form's text input, which the server records for each
        // task id.
        assertTrue(server.inputs.get(102L), server.inputs.get(102L).contains("13800000000"));
        // After a resubmission a dialog offers 继续赚钱, and tapping it closes the dialog before
        // settle runs.
        WallSide.await(() -> WallSide.dialogShows("继续赚钱"));
        WallSide.tap(WallSide.dialog("继续赚钱"), "继续赚钱");
    }

    @Test
    public void anAppliedTaskIsCancelledWithAReason() throws Exception {
        ElreRelServer server = WallSide.init();
        server.applied.add(102L);
        Activity page = WallSide.openTask(WallSide.wall(), "注册账号并截图");
        WallSide.tap(page, "放弃任务");
        WallSide.await(() -> WallSide.dialogShows("奖励太少"));
        // A reason must be chosen before 确认取消; the call to task/cancel then carries it as
        // "reason".
        WallSide.tap(WallSide.dialog("奖励太少"), "奖励太少");
        WallSide.tap(WallSide.dialog("确认取消"), "确认取消");
        WallSide.await(() -> !server.applied.contains(102L));

        assertTrue(server.calls.toString(), server.calls.stream().anyMatch(c -> c.startsWith("task/cancel ") && c.contains("\"reason\":\"奖励太少\"")));
        // After the cancel the page moves on to ManageActivity.
        assertTrue(WallSide.follow(page) instanceof ManageActivity);
    }

    @Test
    public void collectAndShieldToggleOnTheServerAndOnThePage() throws Exception {
        ElreRelServer server = WallSide.init();
        Activity page = WallSide.openTask(WallSide.wall(), "关注公众号并截图");
        // The collect icon has no label to tap, so it is found as the view just before 客服 in the
        // action bar.
        ImageView collect = (ImageView) WallSide.beside(page, "客服", -1);
        collect.performClick();
        WallSide.await(() -> server.collected.contains(101L));
        // The icon changes only after the server answers, so a short idle comes before its
        // drawable resource is checked.
        WallSide.idle(100);
        assertEquals(R.mipmap.rt_detail_collected, shadowOf(collect.getDrawable()).getCreatedFromResId());
        collect.performClick();
        WallSide.await(() -> !server.collected.contains(101L));
        WallSide.idle(100);
        assertEquals(R.mipmap.rt_detail_collect, shadowOf(collect.getDrawable()).getCreatedFromResId());

        WallSide.tap(page, "更多");
        // 更多 opens a popup window; its content view is used for the taps, and its label switches
        // between 屏蔽任务 and 取消屏蔽.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WallSide.tap(menu, "屏蔽任务");
        WallSide.await(() -> server.shielded.contains(101L));
        WallSide.await(() -> "取消屏蔽".contentEquals(((TextView) menu.findViewById(R.id.shieldState)).getText()));
        WallSide.tap(menu, "取消屏蔽");
        WallSide.await(() -> !server.shielded.contains(101L));
    }

    @Test
    public void searchGameAndBrowseTasksOpenTheirPagesWithTheTasksData() throws Exception {
        ElreRelServer server = WallSide.init();
        Activity wall = WallSide.wall();
        // Search, game and browse tasks each open their own detail page, showing data from that
        // task.
        Activity search = WallSide.openTask(wall, "应用商店搜索下载");
        assertTrue(search instanceof DetailSearchActivity);
        assertTrue(WallSide.shows(search, "请使用指定搜索词") && WallSide.shows(search, "复制搜索词"));
        Activity game = WallSide.openTask(wall, "全民农场试玩");
        assertTrue(game instanceof DetailGameActivity);
        assertTrue(WallSide.shows(game, "DEV-401") && WallSide.shows(game, "充值返利"));
        Activity browse = WallSide.openTask(wall, "浏览资讯30秒");
        assertTrue(browse instanceof DetailH5Activity);
        WebView web = browse.findViewById(R.id.rt_web_view);
        assertEquals(server.url + "web/h5-301", shadowOf(web).getLastLoadedUrl());
        // Scheme 2006 with no parameters still opens DetailH5Activity.
        CommonSchemeUtil.getInstance().initData(wall, "rebate-task://2006").schemeProcessing();
        assertTrue(WallSide.follow(wall) instanceof DetailH5Activity);
    }

    @Test
    public void browseTaskPageShowsItsGuideCountsDownThenIsReportedFinished() throws Exception {
        ElreRelServer server = WallSide.init();
        Activity page = WallSide.openTask(WallSide.wall(), "浏览资讯30秒");
        // The browse countdown starts only once the page's script has run.
        PageRunner.run(page.findViewById(R.id.rt_web_view));
        WallSide.idle(100);
        assertTrue(WallSide.shows(page, "再浏览29秒即可领取奖励"));
        // The countdown moves in whole seconds: 29 shows right after the start, 19 after ten
        // simulated seconds, and the next 25 go past the end, so the finish is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(WallSide.shows(page, "再浏览19秒即可领取奖励"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        WallSide.await(() -> server.finished.contains(301L) && WallSide.dialogShows("任务完成"));
        assertTrue(WallSide.shows(page, "浏览完成，奖励发放中") && page.findViewById(R.id.imageGuideImg).isShown());
        WallSide.tap(WallSide.dialog("任务完成"), "知道了");
    }

    @Test
    public void downloadTaskIsAppliedForDownloadedInstalledThenReportedFinished() throws Exception {
        ElreRelServer server = WallSide.init();
        // jumpAdMain only starts an intent; building the activity from it with a controller lets
        // the test pause and resume it later.
        ElreRelApi.getInstance().jumpAdMain(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> wall = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        WallSide.await(() -> WallSide.shows(wall.get(), "下载体验记账App"));
        WallSide.tap(wall.get(), "下载体验记账App");
        WallSide.await(() -> WallSide.dialogShows("立即申请"));
        WallSide.tap(WallSide.dialog("立即申请"), "立即申请");
        Intent[] install = new Intent[1];
        WallSide.await(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(server.applied.contains(501L));

        PackageInfo ledger = new PackageInfo();
        ledger.packageName = "com.example.ledger";
        // The downloaded package is installed through the package manager shadow so the page can
        // find it on the device.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(ledger);
        UsageStatsManager usage = RuntimeEnvironment.getApplication().getSystemService(UsageStatsManager.class);
        // The usage events put the app in the foreground for 70 seconds, starting 90 seconds ago.
        long start = System.currentTimeMillis() - 90_000;
        shadowOf(usage).addEvent("com.example.ledger", start, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(usage).addEvent("com.example.ledger", start + 70_000, UsageEvents.Event.MOVE_TO_BACKGROUND);
        // Pausing and resuming the wall makes it check the usage data again, which leads to the
        // task being reported finished.
        wall.pause().resume();
        WallSide.await(() -> server.finished.contains(501L) && WallSide.dialogShows("任务完成"));
    }
}
