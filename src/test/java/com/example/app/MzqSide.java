package com.example.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.torravio.app.task.jtrw.impl.IMzqEntrance;
import com.torravio.app.task.jtrw.mzqjtrw.activity.MzqJtrwWebActivity;

import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.download.AppInitTask;
import app.download.PrefsHelper;
import mzqserver.MzqServer;
import renrovan.LoginHelper;
import sdk.TaskEntrance;

/** Plays the Mzq task centre's outside parts: its server (the stand-in), and the user at its permission prompt. */
public final class MzqSide {
    public static MzqServer server;

    private MzqSide() {
    }

    /** The stand-in server, started once, with mzq.server pointing at it and the app the code names registered. */
    public static MzqServer server() throws IOException {
        if (server == null) {
            server = MzqServer.start();
            System.setProperty("mzq.server", server.url);
            server.apps.put("YOUR_APP_ID", "YOUR_APP_SECRET");
        }
        return server;
    }

    /** Forgets the task URLs and the init state of earlier runs in this process. */
    public static void reset(Context context) {
        context.getSharedPreferences(PrefsHelper.FILE, Context.MODE_PRIVATE).edit().clear().commit();
        AppInitTask.initRunning = false;
        AppInitTask.initFailed = false;
        TaskEntrance.platform = null;
    }

    /** Calls one entry as the host app would: "login" is lexiang_start's path, the rest TaskEntrance's. */
    public static void enter(Activity launcher, String entry, String appSecret) {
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
            case "launchDetails": entrance.launchDetails(server.url + "/task/detail?id=7"); break;
            default: throw new IllegalArgumentException(entry);
        }
    }

    /** Opens the task page the launcher started, answers its permission prompt, and waits for the page. */
    public static MzqJtrwWebActivity open(Activity launcher, boolean grant) {
        MzqJtrwWebActivity page = (MzqJtrwWebActivity) DartSide.follow(launcher);
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        if (request != null) {
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (grant) {
                shadowOf(page.getApplication()).grantPermissions(request.requestedPermissions);
            }
            page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        await(() -> page.webViewAttached);
        return page;
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static boolean await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }
}
