/*
 * Flutter plugin that answers "getUserAgent" calls on the "wv_user_agent" channel with the WebView
 * user agent string and replies notImplemented to every other method. Attaching to the engine
 * stores the application context and registers the handler, and detaching unregisters it. Attach
 * must set the context before any call reaches readUserAgent.
 */
package useragent;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

/** UserAgentPlugin */
public final class UserAgentPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
  public Context context;
  public MethodChannel channel;

  @Override
  public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    Intrinsics.checkNotNullParameter(flutterPluginBinding, "flutterPluginBinding");
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "wv_user_agent");
    channel.setMethodCallHandler(this);
    Context applicationContext = flutterPluginBinding.getApplicationContext();
    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
    context = applicationContext;
  }

  // Falls back to the default user agent when the WebView one can't be read.
  public final String readUserAgent() {
    String userAgent;
    try {
      // If context is unset, the exception thrown here is caught below, where the same check
      // throws again. The call then fails instead of returning a value.
      if (context == null) {
        Intrinsics.throwUninitializedPropertyAccessException("context");
      }
      // Any exception from building the WebView or from the null check falls through to the
      // default user agent.
      userAgent = new WebView(context).getSettings().getUserAgentString();
      Intrinsics.checkNotNull(userAgent);
    } catch (Exception e) {
      if (context == null) {
        Intrinsics.throwUninitializedPropertyAccessException("context");
      }
      String defaultUserAgent = WebSettings.getDefaultUserAgent(context);
      Intrinsics.checkNotNull(defaultUserAgent);
      userAgent = defaultUserAgent;
    }
    return userAgent;
  }

  @Override
  public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    Intrinsics.checkNotNullParameter(binding, "binding");
    // Detaching without a prior attach throws here, because channel is still null.
    if (channel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("channel");
    }
    channel.setMethodCallHandler(null);
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    Intrinsics.checkNotNullParameter(call, "call");
    Intrinsics.checkNotNullParameter(result, "result");

    if (Intrinsics.areEqual(call.method, "getUserAgent")) {
      result.success(readUserAgent());
    } else {
      result.notImplemented();
    }
  }
}
