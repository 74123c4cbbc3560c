/*
 * On HTTP 200 it saves the raw response text under mzq_plugin_update in the SDK preferences; any
 * other outcome is only logged. The four-argument failure forwards to the three-argument one.
 */
package app.download;

import android.content.Context;

/** Keeps the server's answer to the version report, which tells whether a newer plugin exists. */
public class PluginUpdateCallbackImpl implements ResponseCallback {
    public final Context context;

    public PluginUpdateCallbackImpl(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(int code, String result) {
        // The text is stored unparsed and overwrites any earlier answer.
        PrefsHelper.putString(context, "mzq_plugin_update", result);
    }

    @Override
    public void onFailure(int code, String result, String reason) {
        android.util.Log.w("MZQTASK", "version report failed: " + code + " " + reason);
    }

    @Override
    public void onFailure(int code, String result, String reason, Exception e) {
        onFailure(code, result, reason);
    }
}
