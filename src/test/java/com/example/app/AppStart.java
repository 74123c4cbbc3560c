package com.example.app;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import riskserver.RiskServer;

/**
 * The app's start (README): runs the launcher under Robolectric, sends the calls in the file named
 * by -Dcalls (one a line: channel method [JSON arguments]) as the Dart side would, prints each
 * reply, then the screen that is open, saved as the PNG named by -Dscreen. ${risk.server} in a
 * line stands for the risk server's stand-in, which it then starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        Activity top = DartSide.follow(launcher);
        System.out.println("screen: " + top.getClass().getName() + " " + DartSide.visibleTexts(top));
        String png = System.getProperty("screen", "target/screen.png");
        DartSide.savePng(top, png);
        System.out.println("saved: " + png);
    }
}
