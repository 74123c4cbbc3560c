/*
 * Sends method calls into the launcher's Flutter engine as Dart would and follows the activities
 * those calls start. call() hands a MethodCall to the engine's DartExecutor and runs the main
 * looper through await() until the reply comes. arguments() and plain() turn JSON text into the
 * maps and lists a call carries, and describe() prints the reply envelope. follow() drains started
 * intents, opens this app's activities through Robolectric, records them in stack through opened()
 * and hands the rest to outside. visibleTexts() and savePng() read the resulting screen.
 */
package com.example.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

/** Plays the Dart side: sends method calls to the launcher's engine and follows the screens. */
public final class DartSide {
    private DartSide() {
    }

    /** The activities opened, oldest first, where the start keeps them to go back through; else null. */
    public static List<ActivityController<? extends Activity>> stack;
    /** What becomes of an activity started outside this app, handed the top activity and the intent. */
    public static BiConsumer<Activity, Intent> outside = (top, intent) -> System.out.println("started, not opened (outside this app): " + intent);

    /**
     * setup() takes the activity through create, start and resume, and opened() records it before
     * it is returned.
     */
    public static MainActivity launch() {
        return opened(Robolectric.buildActivity(MainActivity.class).setup());
    }

    private static <A extends Activity> A opened(ActivityController<A> controller) {
        // With stack left null nothing is recorded, so a caller that never goes back through
        // screens needs no list.
        if (stack != null) {
            stack.add(controller);
        }
        return controller.get();
    }

    /** Sends one call and waits for its reply: a one-item list, a three-item error list, or null. */
    public static Object call(MainActivity activity, String channel, String method, Object arguments) {
        DartExecutor messenger = activity.getFlutterEngine().getDartExecutor();
        // One-item arrays give the reply callback somewhere to write, since a lambda can only
        // capture effectively final locals; replied is kept apart because a null reply,
        // notImplemented, is also an answer.
        Object[] reply = new Object[1];
        boolean[] replied = new boolean[1];
        messenger.send(channel, new MethodCall(method, arguments), r -> {
            reply[0] = r;
            replied[0] = true;
        });
        // The main looper runs what is queued between calls, as on a device.
        if (!await(() -> replied[0], 20_000)) {
            // Twenty seconds without a reply fails the whole run, naming the channel and method.
            throw new AssertionError(channel + " " + method + ": no reply");
        }
        return reply[0];
    }

    /** Runs the main looper until done holds or the time is up; whether it holds. */
    public static boolean await(BooleanSupplier done, long millis) {
        // The deadline uses wall-clock time, so millis is real time spent looping, not the
        // looper's clock.
        long end = System.currentTimeMillis() + millis;
        // Idling once before the first check runs queued work even when done already holds or
        // millis is zero.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                // A 10 ms sleep between idles leaves time for work on other threads to post back
                // to the main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt keeps the flag set and ends the wait; the result is still whatever
                // done says then.
                Thread.currentThread().interrupt();
                break;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    /** The value of a success reply; fails on an error or notImplemented. */
    public static Object success(MainActivity activity, String channel, String method, Object arguments) {
        Object reply = call(activity, channel, method, arguments);
        // Anything but a one-item list, an error envelope or null included, fails here.
        if (!(reply instanceof List) || ((List<?>) reply).size() != 1) {
            throw new AssertionError(method + " did not succeed: " + describe(reply));
        }
        return ((List<?>) reply).get(0);
    }

    public static String describe(Object reply) {
        if (reply == null) {
            return "notImplemented";
        }
        // A non-null reply is taken to be a list: one item for success, else at least three, code,
        // message and details. E.g. ["E1", "bad", null] prints 'error: E1 bad'.
        List<?> envelope = (List<?>) reply;
        if (envelope.size() == 1) {
            return "success: " + envelope.get(0);
        }
        return "error: " + envelope.get(0) + " " + envelope.get(1) + (envelope.get(2) == null ? "" : " " + envelope.get(2));
    }

    /** Parses arguments as the Dart side would send them: JSON objects become maps, arrays lists. */
    public static Object arguments(String json) throws Exception {
        // nextValue reads one JSON value, so besides objects and arrays a bare 42 or "x" becomes a
        // number or a string; blank or missing text means no arguments.
        return json == null || json.trim().isEmpty() ? null : plain(new JSONTokener(json).nextValue());
    }

    private static Object plain(Object value) throws Exception {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(plain(((JSONArray) value).get(i)));
            }
            return list;
        }
        // Values convert recursively, so JSONObject.NULL becomes Java null at any depth, as a map
        // value or a list item.
        return value == JSONObject.NULL ? null : value;
    }

    /** Opens, as Android would, each activity of this app that the current one started. */
    public static Activity follow(Activity top) {
        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(0, next); // Robolectric hands the latest first
        }
        // Replayed in start order; a start with no class found goes to outside, together with the
        // activity opened last in this pass.
        for (Intent next : started) {
            Class<? extends Activity> type = activityClass(next);
            if (type == null) {
                outside.accept(top, next);
                continue;
            }
            // Each opened activity becomes the new top, so later intents in the same pass see it.
            top = opened(Robolectric.buildActivity(type, next).setup());
            System.out.println("opened: " + type.getName());
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Opening activities can start more, so follow repeats until a pass finds none started.
        return started.isEmpty() ? top : follow(top);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        // An intent without a component, such as one naming only an action, is treated as outside
        // this app.
        if (intent.getComponent() == null) {
            return null;
        }
        try {
            // Class.forName only finds classes on the test classpath, so another app's activity
            // falls through to null.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The texts the activity shows, in view order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is hidden or detached, so a whole hidden
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out; TextView subclasses such as Button and EditText count too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static void savePng(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so a screen never laid out still
        // yields a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
