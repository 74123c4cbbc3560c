/*
 * Drives the plugin's method channel through the launcher's Flutter engine and checks each reply
 * together with the effect Robolectric records: the SIM state read, the activity started, or the
 * error returned. Each test uses the launcher built for its own test instance. Calls go through
 * call, which keeps only a success value, while DartSide.call is used directly wherever a null or
 * error reply is expected. Several tests reset shared singletons or set system properties first,
 * because init state outlives a single test in the same process.
 */
package com.example.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.elrerel.lib.external.ElreRelApi;
import com.tornelor.sdk.TorneLorActivity;
import com.tornelor.server.TorneLorServer;
import com.torravio.app.task.jtrw.mzqjtrw.activity.MzqJtrwWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** mayi_flutter_plugin, called through the launcher's engine as Dart calls it. */
@RunWith(RobolectricTestRunner.class)
public class MayiPluginTest {
    private static final String CHANNEL = "mayi_flutter_plugin";
    /**
     * JUnit creates a new instance for each test method, so every test gets its own launched
     * MainActivity and engine.
     */
    private final MainActivity launcher = DartSide.launch();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Goes through DartSide.success, so callers see only the decoded success value; tests that
     * expect null or an error list call DartSide.call instead.
     */
    private Object call(String method, Object arguments) {
        return DartSide.success(launcher, CHANNEL, method, arguments);
    }

    /** The lines of the stand-in SDK page that was opened last. */
    private List<String> sdkPage() {
        // getNextStartedActivity consumes the intent, so each sdkPage call reads the next activity
        // started since the previous read; if nothing was started, the intent is null and
        // getStringArrayExtra throws a NullPointerException.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Arrays.asList(intent.getStringArrayExtra("lines"));
    }

    @Test
    public void placeholderMethodsReplyAsWrittenAndOthersAreNotImplemented() {
        // These methods reply with strings, not booleans: "200" for the flash_game pair and "true"
        // for the rest.
        assertEquals("200", call("flash_game_init", null));
        assertEquals("200", call("flash_game_start", null));
        assertEquals("true", call("maowan_init", null));
        assertEquals("true", call("maowan_start", null));
        assertEquals("true", call("xiangwan_start", null));
        // An unknown method yields no success value, and DartSide.call returns null for it.
        assertNull(DartSide.call(launcher, CHANNEL, "unknown", null));
    }

    @Test
    public void hasSimCardOnlyForAReadySim() {
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // The SIM state is switched on the shadow between calls: READY answers true, ABSENT
        // answers false.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        assertEquals(true, call("has_sim_card", null));
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals(false, call("has_sim_card", null));
    }

    @Test
    public void mokuStartsOnlyWithThePhoneStatePermissionAndAnAppId() {
        assertEquals(true, call("moku_init", Map.of("userId", "u1", "appId", "moku1", "appSecret", "s", "imei", "i1", "oaid", "o1")));
        // moku_init alone is not enough: without READ_PHONE_STATE, moku_start answers false and
        // starts nothing.
        assertEquals(false, call("moku_start", null));
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals(true, call("moku_start", null));
        // The SDK page lists the init arguments in its own order: appId, userId, oaid, imei.
        assertEquals(Arrays.asList("app: moku1", "user: u1", "oaid: o1", "imei: i1"), sdkPage());

        // A second init without appId replaces the earlier arguments, so start refuses again even
        // though the permission is still granted.
        call("moku_init", Map.of("userId", "u1"));
        assertEquals(false, call("moku_start", null));
    }

    @Test
    public void duoliangAndIbxOpenTheirSdkWithTheArguments() {
        assertEquals("true", call("duoliang_init", Map.of("appId", "dy1", "appSecret", "s")));
        assertEquals("true", call("duoliang_start", Map.of("userId", "u1")));
        // The app line comes from the earlier init and the user line from start's own arguments.
        assertEquals(Arrays.asList("app: dy1", "user: u1", "list: 0"), sdkPage());

        assertEquals(true, call("ibx_start", Map.of("userId", "u2", "oaid", "o2")));
        // ibx_start works without any init; the app line shows YOUR_IBX_APP_ID, which no argument
        // supplied, and channel is null because none was passed.
        assertEquals(Arrays.asList("app: YOUR_IBX_APP_ID", "user: u2", "channel: null"), sdkPage());
    }

    @Test
    public void lexiangStartOpensTheMzqTaskPage() throws Exception {
        // server() runs before reset and the call, so mzq.server names the running server before
        // the task page loads.
        MzqSide.server();
        MzqSide.reset(app);
        assertEquals("true", call("lexiang_start", Map.of("userId", "u1", "headUrl", "", "nickName", "n", "oaid", "o", "wxAppId", "wx")));
        MzqJtrwWebActivity page = MzqSide.open(launcher, true);
        // lexiang_start takes the login path, which ends on the /task/do page.
        assertEquals(MzqSide.server.url + "/task/do", shadowOf((WebView) page.webView.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void tornelorInitThenStartOpensTheH5Page() throws Exception {
        TorneLorServer server = new TorneLorServer().start();
        // tornelor.server is set to the local server's URL before init; the finally block stops
        // the server even when an assertion fails.
        System.setProperty("tornelor.server", server.url());
        try {
            assertEquals("true", call("tornelor_init", Map.of("appKey", "k", "userId", "u1", "regDate", "2024-01-01", "oaid", "o")));
            assertEquals("true", call("tornelor_start", null));
            // The H5 activity starts asynchronously, so the test polls with peek, which does not
            // consume, before getNextStartedActivity takes the intent.
            MzqSide.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            assertEquals(TorneLorActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void ywxqStartOpensTheTaskWallOnlyAfterInit() {
        // A fresh process: no earlier test's init.
        ((AtomicBoolean) ReflectionHelpers.getField(ElreRelApi.getInstance(), "mHasInit")).set(false);
        // Before ywxq_init, ywxq_start still replies "true" but starts no activity.
        assertEquals("true", call("ywxq_start", null));
        assertNull(shadowOf(app).getNextStartedActivity());
        // An empty mediaId makes init reply with an error list whose first element is "error".
        List<?> error = (List<?>) DartSide.call(launcher, CHANNEL, "ywxq_init", Map.of("mediaId", "", "mediaUserId", "u1", "oaid", "o"));
        assertEquals("error", error.get(0));

        assertEquals("true", call("ywxq_init", Map.of("mediaId", "m1", "mediaUserId", "u1", "oaid", "o")));
        assertEquals("true", call("ywxq_start", null));
        assertEquals(com.elrerel.lib.page.main.MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterTheActivityDetachesOnlyCallsOnTheAppContextWork() {
        call("ywxq_init", Map.of("mediaId", "m1", "mediaUserId", "u1", "oaid", "o"));
        // Detaching the activity leaves the engine attached to the app: duoliang_start now fails
        // with an error reply, while ywxq_start still opens the task wall.
        launcher.getFlutterEngine().getPlugins().detachFromActivity();
        assertEquals("error", ((List<?>) DartSide.call(launcher, CHANNEL, "duoliang_start", Map.of("userId", "u1"))).get(0));
        assertEquals("true", call("ywxq_start", null));
        assertEquals(com.elrerel.lib.page.main.MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
