/*
 * Test helpers that drive the task wall under Robolectric. init clears the SDK's static state by
 * reflection, starts an ElreRelServer and points the app's properties at it, then calls ElreRelApi
 * init. The other helpers depend on idle, await and settle, which pump the main looper so posted
 * work and request callbacks can run. View lookups walk only shown views, depth first, and tap,
 * dialog, beside and texts all build on that walk. A test calls init before wall or openTask, and
 * settle at its end.
 */
package com.elrerel.lib.page;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrerel.lib.external.ElreRelApi;
import com.elrerel.lib.module.services.download.SLDownloadManager;
import com.example.app.DartSide;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import elrerelserver.ElreRelServer;

/** The task wall's side of the tests: its server's stand-in, init as ywxq_init does, and a user's taps. */
public final class WallSide {
    /**
     * Only static helpers; never instantiated.
     */
    private WallSide() {
    }

    /** A fresh server, the app pointed at it, and the SDK initialised as ywxq_init does. */
    public static ElreRelServer init() throws Exception {
        // reset comes first so the SDK's init flag, download manager and provider roots left by an
        // earlier test are cleared before this test's init.
        reset();
        ElreRelServer server = ElreRelServer.start();
        // Both properties are set before init runs below, so they are already in place when the
        // SDK starts.
        System.setProperty("elrerel.base_url", server.url);
        System.setProperty("elrerel.web_host", "127.0.0.1");
        Application app = RuntimeEnvironment.getApplication();
        // Permissions go on the application's shadow before init, so checks made during init see
        // them granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ElreRelApi.getInstance().init(app, "media-1", "user-1", "oaid-1");
        return server;
    }

