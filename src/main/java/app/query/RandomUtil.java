/*
 * Two static helpers. buildQuery joins a map into a URL query string, and generate builds a string
 * of random decimal digits from one shared Random.
 */
package app.query;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Random;

public class RandomUtil {
    public static final Random random = new Random();

    /**
     * "k=v&k=v" with URL-encoded values, for the URLs that end in "?". A null value is sent empty.
     */
    public static String buildQuery(Map<String, ?> params) {
        StringBuilder query = new StringBuilder();
        try {
            // Pairs come out in the map's own iteration order. Keys are appended as given and only
            // values are URL-encoded, so {"a":"x y"} becomes "a=x+y".
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                Object value = entry.getValue();
                query.append(entry.getKey()).append('=').append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on the JVM, so this wrap is only there to satisfy the
            // checked exception.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    /**
     * length random decimal digits.
     */
    public static String generate(int length) {
        StringBuilder digits = new StringBuilder();
        // A length of zero or less gives "".
        for (int i = 0; i < length; i++) {
            digits.append(random.nextInt(10));
        }
        return digits.toString();
    }
}
