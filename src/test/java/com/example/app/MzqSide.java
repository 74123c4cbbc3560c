/*
 * Shared helpers for the Mzq tests that act as everything outside the app: the local MzqServer,
 * the host app's entry calls, and the user answering permission prompts and file choosers. The
 * server and the last answered prompt live in static fields that outlast each test in the process.
 * server() therefore starts the server only once, and reset clears preferences and static init
 * flags between runs. The usual order is server(), reset, enter, then open, which follows the
 * started activity and answers its prompt.
 */
package com.example.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.content.pm.PackageManager;

import com.torravio.app.task.jtrw.impl.IMzqEntrance;
import com.torravio.app.task.jtrw.mzqjtrw.activity.MzqJtrwWebActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.download.AppInitTask;
import app.download.PrefsHelper;
import mzqserver.MzqServer;
import renrovan.LoginHelper;
import sdk.TaskEntrance;

/** Plays the Mzq task centre's outside parts: its server (the stand-in), and the user at its permission prompt. */
public final class MzqSide {
    /**
     * Static, so every test class in the process shares one server; tests read url, apps, reports
     * and withoutPages from it.
     */
    public static MzqServer server;
    /**
     * The request answered last, so answerPrompt answers each request only once even when it is
     * called over and over inside a wait loop.
     */
    private static ShadowActivity.PermissionsRequest answered;

    private MzqSide() {
    }

    /** The stand-in server, started once, with mzq.server pointing at it and the app the code names registered. */
    public static MzqServer server() throws IOException {
        // Registering this id and secret pair lets entries that pass "YOUR_APP_SECRET" init
        // successfully, while any other secret is refused.
        if (server == null) {
            server = MzqServer.start();
            System.setProperty("mzq.server", server.url);
            server.apps.put("YOUR_APP_ID", "YOUR_APP_SECRET");
        }
        return server;
    }

    /** Forgets the task URLs and the init state of earlier runs in this process. */
    public static void reset(Context context) {
        // commit writes synchronously, so the next entry already sees empty preferences.
        context.getSharedPreferences(PrefsHelper.FILE, Context.MODE_PRIVATE).edit().clear().commit();
        AppInitTask.initRunning = false;
        AppInitTask.initFailed = false;
        TaskEntrance.platform = null;
    }

    /** Calls one entry as the host app would: "login" is lexiang_start's path, the rest TaskEntrance's. */
    public static void enter(Activity launcher, String entry, String appSecret) {
        // "login" goes through LoginHelper with fixed user values; every other name builds a
        // TaskEntrance with privacy agreed and the given secret, and an unknown name throws
        // IllegalArgumentException.
        if (entry.equals("login")) {
            LoginHelper.getInstance().login(launcher, "user1", "", "nick", "oaid1", "wx1");
            return;
        }
        IMzqEntrance entrance = new TaskEntrance(launcher).agreePrivacyStrategy(true)
                .setAppId("YOUR_APP_ID").setAppSecret(appSecret).setUserId("user1");
        switch (entry) {
            case "launchTask": entrance.launchTask(); break;
            case "openTask": entrance.openTask(); break;
            case "openMyTask": entrance.openMyTask(); break;
            case "releaseTask": entrance.releaseTask(); break;
            case "openMyReleaseTask": entrance.openMyReleaseTask(); break;
            // launchDetails is the only entry given a URL, which points at the server's detail
            // page for id 7.
            case "launchDetails": entrance.launchDetails(server.url + "/task/detail?id=7"); break;
            default: throw new IllegalArgumentException(entry);
        }
    }

    /** Opens the task page the launcher started, answers its permission prompt, and waits for the page. */
    public static MzqJtrwWebActivity open(Activity launcher, boolean grant) {
        // follow yields the activity the launcher started; the cast fails if that is not the task
        // page.
        MzqJtrwWebActivity page = (MzqJtrwWebActivity) DartSide.follow(launcher);
        answerPrompt(page, grant);
        // On a refused init webViewAttached stays false; await then gives up after ten seconds and
        // open still returns the page.
        await(() -> page.webViewAttached);
        return page;
    }

    /** Answers the activity's permission prompt, if one is open, as the user would. */
    public static void answerPrompt(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A null request means no prompt is open, and a request identical to the one answered last
        // is skipped.
        if (request != null && request != answered) {
            answered = request;
            int[] results = new int[request.requestedPermissions.length];
            // Every requested permission gets the same answer; granting also updates the
            // application's shadow, so later permission checks see the permissions as held.
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (grant) {
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            }
            // As Android's dispatch of the prompt's result does: the activity may ask again.
            ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    /** Has the page ask for a file, as its file input does; the files the page gets land in received[0]. */
    public static void chooseFile(WebView webView, Uri[][] received) {
        // Calls the page's WebChromeClient directly, with params for one image file; the callback
        // stores the array the page passes back in received[0].
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> received[0] = uris, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
        });
    }

    /** Creates, starts and binds, as Android would, each service of this app that was started or bound. */
    public static List<Service> runServices(Application app) throws Exception {
        List<Service> services = new ArrayList<>();
        Intent intent;
        // Each started-service intent is consumed once, so a second call returns only the services
        // queued since the first.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            // Each service goes through create, then startCommand with flags 0 and start id 1,
            // then bind, before it is collected.
            services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1).bind().get());
        }
        return services;
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static boolean await(BooleanSupplier done) {
        // Delegates to DartSide.await with a 10000 ms limit and returns whether done held in time.
        return DartSide.await(done, 10_000);
    }
}
