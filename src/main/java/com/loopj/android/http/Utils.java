/*
 * Argument checks. asserts throws AssertionError when its condition is false, and notNull throws
 * IllegalArgumentException on null and otherwise returns the argument so it can be used inline.
 */
package com.loopj.android.http;

class Utils {

    public static void asserts(boolean expression, String message) {
        if (!expression) {
            throw new AssertionError(message);
        }
    }

    public static <T> T notNull(T argument, String argumentName) {
        if (argument == null) {
            throw new IllegalArgumentException(argumentName + " should not be null!");
        } else {
            return argument;
        }
    }
}
