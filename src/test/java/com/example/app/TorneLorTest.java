/*
 * Each test starts a TorneLorServer in @Before and publishes its URL as the tornelor.server system
 * property. open then configures TorneLorHelper, launches from the launcher, waits for a started
 * activity and follows it with DartSide.follow, so configure must precede launch. PageRunner then
 * plays the loaded page's script against the page's WebView. Jumps are also posted straight to the
 * registered TorneLorBridge. @After stops the server.
 */
package com.example.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import com.tornelor.sdk.R;
import com.tornelor.sdk.TorneLorActivity;
import com.tornelor.sdk.WebPageActivity;
import com.tornelor.server.TorneLorServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Collections;
import java.util.HashMap;

import renrovan.TorneLorHelper;
import webbridge.WebBridge;

/**
 * TorneLor, started as tornelor_init / tornelor_start start it (TorneLorHelper.configure, then
 * launch from the launcher), against the stand-in server; PageRunner plays the page's script.
 */
@RunWith(RobolectricTestRunner.class)
public class TorneLorTest {
    private final MainActivity launcher = DartSide.launch();
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private TorneLorServer server;

    @Before
    public void serve() throws Exception {
        server = new TorneLorServer().start();
        // This is a JVM-wide property that stop never clears, so it keeps the latest server's URL
        // after each test.
        System.setProperty("tornelor.server", server.url());
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Configures without regDate and oaid, as a tornelor_init lacking them does, and launches. */
    private TorneLorActivity open(String userId) throws Exception {
        // The extra map is empty and mutable, and regDate and oaid are null.
        TorneLorHelper.getInstance().configure("key", userId, null, null, new HashMap<>());
        TorneLorHelper.getInstance().launch(launcher);
        // Launch may start the activity later, so this waits up to 5 seconds for a started intent
        // before following it.
        DartSide.await(() -> app.peekNextStartedActivity() != null, 5000);
        return (TorneLorActivity) DartSide.follow(launcher);
    }

    private static String jump(String type, String target) {
        // The target is quoted, so it travels as a JSON string, not an object. jump("A", "{x}")
        // gives {"type":"jump","data":{"jumpType":"A","jumpTarget":"{x}"}}.
        return "{\"type\":\"jump\",\"data\":{\"jumpType\":\"" + type + "\",\"jumpTarget\":" + JSONObject.quote(target) + "}}";
    }

    @Test
    public void pageShowsOnceItReportsRenderCompleteAndItsJumpOpensTheInnerWebPage() throws Exception {
        TorneLorActivity page = open("u1");
        // The page stays invisible until its script reports render complete through the bridge,
        // which PageRunner.run replays.
        assertEquals(View.INVISIBLE, page.webView.getVisibility());
        PageRunner.run(page.webView);
        assertEquals(View.VISIBLE, page.webView.getVisibility());
        // The page's script also jumps, and that must start WebPageActivity on the server's
        // /offer?id=1.
        WebPageActivity inner = (WebPageActivity) DartSide.follow(page);
        assertEquals(server.url() + "/offer?id=1", shadowOf(inner.webView).getLastLoadedUrl());
    }

    @Test
    public void jumpsOpenTheBrowserOrTheMarketAndReportErrorsToThePage() throws Exception {
        TorneLorActivity page = open("u1");
        WebBridge bridge = (WebBridge) shadowOf(page.webView).getJavascriptInterface("TorneLorBridge");
        bridge.postMessage(jump("SYSTEM_BROWSER", "{\"url\":\"" + server.url() + "/offer\"}"));
        Intent browser = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.url() + "/offer", browser.getDataString());

        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents that
        // nothing resolves. The market activity registered below is what lets the market intent
        // start.
        app.checkActivities(true);
        ComponentName market = new ComponentName("com.market", "com.market.Details");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(market);
        IntentFilter details = new IntentFilter(Intent.ACTION_VIEW);
        details.addCategory(Intent.CATEGORY_DEFAULT);
        details.addDataScheme("market");
        packages.addIntentFilterForActivity(market, details);
        // com.not.installed is not installed, so the jump falls back to the market details link
        // for that package.
        bridge.postMessage(jump("SCHEME_CROSS_APP", "{\"scheme\":\"launch_by_pkg\",\"packageName\":\"com.not.installed\"}"));
        assertEquals("market://details?id=com.not.installed", app.getNextStartedActivity().getDataString());

        // Two bad targets: malformed JSON, and a launch_by_pkg without packageName.
        for (String target : new String[] {"{broken", "{\"scheme\":\"launch_by_pkg\"}"}) {
            String before = shadowOf(page.webView).getLastEvaluatedJavascript();
            bridge.postMessage(jump("SCHEME_CROSS_APP", target));
            // The error reply reaches the page through the main looper, so the looper is idled
            // before reading the last evaluated script. Comparing against before proves that a new
            // script was sent.
            shadowOf(Looper.getMainLooper()).idle();
            String sent = shadowOf(page.webView).getLastEvaluatedJavascript();
            assertNotEquals(before, sent);
            assertTrue(sent, sent.contains("\"type\":\"jump_error\""));
        }
    }

    @Test
    public void withTheServerStoppedTheErrorPageShowsAndRetryLoadsThePage() throws Exception {
        TorneLorActivity page = open("u1");
        // Stopping after open makes the page's fetch fail, which the client is expected to show as
        // the error page with retryBtn.
        server.stop();
        PageRunner.run(page.webView);
        View retry = page.findViewById(R.id.retryBtn);
        assertTrue(retry.isShown());
        // The server is restarted before the click, so the reload that retry asks for can be
        // fetched.
        server.start();
        retry.performClick();
        PageRunner.run(page.webView);
        assertEquals(View.VISIBLE, page.webView.getVisibility());
        // Once the page loads, the retry button must be gone from the view tree, not just hidden.
        assertEquals(null, page.findViewById(R.id.retryBtn));
    }

    @Test
    public void withoutAUserTheLoginPromptShows() throws Exception {
        // With a null user the only visible text must be the login prompt.
        TorneLorActivity page = open(null);
        assertEquals(Collections.singletonList(page.getString(R.string.tornelor_login_prompt)), DartSide.visibleTexts(page));
    }
}
