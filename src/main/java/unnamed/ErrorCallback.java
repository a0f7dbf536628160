/*
 * Carries a failure from a background thread to the result callback as an error reply.
 */
package unnamed;

/** Answers a channel call with an error carrying the exception's message; posted to the main thread. */
public final class ErrorCallback implements Runnable {
    public final ResultCallback result;
    public final Exception error;

    public ErrorCallback(int kind, ResultCallback result, Exception error) {
        this.result = result;
        this.error = error;
    }

    @Override
    public void run() {
        // The message is taken from the exception as it is and may be null; no details are sent.
        result.error("install_failed", error.getMessage(), null);
    }
}
