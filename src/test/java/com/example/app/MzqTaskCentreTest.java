/*
 * Follows the task centre from entry to loaded page, and tests the init step underneath it. Each
 * entry must end on its own server path. A wrong secret must leave the page without a WebView and
 * report error code 10001 to the server. AppInitTask, driven directly with a DownloadCallback,
 * must store the task URLs the server returns, or report an error when they are missing. setUp
 * shares the one MzqServer and clears preferences and init flags, because UserInfo and AppInitTask
 * keep state across tests in the process.
 */
package com.example.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.torravio.app.task.jtrw.mzqjtrw.activity.MzqJtrwWebActivity;
import com.torravio.app.task.jtrw.user.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import app.download.AppInitTask;
import app.download.DownloadCallback;
import mzqserver.MzqServer;

/** The Mzq task centre: TaskEntrance's entries open MzqJtrwWebActivity, which inits against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MzqTaskCentreTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private MzqServer server;
    private MainActivity launcher;

    @Before
    public void setUp() throws Exception {
        server = MzqSide.server();
        MzqSide.reset(app);
        launcher = DartSide.launch();
    }

    @Test
    public void eachEntryLoadsThePageOfItsTaskType() throws Exception {
        // login and openTask both land on /task/do, and openMyTask and openMyReleaseTask both on
        // /task/my; only launchDetails carries a query.
        Map<String, String> pages = Map.of("login", "/task/do", "launchTask", "/task/do-aso", "openTask", "/task/do",
                "openMyTask", "/task/my", "releaseTask", "/task/public", "openMyReleaseTask", "/task/my",
                "launchDetails", "/task/detail?id=7");
        for (Map.Entry<String, String> entry : pages.entrySet()) {
            // Reset on every pass, so each entry inits afresh instead of reusing the URLs stored
            // by the previous entry.
            MzqSide.reset(app);
            MzqSide.enter(launcher, entry.getKey(), "YOUR_APP_SECRET");
            MzqJtrwWebActivity page = MzqSide.open(launcher, true);
            assertTrue(entry.getKey(), page.webViewAttached);
            assertEquals(entry.getKey(), server.url + entry.getValue(), shadowOf((WebView) page.webView.getWebView()).getLastLoadedUrl());
        }
    }

    @Test
    public void refusedInitIsToastedAndReportedAs10001() {
        // The server accepts only the registered secret, so init fails, the page toasts the error
        // and a report with code 10001 reaches the server asynchronously.
        MzqSide.enter(launcher, "openTask", "wrong secret");
        MzqJtrwWebActivity page = MzqSide.open(launcher, true);
        assertFalse(page.webViewAttached);
        assertEquals("appId或appSecret错误", ShadowToast.getTextOfLatestToast());
        assertTrue(MzqSide.await(() -> server.reports.stream().anyMatch(r -> "10001".equals(r.get("errorCode")))));
    }

    @Test
    public void deniedStoragePermissionStillOpensThePage() {
        MzqSide.enter(launcher, "openTask", "YOUR_APP_SECRET");
        // Denying the prompt does not block the page; its WebView still attaches.
        assertTrue(MzqSide.open(launcher, false).webViewAttached);
    }

    @Test
    public void pickedFileReachesThePage() throws Exception {
        MzqSide.enter(launcher, "launchDetails", "YOUR_APP_SECRET");
        MzqJtrwWebActivity page = MzqSide.open(launcher, true);
        WebView webView = (WebView) page.webView.getWebView();
        Uri[][] received = new Uri[1][];
        MzqSide.chooseFile(webView, received);
        // The page starts its chooser with request code 100, and the result below must come back
        // with that same code.
        assertEquals(100, shadowOf(page).getNextStartedActivityForResult().requestCode);

        File picked = new File(app.getFilesDir(), "picked.png");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        page.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The URI the page hands back is a file path whose bytes equal the picked file's.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(received[0][0].getPath()).toPath()));
    }

    @Test
    public void initStoresTheTaskUrlsOfTheServer() {
        String[] completed = new String[1];
        UserInfo.getInstance().setAppId(app, "YOUR_APP_ID");
        UserInfo.getInstance().setAppSecret(app, "YOUR_APP_SECRET");
        // Recorder overrides only onComplete here, capturing the tag the init passes back.
        new AppInitTask(new Recorder() {
            public void onComplete(String tag) { completed[0] = tag; }
        }).startInit(app, "tag1", 2, "mzq", true);
        assertTrue(MzqSide.await(() -> completed[0] != null));
        assertEquals("tag1", completed[0]);
        // do and my are stored as their -aso paths, public as the plain path.
        assertEquals(server.url + "/task/do-aso", UserInfo.getInstance().getDoTaskUrl(app));
        assertEquals(server.url + "/task/my-aso", UserInfo.getInstance().getMyOrderUrl(app));
        assertEquals(server.url + "/task/public", UserInfo.getInstance().getPublicTaskUrl(app));
        assertTrue(AppInitTask.initFailed);
    }

    @Test
    public void replyWithoutTaskUrlsIsAnInitError() {
        server.apps.put("bare", "s");
        // withoutPages makes the server's reply for "bare" omit the task URLs. Init then reports
        // through onError, clears initRunning and leaves the stored do-task URL empty.
        server.withoutPages.add("bare");
        UserInfo.getInstance().setAppId(app, "bare");
        UserInfo.getInstance().setAppSecret(app, "s");
        String[] error = new String[1];
        new AppInitTask(new Recorder() {
            public void onError(Exception e, String msg) { error[0] = msg; }
        }).startInit(app, null, 1, null, true);
        assertTrue(MzqSide.await(() -> error[0] != null));
        assertEquals("初始化失败200!", error[0]);
        assertFalse(AppInitTask.initRunning);
        assertEquals("", UserInfo.getInstance().getDoTaskUrl(app));
    }

    /**
     * A no-op callback, so each test overrides only the method it records.
     */
    private static class Recorder implements DownloadCallback {
        public void onStatusChanged(int status, String msg, String params) { }
        public void onComplete(String tag) { }
        public void onError(Exception e, String msg) { }
    }
}
