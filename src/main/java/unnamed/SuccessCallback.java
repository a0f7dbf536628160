/*
 * Lets a background job answer success on the thread it is posted to; it carries only the
 * callback.
 */
package unnamed;

/** Answers a channel call with success (true); posted to the main thread. */
public final class SuccessCallback implements Runnable {
    public final ResultCallback result;

    public SuccessCallback(int kind, ResultCallback result) {
        this.result = result;
    }

    @Override
    public void run() {
        result.success(Boolean.TRUE);
    }
}
