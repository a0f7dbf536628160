package unnamed;

/**
 * Stand-in for the Flutter embedding's MethodChannel. The Dart side is whoever calls
 * {@link #callFromDart} and sets {@link #dartListener}: the native handler answers the first,
 * and {@link #invokeMethod} reaches the second.
 */
public final class MethodChannelWrapper {
    public interface Handler {
        void onMethodCall(ChannelCall call, ResultCallback result);
    }

    public final String name;
    public Handler handler;
    public Handler dartListener;

    public MethodChannelWrapper(String name) {
        this.name = name;
    }

    public void setMethodCallHandler(Handler handler) {
        this.handler = handler;
    }

    /** A call from the Dart side; with no handler registered it is not implemented. */
    public void callFromDart(ChannelCall call, ResultCallback result) {
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }

    /** A call to the Dart side, with its reply callback (may be null); dropped while no Dart listener is set. */
    public void invokeMethod(String method, Object arguments, ResultCallback callback) {
        // With no listener set, the callback here is never answered; in Flutter a call that
        // nothing handles reaches the callback as notImplemented.
        if (dartListener != null) {
            dartListener.onMethodCall(new ChannelCall(method, arguments), callback);
        }
    }
}
