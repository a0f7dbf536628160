/*
 * Offers a one-call way to fail hard with an AssertionError.
 */
package unnamed;

public final class Failures {
    private Failures() {
    }

    /** Always throws an AssertionError with the message. */
    public static void fail(String message) {
        throw new AssertionError(message);
    }
}
