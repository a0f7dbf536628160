package unnamed;

import java.util.Map;

/** Stand-in for the Flutter embedding's MethodCall: a method name and its arguments. */
public final class ChannelCall {
    public final String method;
    public final Object arguments;

    public ChannelCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The value under key when the arguments are a Map; null otherwise. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        // Flutter's MethodCall throws ClassCastException for arguments that are neither a Map nor
        // a JSONObject.
        return arguments instanceof Map ? (T) ((Map<?, ?>) arguments).get(key) : null;
    }
}
