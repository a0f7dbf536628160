/*
 * Validates an int argument and hands it back, so the check can sit inside an expression; zero
 * passes.
 */
package unnamed;

public final class ArgumentChecks {
    private ArgumentChecks() {
    }

    public static int checkNonNegative(String name, int value) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }
}
