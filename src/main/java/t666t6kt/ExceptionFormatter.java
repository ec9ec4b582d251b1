/*
 * Prints a throwable's full stack trace, causes included, into an in-memory StringWriter and
 * returns that text.
 */
package t666t6kt;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionFormatter {
    /**
     * The throwable's stack trace as text.
     */
    public static String format(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
