/*
 * Drives one scripted session of the app under Robolectric: start() puts server addresses in
 * system properties, launches MainActivity through DartSide, seeds installed packages and granted
 * permissions, then replays each line of the calls file as a channel method call and prints its
 * reply. After the calls, and after each -Dtap step, settle() lets started activities open,
 * services run, permission prompts be granted and loaded pages play their script, until a round
 * changes nothing. DartSide.stack is the shared record of open activity controllers that away(),
 * front() and prompting() walk. openedOutside, FLOATING and DONE carry state from one step to the
 * next. DartSide.outside points at outside(), so intents for other apps can answer pickers,
 * install APKs or allow usage access.
 */
package com.example.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipInputStream;

import com.elrerel.lib.page.WallSide;

import elrerelserver.ElreRelServer;
import riskserver.RiskServer;

/**
 * The app's start (README): runs the launcher under Robolectric, sends the calls in the file named
 * by -Dcalls (one a line: channel method [JSON arguments]) as the Dart side would, prints each
 * reply, then the screen that is open, saved as the PNG named by -Dscreen; -Dtap names what the
 * user then does, in order (comma-separated): tap a text or an @id/name, back, wait:seconds,
 * install:package, use:seconds or type:text. -Dgrant names permissions the user allowed before,
 * -Dpick the file the user picks when the app asks for one, -Dinstalled the apps on the device
 * before. ${risk.server} in a line stands for the risk server's stand-in, which it then starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp", shadows = {MzqStart.PrintingWebView.class, MzqStart.PrintingToast.class})
public class AppStart {
    // The order below matters: every server address is in a system property before launch, and
    // DartSide.stack and DartSide.outside are set before launch so the launcher's controller is
    // recorded and foreign intents reach outside().
    @Test
    public void start() throws Exception {
        // Only the started server's URL is kept, in the tornelor.server system property.
        System.setProperty("tornelor.server", new com.tornelor.server.TorneLorServer().start().url());
        MzqSide.server(); // the Mzq task server's stand-in, set as mzq.server
        // The wall object stays in scope because its counters and maps are printed at the end of
        // the run.
        ElreRelServer wall = ElreRelServer.start();
        System.setProperty("elrerel.base_url", wall.url);
        System.setProperty("elrerel.web_host", "127.0.0.1"); // the task wall's web pages, served by it
        // A non-null stack makes DartSide.opened record every controller; away(), front() and
        // prompting() read its last or every entry, so it must exist before launch().
        DartSide.stack = new ArrayList<>();
        // Without this hook DartSide.follow would only print intents it cannot resolve to a class;
        // with it they reach outside().
        DartSide.outside = AppStart::outside;
        MainActivity launcher = DartSide.launch();
        // As on a device, usage access is off until the user allows it in its settings.
        shadowOf(launcher.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), launcher.getPackageName(), AppOpsManager.MODE_DEFAULT);
        // A comma-separated list, e.g. -Dinstalled=com.a,com.b installs two packages; an unset
        // property splits to a single empty string, which the isEmpty check skips.
        for (String installed : System.getProperty("installed", "").split(",")) {
            if (!installed.isEmpty()) {
                install(launcher, installed); // on the device before the calls
            }
        }
        // grantPermissions marks the permission as held by the application, so the app's own
        // checks see it granted without any prompt.
        for (String permission : System.getProperty("grant", "").split(",")) {
            if (!permission.isEmpty()) {
                shadowOf(launcher.getApplication()).grantPermissions(permission); // allowed by the user before
            }
        }
        // The whole file is read up front so the placeholder check below sees every line before
        // any call is sent.
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8);
        // This searches the whole list's text, so a placeholder even in a commented-out line
        // starts the risk server.
        if (lines.toString().contains("${risk.server}")) {
            System.setProperty("risk.server", RiskServer.start().url());
        }
        for (String line : lines) {
            // Trimming happens before the comment and blank checks, so indented # lines are
            // skipped too.
            line = line.trim().replace("${risk.server}", System.getProperty("risk.server", ""));
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // The limit of 3 keeps spaces inside the JSON: 'ch open {"a": 1}' splits into ch, open
            // and {"a": 1}. A line of a single word has no parts[1] and throws
            // ArrayIndexOutOfBoundsException.
            String[] parts = line.split("\\s+", 3);
            // DartSide.call blocks until a reply arrives or 20 seconds pass, so each line is
            // answered before the next is sent.
            Object reply = DartSide.call(launcher, parts[0], parts[1], DartSide.arguments(parts.length > 2 ? parts[2] : null));
            System.out.println("> " + line + "\n< " + DartSide.describe(reply));
        }
        // follow opens what the calls started; settle then lets services, permission prompts and
        // loaded pages play out before the first step.
        Activity top = settle(DartSide.follow(launcher));
        WallSide.idle(1000); // replies still on their way
        // Steps are split on commas, so a tapped text cannot itself contain a comma; an unset
        // -Dtap gives one empty step, which is skipped.
        for (String step : System.getProperty("tap", "").split(",")) {
            if (step.equals("back")) {
                back(top);
            } else if (step.startsWith("wait:")) {
                // 'wait:3' runs three one-second rounds through pass(); anything but a number
                // after the colon throws NumberFormatException.
                pass(Integer.parseInt(step.substring(5)));
            } else if (step.startsWith("install:")) {
                // substring(8) drops the 'install:' prefix; the top screen is stopped around the
                // install, so the app gets PACKAGE_ADDED while in the background and then resumes.
                away(() -> added(launcher.getApplication(), step.substring(8))); // installed from elsewhere, e.g. the market
            } else if (step.startsWith("use:")) {
                // use needs an app opened earlier through outside(); otherwise it only prints a
                // line.
                use(top, Integer.parseInt(step.substring(4)));
            } else if (step.startsWith("type:")) {
                type(top, step.substring(5));
            } else if (!step.isEmpty()) {
                // A user's tap, on a showing dialog or popup window first, then on the screen.
                View dialog = WallSide.dialog(step);
                WallSide.tap(dialog != null ? dialog : top.getWindow().getDecorView(), step);
            } else {
                // An empty step, e.g. the middle of 'back,,back', skips the pause and the printout
                // below.
                continue;
            }
            pass(1); // a user takes a moment before the next step
            // front() first drops activities that finished during the step and resumes the one
            // uncovered; WallSide.follow then takes that screen, and settle lets anything the step
            // started play out.
            top = settle(WallSide.follow(front()));
            System.out.println(step + ": " + top.getClass().getName() + " " + DartSide.visibleTexts(top));
            // getShownDialogs can still list dialogs that were dismissed since, so only those
            // still showing are printed.
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.isShowing()) {
                    System.out.println("  dialog: " + WallSide.texts(shown.getWindow().getDecorView()));
                }
            }
            // Only the most recently created popup is checked; an older one still showing is not
            // printed.
            PopupWindow popup = shadowOf(top.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) {
                System.out.println("  popup: " + WallSide.texts(popup.getContentView()));
            }
        }
        // The first WebView in the view tree, depth first, if any; its last loaded URL goes into
        // the final line.
        WebView page = webView(top.getWindow().getDecorView());
        System.out.println("screen: " + top.getClass().getName() + " " + DartSide.visibleTexts(top)
                + (page == null ? "" : " web page " + shadowOf(page).getLastLoadedUrl()));
        System.out.println("task wall server: applied " + wall.applied + ", submitted " + wall.submitted + ", finished " + wall.finished
                + ", collected " + wall.collected + ", shielded " + wall.shielded + ", rejected " + wall.rejected.keySet()
                + ", uploads " + wall.uploads.keySet() + ", inputs " + wall.inputs
                + "; web pages: sign applied " + wall.signApplied + ", sign finished " + wall.signFinished
                + ", games applied " + wall.gamesApplied + ", rewarded " + wall.rewarded);
        // Without -Dscreen the image goes to target/screen.png, relative to the working directory.
        String png = System.getProperty("screen", "target/screen.png");
        DartSide.savePng(top, png);
        System.out.println("saved: " + png);
    }

    /** The user stays on the screen: the app's timers and clocks move on, a second at a time. */
    private static void pass(int seconds) {
        // One-second rounds rather than one jump let each timer due in between fire in its own
        // second, and let floating() print every change of an overlay; pass(3) makes three rounds.
        for (int second = 0; second < seconds; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            WallSide.idle(1000);
            floating();
        }
    }

    // Maps each overlay view to the texts last seen on it; entries are never removed, so a closed
    // overlay keeps its last texts here.
    private static final java.util.Map<View, List<String>> FLOATING = new java.util.HashMap<>();

    /** Prints a floating window (an overlay a service shows over other apps) when its texts change. */
    private static void floating() {
        WindowManager windows = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
        // ShadowWindowManagerImpl lists the views added through the WindowManager, including those
        // a service adds outside any activity.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            List<String> texts = WallSide.texts(window);
            // The type test comes first, so && keeps non-overlay windows out of FLOATING. put
            // returns the texts stored before, null on a first sighting, so a new overlay always
            // prints and a known one prints only when its texts differ.
            if (((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    && !texts.equals(FLOATING.put(window, texts))) {
                System.out.println("floating window: " + texts);
            }
        }
    }

    /** The app opened last outside this app (its package), which use: stays in. */
    private static String openedOutside;

    /**
     * The user stays the given seconds in the app opened last outside this app, then comes back:
     * usage stats hold its and this app's foreground and background events, and this app's top
     * screen pauses.
     */
    private static void use(Activity top, int seconds) {
        // openedOutside is only set in outside(), when an intent named a component or a package.
        if (openedOutside == null) {
            System.out.println("no app opened outside this app to use");
            return;
        }
        UsageStatsManager usage = top.getSystemService(UsageStatsManager.class);
        // Inside away() this app's top screen stays stopped for the whole stay.
        away(() -> {
            // The events mark the handover: this app paused and the other resumed, then, after the
            // seconds pass, the reverse, so a reader of usage events sees the other app in front
            // in between.
            shadowOf(usage).addEvent(top.getPackageName(), System.currentTimeMillis(), UsageEvents.Event.ACTIVITY_PAUSED);
            shadowOf(usage).addEvent(openedOutside, System.currentTimeMillis(), UsageEvents.Event.ACTIVITY_RESUMED);
            System.out.println("in " + openedOutside + " for " + seconds + " s");
            pass(seconds);
            shadowOf(usage).addEvent(openedOutside, System.currentTimeMillis(), UsageEvents.Event.ACTIVITY_PAUSED);
            shadowOf(usage).addEvent(top.getPackageName(), System.currentTimeMillis(), UsageEvents.Event.ACTIVITY_RESUMED);
        });
    }

    /** The user is outside this app while something happens: its top screen stops, then comes back. */
    private static void away(Runnable meanwhile) {
        // Only the last controller in DartSide.stack is stopped and later resumed; the stack must
        // hold at least one entry, which launch() provides here.
        ActivityController<? extends Activity> app = DartSide.stack.get(DartSide.stack.size() - 1).pause().stop();
        meanwhile.run();
        // restart() before resume() walks the activity through onRestart and onStart, as when the
        // user returns to a stopped screen.
        app.restart().resume();
    }

    /** An app on the device, which a launcher opens (its main activity). */
    private static void install(Context context, String packageName) {
        // Only the package name is filled in, in both PackageInfo and its ApplicationInfo.
        PackageInfo installed = new PackageInfo();
        installed.packageName = packageName;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(installed);
        // The activity name is built from the package: 'com.game' gets 'com.game.MainActivity'.
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        // The MAIN action with the LAUNCHER category is what launcher queries match, so the
        // installed app can be found and opened through a launch intent.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** A package installed now: it shows as installed and the app is told (PACKAGE_ADDED). */
    private static void added(Context context, String packageName) {
        install(context, packageName);
        // The data URI is 'package:' plus the name, e.g. package:com.game, the form a
        // PACKAGE_ADDED receiver reads the name from.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        System.out.println("installed: " + packageName);
    }

    /** The user types into the field in front: a showing dialog's first, else the first shown on the screen. */
    private static void type(Activity top, String text) {
        EditText field = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // Once field is set the ternary keeps it, so later dialogs are not searched; a showing
            // dialog without a field does not stop the fallback to the screen.
            field = field == null && shown.isShowing() ? WallSide.find(shown.getWindow().getDecorView(), EditText.class) : field;
        }
        field = field != null ? field : WallSide.find(top.getWindow().getDecorView(), EditText.class);
        if (field == null) {
            System.out.println("no text field to type into");
            return;
        }
        // requestFocus first, so the field holds focus as it would after a tap.
        field.requestFocus();
        // append adds to whatever the field already holds rather than replacing it.
        field.append(text);
    }

    /** The Back key: a showing dialog or popup window closes, else the top screen has it. */
    private static void back(Activity top) {
        // Only the first showing dialog gets Back, and the return keeps Back from also reaching a
        // popup or the screen.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing()) {
                shown.onBackPressed();
                return;
            }
        }
        PopupWindow popup = shadowOf(top.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        } else {
            top.onBackPressed();
        }
    }

    /** The screen in front: finished activities close, and the one they uncover comes back (resumes). */
    private static Activity front() {
        List<ActivityController<? extends Activity>> stack = DartSide.stack;
        ActivityController<? extends Activity> last = stack.get(stack.size() - 1);
        // removeIf pauses, stops and destroys each finishing activity; the != null test turns that
        // chain into the condition, so finishing is what decides removal.
        stack.removeIf(opened -> opened.get().isFinishing() && opened.pause().stop().destroy() != null);
        // If every activity was finishing, the list is now empty and get(-1) throws
        // IndexOutOfBoundsException.
        ActivityController<? extends Activity> front = stack.get(stack.size() - 1);
        // A changed front means the top one was removed; the uncovered activity is cycled through
        // stop and restart so it resumes as after being covered. If the top did not finish,
        // nothing is touched.
        if (front != last) {
            front.pause().stop().restart().resume();
        }
        return front.get();
    }

    /**
     * An activity of another app: a picker started for a result is answered with the file -Dpick
     * names, as the user picking it; an APK handed to the installer is installed, as the user
     * confirming it: the package it names shows as installed, the app is told (PACKAGE_ADDED) and
     * comes back to the front.
     */
    private static void outside(Activity top, Intent intent) {
        System.out.println("started (outside this app): " + intent);
        // An intent with neither a component nor a package, such as an action-only picker, leaves
        // the last app opened outside unchanged.
        if (intent.getComponent() != null || intent.getPackage() != null) {
            openedOutside = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
        }
        String pick = System.getProperty("pick");
        if (pick != null && PICKERS.contains(intent.getAction())) {
            // The answer goes to the top screen as RESULT_OK with a file URI of the absolute path;
            // e.g. -Dpick=a.jpg resolves against the working directory.
            shadowOf(top).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(pick).getAbsoluteFile())));
            System.out.println("picked: " + pick);
        } else if ("application/vnd.android.package-archive".equals(intent.getType())) {
            String manifest;
            try (ZipInputStream apk = new ZipInputStream(top.getContentResolver().openInputStream(intent.getData()))) {
                // getNextEntry returns null at the end of the archive, so an APK without a
                // manifest entry throws a NullPointerException here, caught below.
                while (!apk.getNextEntry().getName().equals("AndroidManifest.xml")) {
                    continue;
                }
                // readAllBytes stops at the end of the current entry, so only the manifest is
                // read.
                manifest = new String(apk.readAllBytes(), StandardCharsets.UTF_8);
            } catch (Exception e) {
                // The exception text takes the manifest's place, so the printout below shows it.
                manifest = e.toString();
            }
            // The first package="..." attribute in the text names the package: package="com.game"
            // yields com.game.
            Matcher named = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
            if (!named.find()) {
                System.out.println("the installer can't parse the package: " + manifest); // as on a device, nothing is installed
                return;
            }
            // The install happens while the app is stopped, as behind the installer screen, and
            // the app then resumes.
            away(() -> added(top.getApplication(), named.group(1)));
        } else if (Settings.ACTION_USAGE_ACCESS_SETTINGS.equals(intent.getAction())) {
            // This turns the MODE_DEFAULT set in start() into MODE_ALLOWED while the app is
            // stopped, so the app finds access allowed when it resumes.
            away(() -> shadowOf(top.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(), top.getPackageName(), AppOpsManager.MODE_ALLOWED));
            System.out.println("usage access allowed");
        }
    }

    // Being made with Set.of, the set answers contains(null) with a NullPointerException rather
    // than false.
    private static final Set<String> PICKERS = Set.of(Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_GET_CONTENT,
            Intent.ACTION_PICK, Intent.ACTION_CHOOSER);

    /**
     * What follows the calls on the screen: an activity started in the background opens, a service
     * runs, the user grants a permission prompt, and a web page that loads plays its script
     * (PageRunner).
     */
    private static Activity settle(Activity top) throws Exception {
        // At most five rounds, so a chain of activities, services and pages that keeps starting
        // more cannot loop forever; the last top is returned regardless.
        for (int step = 0; step < 5; step++) {
            // current is a fresh copy because the lambda below can only capture an effectively
            // final local, and top is reassigned at the end of each round.
            Activity current = top;
            // Runs the main looper for up to 3 seconds waiting for anything to act on; when
            // nothing shows up, the round still runs its checks below.
            DartSide.await(() -> shadowOf(current.getApplication()).peekNextStartedActivity() != null
                    || shadowOf(current.getApplication()).peekNextStartedService() != null
                    || prompting() != null || pending(webView(current.getWindow().getDecorView())), 3000);
            boolean acted = false;
            // Each service MzqSide.runServices returns counts as an action and forces another
            // round.
            for (Service service : MzqSide.runServices(current.getApplication())) {
                System.out.println("service runs: " + service.getClass().getName());
                acted = true;
            }
            // prompting() is asked again after each answer, so prompts from several screens, or
            // one raised by answering another, are all granted in this round.
            for (Activity asking; (asking = prompting()) != null; acted = true) {
                // Recording the request in DONE is what stops prompting() from returning the same
                // screen forever, since its last requested permission stays set after the answer.
                DONE.add(shadowOf(asking).getLastRequestedPermission());
                System.out.println("granted: " + String.join(", ", shadowOf(asking).getLastRequestedPermission().requestedPermissions));
                MzqSide.answerPrompt(asking, true);
            }
            WebView page = webView(current.getWindow().getDecorView());
            if (pending(page)) {
                // The key is the view with its current URL, so the same WebView plays again after
                // loading a different page but not while it stays on the same one.
                DONE.add(loaded(page));
                System.out.println("page runs its script: " + shadowOf(page).getLastLoadedUrl() + " on " + current.getClass().getName());
                PageRunner.run(page);
                acted = true;
            }
            // follow opens anything the services, prompts or script started, passing again and
            // again until none remain.
            top = DartSide.follow(current);
            if (top.isFinishing()) {
                top = front(); // the page closed itself
            }
            floating();
            // Stops early only when the round neither acted nor changed the top screen; a round
            // that acted runs again to catch what it set off.
            if (top == current && !acted) {
                return top;
            }
        }
        return top;
    }

    /** An open screen whose permission prompt shows, or null. */
    private static Activity prompting() {
        // Scans oldest first, so an older screen's prompt is answered before a newer one's.
        for (ActivityController<? extends Activity> opened : DartSide.stack) {
            if (pending(shadowOf(opened.get()).getLastRequestedPermission())) {
                return opened.get();
            }
        }
        return null;
    }

    /** The prompts answered and the pages (each web view with the URL it loaded) that played their script. */
    private static final Set<Object> DONE = new HashSet<>();

    // Any non-null prompt counts until it is in DONE; a WebView also needs a loaded URL, so a page
    // that has loaded nothing never counts.
    private static boolean pending(Object thing) {
        return thing != null && !DONE.contains(loaded(thing))
                && (!(thing instanceof WebView) || shadowOf((WebView) thing).getLastLoadedUrl() != null);
    }

    // A WebView's key is a two-item list, equal to any other with the same view and URL, so the
    // HashSet finds it; a prompt is its own key.
    private static Object loaded(Object thing) {
        return thing instanceof WebView ? Arrays.asList(thing, shadowOf((WebView) thing).getLastLoadedUrl()) : thing;
    }

    // Depth first in child order, so the first WebView met is returned; with none, null, which
    // pending() treats as nothing to do.
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
