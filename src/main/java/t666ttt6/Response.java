package t666ttt6;

import java.io.IOException;

/**
 * HttpClient's answer: its body text, or the failure that string() throws.
 */
public class Response {
    public final String text;
    public final IOException failure;

    public Response(String text, IOException failure) {
        this.text = text;
        this.failure = failure;
    }

    public Response body() {
        return this;
    }

    public String string() throws IOException {
        if (failure != null) {
            throw failure;
        }
        return text;
    }
}
