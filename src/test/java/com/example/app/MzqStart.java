/*
 * A runnable scenario rather than a set of assertions: it enters the task centre as the entry
 * property names, runs the loaded page's script with PageRunner, and prints each effect. The two
 * shadow classes print every toast and every script evaluated into the page as it happens. After
 * the page runs, the test keeps answering prompts until four toasts have shown. It then creates
 * the queued services, lists the notifications, walks the customer-service screen if one was
 * opened, and saves a PNG of the page.
 */
package com.example.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.torravio.app.task.jtrw.mzqjtrw.activity.MzqJtrwWebActivity;
import com.torravio.app.task.jtrw.mzqjtrw.service.AppMonitorService;
import com.torravio.app.task.jtrw.mzqjtrw.service.ScreenShotHelperService;
import com.torravio.app.task.jtrw.sobot.SobotMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

/**
 * Opens the Mzq task centre from the launcher: -Dentry=login (lexiang_start's path, the default)
 * or one of TaskEntrance's launchTask, openTask, openMyTask, releaseTask, openMyReleaseTask,
 * launchDetails; grants the permissions it asks for, runs the page it loads (which uses each call
 * of its bridge), and prints what each call did: toasts, page answers, services, screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {MzqStart.PrintingWebView.class, MzqStart.PrintingToast.class})
public class MzqStart {
    @Test
    public void start() throws Exception {
        MzqSide.server();
        MainActivity launcher = DartSide.launch();
        // entry defaults to "login"; an unknown value makes MzqSide.enter throw.
        MzqSide.enter(launcher, System.getProperty("entry", "login"), "YOUR_APP_SECRET");
        MzqJtrwWebActivity page = MzqSide.open(launcher, true);
        System.out.println("screen: " + page.getClass().getName() + " loads " + page.url);
        System.out.println("page: " + PageRunner.run((WebView) page.webView.getWebView()));
        // Prompts can appear while the page's calls finish, so each poll answers the newest one;
        // the wait ends at four toasts or after ten seconds, and its result is ignored.
        MzqSide.await(() -> {
            MzqSide.answerPrompt(page, true);
            return ShadowToast.shownToastCount() >= 4;
        });
        for (Service service : MzqSide.runServices(page.getApplication())) {
            // Any service other than AppMonitorService is cast to ScreenShotHelperService, so a
            // third service type would fail here.
            View window = service instanceof AppMonitorService ? ((AppMonitorService) service).floatWindow.floatView
                    : ((ScreenShotHelperService) service).floatView.rootView;
            System.out.println("service: " + service.getClass().getName() + ", floating window " + texts(window));
        }
        for (Notification notification : shadowOf(page.getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("notification on " + notification.getChannelId() + ": " + notification.extras.getString(Notification.EXTRA_TEXT)
                    + ", small icon " + page.getResources().getResourceName(notification.getSmallIcon().getResId()));
        }
        // The body runs at most once: afterwards opened becomes the task page itself, which is not
        // a SobotMainActivity.
        for (Activity opened = DartSide.follow(page); opened instanceof SobotMainActivity; opened = page) {
            SobotMainActivity sobot = (SobotMainActivity) opened;
            System.out.println("screen: " + sobot.getClass().getName() + " page: " + PageRunner.run(sobot.webView));
            Uri[][] received = new Uri[1][];
            MzqSide.chooseFile(sobot.webView, received);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            MzqSide.answerPrompt(sobot, true);
            File picked = new File(sobot.getFilesDir(), "picked.png");
            // A one-byte file is enough to give the page a real file URI.
            Files.write(picked.toPath(), new byte[]{1});
            shadowOf(sobot).receiveResult(shadowOf(sobot).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            System.out.println("customer-service page got: " + received[0][0]);
        }
        // The screen property chooses the output path, target/screen.png by default.
        String png = System.getProperty("screen", "target/screen.png");
        DartSide.savePng(page, png);
        System.out.println("saved: " + png);
    }

    // Collects the text of every visible TextView under view, depth first and each in brackets; a
    // group holding a visible "10S" label and a hidden one gives "[10S]". Visibility is checked on
    // the TextView alone, not on its parents.
    private static String texts(View view) {
        if (view instanceof ViewGroup) {
            StringBuilder all = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
            return all.toString();
        }
        return view instanceof TextView && view.getVisibility() == View.VISIBLE ? "[" + ((TextView) view).getText() + "]" : "";
    }

    /** Robolectric's Toast, printing each toast shown. */
    @Implements(Toast.class)
    public static class PrintingToast extends ShadowToast {
        @Implementation
        @Override
        protected void show() {
            // super runs first, so getTextOfLatestToast already returns this toast's text.
            super.show();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Robolectric's WebView, printing each script the app runs in the page (its answers to the page). */
    @Implements(WebView.class)
    public static class PrintingWebView extends ShadowWebView {
        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // super runs first, which keeps Robolectric's record that the bridge tests read
            // through getLastEvaluatedJavascript.
            super.evaluateJavascript(script, callback);
            System.out.println("to the page: " + script);
        }
    }
}
