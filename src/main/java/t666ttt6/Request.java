package t666ttt6;

/**
 * A GET request for HttpClient.
 */
public class Request {
    public final String url;

    public Request(String url) {
        this.url = url;
    }

    public static class RequestBuilder {
        public String url;

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public Request build() {
            return new Request(url);
        }
    }
}
