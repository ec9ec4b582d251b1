package t666ttt6;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpClient {
    /**
     * Sends the GET and reads the whole body. It never throws: a failure is kept in the Response.
     */
    public Response execute(Request request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(2000);
            connection.setRequestMethod("GET");
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return new Response(body.toString(StandardCharsets.UTF_8.name()), null);
            }
        } catch (IOException e) {
            return new Response(null, e);
        } catch (RuntimeException e) {
            return new Response(null, new IOException(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
