/*
 * Calls the risk SDK directly, without the plugin. Kotlin suspend functions are reached from Java
 * through runBlocking, with the lambda's c passed as the continuation. The first test steps one
 * SdkConfigManager through config fetches against RiskServer, changing configVersion between
 * rounds to show when probes rerun. The other two check ProbeExecutor with more probe items than
 * processors, and BehaviorCache sending a session's events to the server in one batch.
 */
package com.example.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.dorridor.gyrisk.GYRisk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.monitor.BehaviorCache;
import app.monitor.NetworkClient;
import app.monitor.ProbeExecutor;
import app.monitor.ProbeItem;
import app.monitor.SdkConfigManager;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import riskserver.RiskServer;

/** The risk SDK's probes, their caching by config version (a config answer without it keeps the stored one), and the behaviour batch upload. */
@RunWith(RobolectricTestRunner.class)
public class RiskProbeTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void probeResultsStayUntilTheConfigVersionChanges() throws Exception {
        RiskServer server = RiskServer.start();
        SdkConfigManager manager = new SdkConfigManager(app);
        GYRisk.sdkConfigManager = manager;
        String file = File.createTempFile("probe", null).getPath();
        // Each probe entry is a type, a path and the key its result is stored under. The file
        // exists now, so the first run stores "1".
        server.probes.add(new String[]{"file", file, "new_file"});
        server.configVersion = "7";
        // fetchConfig must come before runProbes, since the version it stores decides whether
        // runProbes reruns.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> manager.fetchConfig(server.url(), "k", c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> manager.runProbes(app, c));
        assertEquals("1", manager.loadProbeResults().get("new_file"));

        // The file is gone, but the version is still "7", so the stored "1" must survive.
        new File(file).delete();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> manager.fetchConfig(server.url(), "k", c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> manager.runProbes(app, c));
        assertEquals("1", manager.loadProbeResults().get("new_file"));

        // Version "8" forces a rerun, and the missing file now gives "0".
        server.configVersion = "8";
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> manager.fetchConfig(server.url(), "k", c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> manager.runProbes(app, c));
        assertEquals("0", manager.loadProbeResults().get("new_file"));

        // A config answer without a version must leave the stored "8" in place.
        server.configVersion = null;
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> manager.fetchConfig(server.url(), "k", c));
        assertEquals("8", manager.getPrefs().getString("config_version", null));
        server.stop();
    }

    @Test
    public void asManyProbesAsPoolThreadsAllAnswer() throws Exception {
        List<ProbeItem> items = new ArrayList<>();
        // The loop runs to availableProcessors() inclusive, so 8 processors give 9 items.
        for (int i = 0; i <= Runtime.getRuntime().availableProcessors(); i++) {
            items.add(new ProbeItem("file", File.createTempFile("probe", null).getPath(), "f" + i));
        }
        Map<String, String> results = ProbeExecutor.runAll(items, app);
        assertEquals(items.size(), results.size());
        // The result count matching the item count means no key was lost. No empty value means
        // every probe answered.
        assertFalse(results.containsValue(""));
    }

    @Test
    public void aHundredEventsGoUpInOneBatch() throws Exception {
        RiskServer server = RiskServer.start();
        BehaviorCache cache = new BehaviorCache(app, new NetworkClient(), server.url(), "k");
        cache.startSession();
        // No flush is called; a hundred recorded events alone must trigger exactly one upload
        // holding all 100.
        for (int i = 0; i < 100; i++) {
            cache.recordEvent("click", Map.of("n", i));
        }
        RiskPluginTest.waitFor(() -> server.behaviorBatches.size() == 1);
        assertEquals(100, server.behaviorBatches.get(0).getJSONArray("events").length());
        // The batch must carry the session id that startSession created.
        assertEquals(cache.getSessionId(), server.behaviorBatches.get(0).getString("sessionId"));
        server.stop();
    }
}
