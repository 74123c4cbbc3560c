package com.example.app;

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
    }
}
