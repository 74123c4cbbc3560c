package com.elrerel.lib.page;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.example.app.DartSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Opens the task wall the way ywxq_init then ywxq_start do (ElreRelApi.init, jumpAdMain) against
 * the server's stand-in, taps each text named in -Dtap (comma-separated, e.g. a task's title, a
 * menu item, a button), and prints each screen that opens; the last is saved as -Dscreen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class WallStart {
    @Test
    public void start() throws Exception {
        WallSide.init();
        Activity top = WallSide.wall();
        System.out.println("screen: " + top.getClass().getName() + " " + DartSide.visibleTexts(top));
        for (String text : System.getProperty("tap", "").split(",")) {
            if (text.isEmpty()) continue;
            View dialog = WallSide.dialog(text);
            WallSide.tap(dialog != null ? dialog : top.getWindow().getDecorView(), text);
            WallSide.idle(1000);
            top = WallSide.follow(top);
            System.out.println("tap " + text + " -> " + top.getClass().getName() + " " + DartSide.visibleTexts(top));
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.isShowing()) System.out.println("  dialog: " + WallSide.texts(shown.getWindow().getDecorView()));
            }
        }
        String png = System.getProperty("screen", "target/screen.png");
        DartSide.savePng(top, png);
        System.out.println("saved: " + png);
    }
}
