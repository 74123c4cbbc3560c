package com.example.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import com.elrerel.lib.page.WallSide;

import riskserver.RiskServer;

/**
 * The app's start (README): runs the launcher under Robolectric, sends the calls in the file named
 * by -Dcalls (one a line: channel method [JSON arguments]) as the Dart side would, prints each
 * reply, then the screen that is open, saved as the PNG named by -Dscreen; -Dtap names texts
 * (comma-separated) that the user then taps, in order. ${risk.server} in a line stands for the
 * risk server's stand-in, which it then starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp", shadows = {MzqStart.PrintingWebView.class, MzqStart.PrintingToast.class})
public class AppStart {
    @Test
    public void start() throws Exception {
        System.setProperty("tornelor.server", new com.tornelor.server.TorneLorServer().start().url());
        MzqSide.server(); // the Mzq task server's stand-in, set as mzq.server
        System.setProperty("elrerel.base_url", elrerelserver.ElreRelServer.start().url);
        System.setProperty("elrerel.web_host", "127.0.0.1"); // the task wall's web pages, served by it
        MainActivity launcher = DartSide.launch();
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8);
        if (lines.toString().contains("${risk.server}")) {
            System.setProperty("risk.server", RiskServer.start().url());
        }
        for (String line : lines) {
            line = line.trim().replace("${risk.server}", System.getProperty("risk.server", ""));
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+", 3);
            Object reply = DartSide.call(launcher, parts[0], parts[1], DartSide.arguments(parts.length > 2 ? parts[2] : null));
            System.out.println("> " + line + "\n< " + DartSide.describe(reply));
        }
        Activity top = settle(DartSide.follow(launcher));
        WallSide.idle(1000); // replies still on their way
        for (String text : System.getProperty("tap", "").split(",")) {
            if (!text.isEmpty()) {
                // A user's tap, on a showing dialog first, then on the screen.
                View dialog = WallSide.dialog(text);
                WallSide.tap(dialog != null ? dialog : top.getWindow().getDecorView(), text);
                WallSide.idle(1000);
                top = settle(WallSide.follow(top));
                System.out.println("tapped " + text + ": " + top.getClass().getName() + " " + DartSide.visibleTexts(top));
                for (Dialog shown : ShadowDialog.getShownDialogs()) {
                    if (shown.isShowing()) {
                        System.out.println("  dialog: " + WallSide.texts(shown.getWindow().getDecorView()));
                    }
                }
            }
        }
        WebView page = webView(top.getWindow().getDecorView());
        System.out.println("screen: " + top.getClass().getName() + " " + DartSide.visibleTexts(top)
                + (page == null ? "" : " web page " + shadowOf(page).getLastLoadedUrl()));
        String png = System.getProperty("screen", "target/screen.png");
        DartSide.savePng(top, png);
        System.out.println("saved: " + png);
    }

    /**
     * What follows the calls on the screen: an activity started in the background opens, the user
     * grants a permission prompt, and a web page that loads plays its script (PageRunner).
     */
    private static Activity settle(Activity top) throws Exception {
        Set<Object> done = new HashSet<>();
        for (int step = 0; step < 5; step++) {
            Activity current = top;
            DartSide.await(() -> shadowOf(current.getApplication()).peekNextStartedActivity() != null
                    || pending(shadowOf(current).getLastRequestedPermission(), done)
                    || pending(webView(current.getWindow().getDecorView()), done), 3000);
            boolean acted = false;
            if (pending(shadowOf(current).getLastRequestedPermission(), done)) {
                done.add(shadowOf(current).getLastRequestedPermission());
                MzqSide.answerPrompt(current, true);
                acted = true;
            }
            WebView page = webView(current.getWindow().getDecorView());
            if (pending(page, done)) {
                done.add(page);
                System.out.println("page runs its script: " + shadowOf(page).getLastLoadedUrl() + " on " + current.getClass().getName());
                PageRunner.run(page);
                acted = true;
            }
            top = DartSide.follow(current);
            if (top == current && !acted) {
                return top;
            }
        }
        return top;
    }

    private static boolean pending(Object thing, Set<Object> done) {
        return thing != null && !done.contains(thing)
                && (!(thing instanceof WebView) || shadowOf((WebView) thing).getLastLoadedUrl() != null);
    }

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
