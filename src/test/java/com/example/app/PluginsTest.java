/*
 * Each test drives plugin methods the way Dart sends them, through the launcher that
 * DartSide.launch returns. DartSide.success is used where a plain result is expected.
 * DartSide.call is used where the test inspects a null reply or an error list whose first element
 * is the code. Robolectric's shadows supply the installer activity, the app-ops mode and the
 * device values that the assertions read.
 */
package com.example.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;

/** wv_user_agent and flutter_usage_plugin, called through the launcher's engine as Dart calls them. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    /**
     * JUnit makes a new instance for every test method, so each test gets its own launcher.
     */
    private final MainActivity launcher = DartSide.launch();

    @Test
    public void userAgentRepliesTheWebViewUserAgent() {
        String agent = (String) DartSide.success(launcher, "wv_user_agent", "getUserAgent", null);
        assertTrue(agent, agent.startsWith("Mozilla/5.0"));
        // The test expects a method the plugin does not handle to come back as null rather than as
        // an error list.
        assertNull(DartSide.call(launcher, "wv_user_agent", "other", null));
    }

    @Test
    public void usageVersionOfThisAppAndOfAnUnknownOne() {
        assertEquals("1.0", DartSide.success(launcher, "flutter_usage_plugin", "getVersion", "com.example.app"));
        // The test expects an unknown package to give a null version, not an error.
        assertNull(DartSide.success(launcher, "flutter_usage_plugin", "getVersion", "com.unknown.app"));
    }

    @Test
    public void installApkStartsTheInstallerThroughTheFileProvider() {
        // The APK file is never created here; installApk is expected to succeed on the path alone.
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "app.apk").getPath();
        assertEquals(true, DartSide.success(launcher, "flutter_usage_plugin", "installApk",
                Collections.singletonMap("filePath", path)));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("content://com.example.app.fileprovider/root" + path, intent.getData().toString());
        assertEquals("application/vnd.android.package-archive", intent.getType());

        // Without filePath, installApk must answer an error whose code is "ERROR".
        List<?> error = (List<?>) DartSide.call(launcher, "flutter_usage_plugin", "installApk", Collections.emptyMap());
        assertEquals("ERROR", error.get(0));
    }

    @Test
    public void isApkIsFalseForAFileThatIsNoApk() throws Exception {
        // The temp file is empty but carries the .apk suffix, so isApk must judge by content and
        // not by name.
        File text = File.createTempFile("not", ".apk");
        assertFalse((Boolean) DartSide.success(launcher, "flutter_usage_plugin", "isApk", text.getPath()));
    }

    @Test
    public void usageStatsPermissionCountsOnlyModeAllowed() {
        AppOpsManager appOps = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        // MODE_DEFAULT must count as not granted; only MODE_ALLOWED, set two lines down, counts as
        // granted.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), "com.example.app", AppOpsManager.MODE_DEFAULT);
        assertFalse((Boolean) DartSide.success(launcher, "flutter_usage_plugin", "checkUsageStatsPermission", null));
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), "com.example.app", AppOpsManager.MODE_ALLOWED);
        assertTrue((Boolean) DartSide.success(launcher, "flutter_usage_plugin", "checkUsageStatsPermission", null));
        // The expected value is 0L, so the reply must be a Long, not an Integer.
        assertEquals(0L, DartSide.success(launcher, "flutter_usage_plugin", "getTotalTime",
                Collections.singletonMap("packageName", "com.unknown.app")));
        assertEquals("robolectric", DartSide.success(launcher, "flutter_usage_plugin", "getManufacturer", null));
    }
}
