package unnamed;

/** Stand-in for the Flutter embedding's MethodChannel.Result: the reply to one channel call. */
public interface ResultCallback {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
