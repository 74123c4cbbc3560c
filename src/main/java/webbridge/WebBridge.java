/*
 * Receives JSON messages from page script through postMessage and routes them by their type field
 * to jump handling, an ad-watch callback or a page-ready signal. buildMessage produces JSON text
 * in the same type/data shape. Callbacks into app code are posted to the view, so they run on its
 * UI thread rather than on the background thread that script-interface calls arrive on.
 */
package webbridge;

import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.tornelor.sdk.JumpNavigator;
import com.tornelor.sdk.TorneLorWebView;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.Map;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class WebBridge {
    /**
     * Both callbacks may be null; the posted tasks check this before invoking and otherwise drop
     * the event.
     */
    public final Function1 onAdWatch;
    public final Function1 onCustomJump;
    public final JumpNavigator navigationHandler;
    /**
     * Used as the View that UI work is posted to and as the receiver of firePageReady; when it is
     * null, posted callbacks and the page-ready signal are skipped.
     */
    public final TorneLorWebView pageRenderListener;

    public WebBridge(
            Function1 onAdWatch,
            Function1 onCustomJump,
            JumpNavigator navigationHandler,
            TorneLorWebView pageRenderListener) {
        super();

        this.onAdWatch = onAdWatch;
        this.onCustomJump = onCustomJump;
        this.navigationHandler = navigationHandler;
        this.pageRenderListener = pageRenderListener;
    }

    /**
     * Produces a JSON object with the keys type and data, with the data map nested as an inner
     * object.
     */
    public final String buildMessage(String type, Map data) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(data, "data");

        // Build JSON object
        JSONObject jsonMessage = new JSONObject(MapsKt.mapOf(TuplesKt.to("type", type), TuplesKt.to("data", data)));

        // Convert to string
        String messageString = jsonMessage.toString();
        return messageString;
    }

    public final void handleJump(JSONObject data) {
        String jumpType;
        String jumpTarget;
        String customTarget;

        // Get jump type (default "NONE")
        jumpType = data.optString("jumpType", "NONE");

        // Handle custom jump
        if (Intrinsics.areEqual(jumpType, "CUSTOM")) {
            // For CUSTOM, jumpTarget is itself JSON text; for example, {"target":"home"} makes
            // onCustomJump receive home, and a missing target key gives an empty string.
            jumpTarget = data.optString("jumpTarget", "{}");
            customTarget = "";

            // Try to parse custom target
            try {
                JSONObject targetJson = new JSONObject(jumpTarget);
                customTarget = targetJson.optString("target", "");
            } catch (Exception e) {
                // Use empty string if parsing fails
            }

            // Route to UI thread
            View view = pageRenderListener;
            if (view != null) {
                // Copied into an effectively final local so that the lambda can capture it.
                String target = customTarget;
                view.post(() -> {
                    if (onCustomJump != null) {
                        onCustomJump.invoke(target);
                    }
                });
            }
            return;
        }

        // Get jump target
        jumpTarget = data.optString("jumpTarget", "{}");

        // Execute navigation
        navigationHandler.navigate(jumpTarget, jumpType);
    }

    public final void handleVideoAdWatch(JSONObject data) {
        // optString returns an empty string when adPlacementId is absent, and that empty string is
        // still passed on.
        String adPlacementId = data.optString("adPlacementId");
        View view = pageRenderListener;
        if (view != null) {
            view.post(() -> {
                if (onAdWatch != null) {
                    onAdWatch.invoke(adPlacementId);
                }
            });
        }
    }

    @JavascriptInterface
    public final void postMessage(String json) {
        Intrinsics.checkNotNullParameter(json, "json");

        // Log received message
        Log.d("DemoSdk-Bridge", "H5 → Native: " + json);

        // Any parse or handler exception is caught below and logged, so none propagates back into
        // the page's script call.
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing type comes back as an empty string, which reaches the default branch and
            // is logged as unknown.
            String type = jsonObject.optString("type");
            JSONObject data = jsonObject.optJSONObject("data");
            // A missing or non-object data field becomes an empty object, so the handlers read
            // their defaults from it.
            if (data == null) {
                data = new JSONObject();
            }

            // Route events based on type
            if (type != null) {
                switch (type) {
                    case "jump":
                        handleJump(data);
                        break;

                    case "video_ad_watch":
                        handleVideoAdWatch(data);
                        break;

                    case "pageRenderComplete":
                        TorneLorWebView listener = pageRenderListener;
                        if (listener != null) {
                            listener.firePageReady();
                        }
                        break;

                    default:
                        Log.w("DemoSdk-Bridge", "未知事件类型: " + type);
                        break;
                }
            }

        } catch (Exception e) {
            Log.e("DemoSdk-Bridge", "解析 H5 消息失败", e);
        }
    }

}
