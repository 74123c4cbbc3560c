/*
 * Runs a list of probe items in parallel and gathers their string results by key. runAll submits
 * each item to the fixed pool. Each pool task hands the actual check to the cached pool and waits
 * up to 3 seconds, while runAll waits on all futures under one shared 5-second deadline.
 * executeProbe picks the check by type: installed package, file existence or system property. A
 * probe that fails or times out inside its own 3 seconds yields "" or "0", while items still
 * unfinished at the overall deadline are left out.
 */
package app.monitor;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

public abstract class ProbeExecutor {
    /**
     * Uses at least two threads, e.g. 1 CPU gives 2 and 8 CPUs give 8. Each probe holds one thread
     * while its inner task runs on probeRunner.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(RangesKt.coerceAtLeast(Runtime.getRuntime().availableProcessors(), 2));

    /** Runs each probe itself, apart from the pool whose threads wait on it. */
    public static final ExecutorService probeRunner = Executors.newCachedThreadPool();

    /**
     * Created by executeProbe the first time a "prop" item runs, then kept for later calls.
     */
    public static PropertyProbe propertyProbe;

    public static PackageProbe packageProbe;

    public static FileProbe fileProbe;

    /**
     * Returns an insertion-ordered map from item key to probe value for the items read before the
     * deadline. An empty input returns an empty map without touching either pool. When keys
     * repeat, the later item in list order wins, since put overwrites.
     */
    public static Map<String, String> runAll(List<ProbeItem> items, Context context) {
        if (items.isEmpty()) {
            return MapsKt.emptyMap();
        }

        // One future per item, kept in input order so results are read and later cancelled in that
        // same order.
        List futures = (List)(new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10)));
        Iterator<ProbeItem> itemIterator = items.iterator();
        while (itemIterator.hasNext()) {
            ProbeItem item = itemIterator.next();
            // Each pool task blocks in runWithTimeout until its inner probe ends or 3 seconds
            // pass, so at most pool-size items are in flight at once.
            Future<Pair<String, String>> future = executor.submit(() -> probeItem(item, context));
            futures.add(future);
        }

        Map results = new LinkedHashMap();

        try {
            // 所有探针共用 5 秒的整体截止时间
            long deadline = System.currentTimeMillis() + 5000L;
            Iterator futureIterator = ((Iterable)futures).iterator();

            while (futureIterator.hasNext()) {
                Future future = (Future)futureIterator.next();
                long remaining = deadline - System.currentTimeMillis();
                // Once the budget is spent, the remaining futures are not read and their keys are
                // absent from the result.
                if (remaining <= 0L) {
                    Log.w("GYRisk-ProbeExec", "探针执行整体超时，已收集 " + results.size() + "/" + items.size() + " 个结果");
                    break;
                }

                try {
                    // A failure, cancellation or timeout of this one future is caught below, which
                    // leaves its key out while the loop moves on to the next future.
                    Pair kvf = (Pair)future.get(remaining, TimeUnit.MILLISECONDS);
                    String key = (String)kvf.component1();
                    String value = (String)kvf.component2();
                    results.put(key, value);
                } catch (Exception ignored) {
                    // 单个探针失败或超时时跳过
                }
            }
        } catch (Exception e) {
            Log.w("GYRisk-ProbeExec", "探针执行异常中断");
        }

        // Every future is cancelled with interruption. This has no effect on finished futures but
        // stops pool tasks still waiting past the deadline.
        Iterator cancelIterator = ((Iterable)futures).iterator();
        Future future;

        while (cancelIterator.hasNext()) {
            future = (Future)cancelIterator.next();
            future.cancel(true);
        }

        Log.d("GYRisk-ProbeExec", "探针执行完成: " + results.size() + "/" + items.size() + " 成功");
        return (Map)results;
    }

    /**
     * Pairs the item's key with its value. runWithTimeout already turns every failure into "", so
     * probe errors do not escape here.
     */
    public static Pair<String, String> probeItem(ProbeItem item, Context context) {
        String value = runWithTimeout(item, context);
        return new Pair<>(item.key, value);
    }

    /**
     * Runs the probe on probeRunner and waits at most 3 seconds. Any exception, whether a timeout
     * or one thrown by the probe, gives "".
     */
    public static String runWithTimeout(ProbeItem item, Context context) {
        try {
            Future future = probeRunner.submit(new Callable() {
                public String call() {
                    return executeProbe(item, context);
                }
            });

            return (String)future.get(3L, TimeUnit.SECONDS);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Switching on hashCode and then confirming with equals keeps a different string that happens
     * to share a hash from taking a case.
     */
    public static String executeProbe(ProbeItem item, Context context) {
        String type = item.type;
        switch (type.hashCode()) {
            case 111052:
                if (type.equals("pkg")) {
                    if (packageProbe == null) {
                        packageProbe = new PackageProbe(context);
                    }

                    // 包已安装返回 "1"，否则返回 "0"
                    try {
                        // getPackageInfo throws when the named package is not found, so reaching
                        // the next line means it is installed.
                        packageProbe.context.getPackageManager().getPackageInfo(item.target, 0);
                        return "1";
                    } catch (Exception e) {
                        return "0";
                    }
                }
                break;
            case 3143036:
                if (type.equals("file")) {
                    if (fileProbe == null) {
                        fileProbe = new FileProbe();
                    }

                    try {
                        // An exception from the path check is reported as "0", the same answer as
                        // a missing file.
                        return new File(item.target).exists() ? "1" : "0";
                    } catch (Exception e) {
                        return "0";
                    }
                }
                break;
            case 3449699:
                if (type.equals("prop")) {
                    if (propertyProbe == null) {
                        propertyProbe = new PropertyProbe();
                    }

                    // 通过反射读取系统属性
                    try {
                        // SystemProperties is reached by reflection, and its get(String) is
                        // invoked without a receiver. A null or non-String result becomes "".
                        Object value = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class)
                                .invoke(null, item.target);
                        String result = value instanceof String ? (String) value : null;
                        return result == null ? "" : result;
                    } catch (Exception e) {
                        return "";
                    }
                }
        }

        // Reached by any type outside the three cases, including one whose hash matched but whose
        // equals check failed.
        Log.w("GYRisk-ProbeExec", "未知探针类型: " + item.type);
        return "";
    }

}
