/*
 * Registers four plugins by hand in configureFlutterEngine and passes each touch event to GYRisk
 * before normal dispatch. The risk hook's result is ignored: whether a touch is consumed depends
 * only on super.dispatchTouchEvent.
 */
package com.example.app;

import android.view.MotionEvent;

import app.flutter.mayi.MayiPlugin;
import com.dorridor.gyrisk.GYRisk;

import flutter.risk.FlutterRiskPlugin;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import quataza.plugin.FlutterUsagePlugin;
import useragent.UserAgentPlugin;

/** The app's launcher: registers its plugins with the engine, as a generated registrant does. */
public class MainActivity extends FlutterActivity {
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new UserAgentPlugin());
        flutterEngine.getPlugins().add(new FlutterUsagePlugin());
        flutterEngine.getPlugins().add(new FlutterRiskPlugin());
        flutterEngine.getPlugins().add(new MayiPlugin());
    }

    /** Hands every touch to the risk SDK's behaviour hook before the views get it. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        GYRisk.INSTANCE.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
}
