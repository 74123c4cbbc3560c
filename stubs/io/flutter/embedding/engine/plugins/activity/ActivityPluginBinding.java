// Stand-in for the Flutter engine (not served): what an ActivityAware plugin is handed.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

/**
 * Only getActivity here, while Flutter's binding also registers result listeners.
 */
public interface ActivityPluginBinding {
    Activity getActivity();
}
