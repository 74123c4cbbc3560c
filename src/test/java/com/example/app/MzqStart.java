package com.example.app;

import android.webkit.WebView;

import com.torravio.app.task.jtrw.mzqjtrw.activity.MzqJtrwWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Opens the Mzq task centre from the launcher: -Dentry=login (lexiang_start's path, the default)
 * or one of TaskEntrance's launchTask, openTask, openMyTask, releaseTask, openMyReleaseTask,
 * launchDetails; grants the permission it asks for, then prints the page it loads and runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MzqStart {
    @Test
    public void start() throws Exception {
        MzqSide.server();
        MainActivity launcher = DartSide.launch();
        MzqSide.enter(launcher, System.getProperty("entry", "login"), "YOUR_APP_SECRET");
        MzqJtrwWebActivity page = MzqSide.open(launcher, true);
        System.out.println("screen: " + page.getClass().getName() + " loads " + page.url);
        System.out.println("page: " + PageRunner.run((WebView) page.webView.getWebView()));
        String png = System.getProperty("screen", "target/screen.png");
        DartSide.savePng(page, png);
        System.out.println("saved: " + png);
    }
}
