// Stand-in for the Flutter engine (not served): the messenger between the Dart side and the
// plugins. send() is what the Dart side does; a channel with no handler replies null.
package io.flutter.embedding.engine.dart;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public void send(String channel, Object message, BinaryReply callback) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            callback.reply(null);
        } else {
            // Runs the handler at once on the caller's thread, while Flutter's engine calls
            // handlers on the platform thread.
            handler.onMessage(message, callback);
        }
    }
}
