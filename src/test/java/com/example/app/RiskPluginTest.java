/*
 * Each test starts its own RiskServer, which records token requests and behaviour batches. The
 * test then drives flutter_risk_plugin through the launcher's engine and checks what reached the
 * server. start must run before any token or collect call: it sends preInit, then init, then
 * clears the token cache, so the first getToken goes to this test's server. Uploads happen off the
 * test thread, so the tests poll for them with waitFor; one reply is awaited with DartSide.await.
 */
package com.example.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.flutter.plugin.common.MethodCall;
import riskserver.RiskServer;

/** flutter_risk_plugin called through the launcher's engine as Dart calls it, against the risk server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RiskPluginTest {
    private final MainActivity launcher = DartSide.launch();

    /**
     * Goes through DartSide.success, so only calls expected to succeed use it; error replies go
     * through DartSide.call.
     */
    private Object call(String method, Object arguments) {
        return DartSide.success(launcher, "flutter_risk_plugin", method, arguments);
    }

    /** preInit and init against a server; preInit takes effect once a process, as GYRisk says. */
    private void start(RiskServer server) {
        Map<String, Object> args = new HashMap<>();
        args.put("appKey", "test-key");
        args.put("serverUrl", server.url());
        call("preInit", args);
        call("init", args);
        // Clearing the cache after init keeps a token from an earlier start out of the test's
        // first getToken.
        call("clearTokenCache", null);
    }

    /**
     * Polls up to 500 times at 20 ms, about 10 seconds. The final assert makes a condition that
     * never holds fail the test instead of passing silently.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void tokenIsFetchedWithTheFeaturesThenServedFromTheCache() throws Exception {
        RiskServer server = RiskServer.start();
        // preInit without appKey must be rejected with INVALID_ARGUMENTS before start runs.
        List<?> invalid = (List<?>) DartSide.call(launcher, "flutter_risk_plugin", "preInit", Map.of("serverUrl", server.url()));
        assertEquals("INVALID_ARGUMENTS", invalid.get(0));
        start(server);
        assertEquals(true, call("isInitialized", null));
        // Fine location is granted before startCollect, so the fix simulated next is the one
        // expected in the token's features.
        shadowOf(launcher.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        call("startCollect", null);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(launcher.getSystemService(LocationManager.class)).simulateLocation(fix);
        // A single ACTION_DOWN at (5, 5) must count as exactly one operation.
        launcher.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(1, ((Map<?, ?>) call("collect", null)).get("operationCount"));
        call("stopCollect", null);

        Map<?, ?> token = (Map<?, ?>) call("getToken", null);
        assertEquals(true, token.get("success"));
        // The second getToken must return an equal map, coming from the cache; the request count
        // below confirms the server was asked once.
        assertEquals(token, call("getToken", null));
        Thread[] repliedOn = new Thread[1];
        // Sending on the DartExecutor directly exposes the reply callback, so the thread it runs
        // on can be recorded. It must be the main looper's thread, within 20 seconds.
        launcher.getFlutterEngine().getDartExecutor().send("flutter_risk_plugin", new MethodCall("getToken", null), r -> repliedOn[0] = Thread.currentThread());
        assertTrue(DartSide.await(() -> repliedOn[0] != null, 20_000));
        assertEquals(Looper.getMainLooper().getThread(), repliedOn[0]);
        // Three getToken calls so far, but only one request reached the server.
        assertEquals(1, server.tokenRequests.size());
        JSONObject features = server.tokenRequests.get(0).getJSONObject("features");
        assertEquals("1", features.getJSONObject("probes").getString("self_installed"));
        assertEquals("OpenGL ES 2.0", features.getJSONObject("egl").getString("version"));
        assertEquals("robolectric", features.getString("manufacturer"));
        assertEquals(31.25, features.getJSONObject("location").getDouble("latitude"), 0);

        call("clearTokenCache", null);
        // After clearTokenCache the next token must have a new id and cost a second request.
        assertNotEquals(token.get("tokenId"), ((Map<?, ?>) call("getToken", null)).get("tokenId"));
        assertEquals(2, server.tokenRequests.size());
        server.stop();
    }

    @Test
    public void aFailedRefreshServesAnExpiredTokenOnlyWithinItsGraceTime() throws Exception {
        RiskServer server = RiskServer.start();
        // A negative TTL issues a token that expired a minute ago.
        server.tokenTtlMs = -60_000;
        start(server);
        Object expired = ((Map<?, ?>) call("getToken", null)).get("tokenId");
        // With the server gone, the refresh fails. A token one minute past expiry is still served,
        // while the one six minutes past below fails. The grace time therefore lies between one
        // and six minutes.
        server.stop();
        assertEquals(expired, ((Map<?, ?>) call("getToken", null)).get("tokenId"));

        RiskServer later = RiskServer.start();
        later.tokenTtlMs = -6 * 60_000;
        // Re-running start against the new server re-initialises and clears the cached token, so
        // the next getToken fetches from later.
        start(later);
        // The fetch itself succeeds even though the token it brings is already six minutes
        // expired.
        assertEquals(true, ((Map<?, ?>) call("getToken", null)).get("success"));
        later.stop();
        Map<?, ?> failed = (Map<?, ?>) call("getToken", null);
        assertEquals(false, failed.get("success"));
        // A failed refresh with no usable token answers success false and code -1.
        assertEquals(-1, failed.get("code"));
    }

    @Test
    public void screensTouchesAndBackgroundAreUploadedOnceAfterASecondInit() throws Exception {
        RiskServer server = RiskServer.start();
        start(server);
        // Initialising twice must still produce exactly one batch with one event of each kind.
        start(server);
        // setup takes a new MainActivity through create, start and resume, and pause().stop()
        // takes it back down. The expected events run from app_foreground through app_background,
        // with the click in between.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        screen.pause().stop();
        waitFor(() -> server.behaviorBatches.size() == 1);
        JSONArray events = server.behaviorBatches.get(0).getJSONArray("events");
        List<String> types = new ArrayList<>();
        for (int i = 0; i < events.length(); i++) {
            types.add(events.getJSONObject(i).getString("type"));
        }
        // The order must be exact; index 2, the click, is then checked for a target containing
        // '#'.
        assertEquals(List.of("app_foreground", "screen_enter", "click", "screen_exit", "app_background"), types);
        assertTrue(events.getJSONObject(2).getJSONObject("data").getString("target").contains("#"));
        assertFalse(server.behaviorBatches.get(0).getString("sessionId").isEmpty());
        server.stop();
    }
}
