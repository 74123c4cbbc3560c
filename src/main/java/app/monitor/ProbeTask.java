/*
 * Coroutine body that runs the cached probe list once and stores the results. It reads the probe
 * items from the shared config manager. It skips the run when the stored results match the current
 * config version and that config has not expired. Otherwise it runs the items through
 * ProbeExecutor and saves the map back. No step suspends, so the work completes within a single
 * invokeSuspend call, and exceptions inside the try block are logged rather than propagated.
 */
package app.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dorridor.gyrisk.GYRisk;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

// 探针执行协程
public final class ProbeTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Context context;

    public ProbeTask(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create builds a fresh instance carrying the same context, bound to the new continuation;
        // invoke then runs that instance with Unit as the resume value.
        return new ProbeTask(context, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        return ((ProbeTask) create(obj, obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();

        // A failed resume value is rethrown before the try block, so it propagates instead of
        // being logged.
        ResultKt.throwOnFailure(obj);
        try {
            SdkConfigManager sdkConfigManager = GYRisk.sdkConfigManager;
            // A missing manager, or an absent or empty cached list, ends the task before the
            // preferences or the executor are touched.
            List<ProbeItem> cachedProbes = sdkConfigManager != null ? sdkConfigManager.loadCachedProbes() : null;
            if (cachedProbes == null || cachedProbes.isEmpty()) {
                return Unit.INSTANCE;
            }

            // 结果版本与配置版本一致且未过期时跳过执行
            SdkConfigManager sdkConfigManager2 = GYRisk.sdkConfigManager;
            if (sdkConfigManager2 != null) {
                SharedPreferences prefs = sdkConfigManager2.getPrefs();
                String resultsVersion = prefs.getString("probe_results_version", "");
                if (resultsVersion == null) {
                    resultsVersion = "";
                }
                String configVersion = prefs.getString("config_version", "");
                if (configVersion == null) {
                    configVersion = "";
                }
                // A skip needs a non-empty results version equal to the config version and a
                // positive expiry still in the future. For example, both versions "7" with
                // config_expire_at an hour ahead skips the run, while an expiry of 0 always
                // reruns.
                if (resultsVersion.length() != 0 && Intrinsics.areEqual(resultsVersion, configVersion)) {
                    long expireAt = prefs.getLong("config_expire_at", 0L);
                    if (expireAt > 0 && System.currentTimeMillis() < expireAt) {
                        Log.d("GYRisk", "探针结果仍有效，跳过执行");
                        return Unit.INSTANCE;
                    }
                }
            }

            // 访问线程池以触发 ProbeExecutor 的类初始化
            ExecutorService executor = ProbeExecutor.executor;
            // Blocks the calling thread for roughly up to 5 seconds while runAll waits on the
            // probe futures.
            Map results = ProbeExecutor.runAll(cachedProbes, context);

            SdkConfigManager sdkConfigManager3 = GYRisk.sdkConfigManager;
            if (sdkConfigManager3 != null) {
                // The manager is read again here, so a null at this point drops the results while
                // the completion log below still prints.
                sdkConfigManager3.saveProbeResults(results);
            }

            Log.d("GYRisk", "探针执行完成: " + results.size() + " 项，已缓存");
        } catch (Exception e) {
            Log.w("GYRisk", "探针执行失败: " + e.getMessage());
        }
        return Unit.INSTANCE;
    }
}