    /**
     * Each test has an application of its own: the SDK's init, download manager and file
     * provider roots made for another test's go, as they would with that app's process.
     */
    public static void reset() throws Exception {
        // FileProvider keeps its roots in a private static map; clearing it means no root built
        // against an earlier application is reused.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        java.lang.reflect.Field manager = SLDownloadManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        // The static download manager is nulled so none made for an earlier test's application
        // stays in the field.
        manager.set(null, null);
        java.lang.reflect.Field initialised = ElreRelApi.class.getDeclaredField("mHasInit");
        // mHasInit is an AtomicBoolean held by the singleton; it is reset in place, not replaced.
        initialised.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicBoolean) initialised.get(ElreRelApi.getInstance())).set(false);
    }

    /** Opens each page the last one started, and lets the requests they make come back. */
    public static Activity follow(Activity top) {
        // Two hops: follow once, give the opened page 300 ms of looper passes for its requests to
        // return, then follow from that page.
        Activity next = DartSide.follow(top);
        idle(300);
        return DartSide.follow(next);
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void await(BooleanSupplier done) {
        // Wall-clock limit of 10000 ms; each round pumps about 20 ms, so done is checked at least
        // that often, and fail throws an AssertionError when time runs out.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idle(20);
        }
    }

    /**
     * Runs the main looper until no request is in flight and no answer waits: an answer that
     * came after the test would run in the next test's setup, before its application exists.
     */
    public static void settle() throws Exception {
        // HTTP_EXECUTOR is a private static field of xutils' HttpTask; its PriorityExecutor wraps
        // the ThreadPoolExecutor whose counts are read below.
        java.lang.reflect.Field http = org.xutils.http.HttpTask.class.getDeclaredField("HTTP_EXECUTOR");
        http.setAccessible(true);
        java.util.concurrent.ThreadPoolExecutor requests = ((org.xutils.common.task.PriorityExecutor) http.get(null)).getThreadPoolExecutor();
        // networkIO is cast so its active count and queue can be read alongside the request
        // pool's.
        java.util.concurrent.ThreadPoolExecutor network = (java.util.concurrent.ThreadPoolExecutor)
                com.elrerel.lib.module.utils.other.CommonAppExecutors.getInstance().networkIO();
        // Settled only when all four counts sum to zero and the main looper has nothing due; a
        // request still running off-thread keeps the wait going even while the looper is idle.
        await(() -> requests.getActiveCount() + requests.getQueue().size() + network.getActiveCount() + network.getQueue().size() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Real time, not looper time: the do-while makes at least one pass even for 0 ms, and each
     * pass runs what is due, then yields so background threads can post their results.
     */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        } while (System.currentTimeMillis() < end);
    }

    /** The shown task rows of the activity's lists (the visible tab's first). */
    public static RecyclerView list(Activity activity) {
        // First RecyclerView in the shown-view walk, or null when none is shown.
        return find(activity.getWindow().getDecorView(), RecyclerView.class);
    }

    /** The shown views under root, in view order. */
    public static java.util.List<View> shown(View root) {
        // Pre-order walk: a view that is not shown is skipped together with its whole subtree,
        // since isShown also needs every ancestor visible.
        java.util.List<View> out = new java.util.ArrayList<>();
        if (root.isShown()) {
            out.add(root);
            // The instanceof check in the condition ends the loop at once for leaf views.
            for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(shown(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> V find(View root, Class<V> type) {
        // The unchecked cast holds because only instances of type pass the filter; null when there
        // is no match.
        return (V) shown(root).stream().filter(type::isInstance).findFirst().orElse(null);
    }

    /** Taps the visible view whose text starts with this. */
    public static void tap(Activity activity, String text) {
        // Starting at the decor view searches the whole window.
        tap(activity.getWindow().getDecorView(), text);
    }

    /**
     * Taps the visible view under root whose text starts with this: the nearest of it and its
     * parents that takes clicks, else the window where it shows.
     */
    public static void tap(View root, String text) {
        View view = withText(root, text);
        // fail throws, so view is never null past this line.
        if (view == null) fail("no " + text + " in " + root);
        // The found view itself is kept for the touch position, because the loop below may climb
        // to an ancestor.
        View shown = view;
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else { // nothing there takes clicks: a finger touches the window at the view's centre
            // Here view has climbed to the top of the window. Example: a view at (10, 200) in the
            // window, 100 wide and 40 high, gets DOWN then UP at x 60, y 220.
            int[] at = new int[2];
            shown.getLocationInWindow(at);
            float x = at[0] + shown.getWidth() / 2f, y = at[1] + shown.getHeight() / 2f;
            long now = android.os.SystemClock.uptimeMillis();
            for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, x, y, 0));
            }
        }
        // Lets work posted by the click run before the caller looks again.
        idle(50);
    }

    /** The view showing exactly this text, else the first whose text starts with it; "@id/name": the first with that id. */
    private static View withText(View root, String text) {
        // The id name is resolved in the app's own package, so only that package's ids match.
        if (text.startsWith("@id/")) {
            int id = root.getResources().getIdentifier(text.substring(4), "id", root.getContext().getPackageName());
            return shown(root).stream().filter(v -> v.getId() == id).findFirst().orElse(null);
        }
        // Prefix matches are collected first; an exact match wins. Example: with "Go on" shown
        // before "Go", the text "Go" returns the second view.
        java.util.List<View> candidates = shown(root).stream()
                .filter(v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(text))
                .collect(java.util.stream.Collectors.toList());
        return candidates.stream().filter(v -> ((TextView) v).getText().toString().equals(text)).findFirst()
                .orElse(candidates.isEmpty() ? null : candidates.get(0));
    }

    public static boolean shows(Activity activity, String text) {
        // Exact match on DartSide's visible texts, unlike tap's prefix match.
        return DartSide.visibleTexts(activity).contains(text);
    }

    /** The wall opened as ywxq_start opens it, its first tab loaded. */
    public static Activity wall() {
        // The wall is started from the application; the bare activity set up below is what follow
        // starts from.
        ElreRelApi.getInstance().jumpAdMain(RuntimeEnvironment.getApplication());
        Activity wall = follow(Robolectric.setupActivity(Activity.class));
        // This row title being shown is the sign that the first tab has loaded.
        await(() -> shows(wall, "关注公众号并截图"));
        return wall;
    }

    /** Taps the task row with this title on the wall, and opens the page its link starts. */
    public static Activity openTask(Activity wall, String title) {
        tap(wall, title);
        // Half a second of looper passes so the tap's work can start its page before follow looks.
        idle(500);
        return follow(wall);
    }

    public static boolean dialogShows(String text) {
        return dialog(text) != null;
    }

    /** The window of the showing dialog or popup window that shows this text, or null. */
    public static View dialog(String text) {
        // Shown dialogs are checked first, then only the application's latest popup window.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && withText(dialog.getWindow().getDecorView(), text) != null) {
                return dialog.getWindow().getDecorView();
            }
        }
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A popup answers with its content view, while a dialog answers with its window's decor
        // view.
        return popup != null && popup.isShowing() && withText(popup.getContentView(), text) != null ? popup.getContentView() : null;
    }

    /** The view beside the one showing this text, offset places along in their parent. */
    public static View beside(Activity activity, String text, int offset) {
        // Example: an offset of 1 gives the next sibling and -1 the one before; out of range,
        // getChildAt returns null.
        View view = withText(activity.getWindow().getDecorView(), text);
        ViewGroup parent = (ViewGroup) view.getParent();
        return parent.getChildAt(parent.indexOfChild(view) + offset);
    }

    /** The texts shown under root. */
    public static java.util.List<String> texts(View root) {
        // Shown order. Every TextView subclass counts, and a view with no text adds an empty
        // string.
        return shown(root).stream().filter(v -> v instanceof TextView).map(v -> ((TextView) v).getText().toString())
                .collect(java.util.stream.Collectors.toList());
    }
}
