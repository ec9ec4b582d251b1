// Stand-in for the SDK's backend (the game's server, not rebuilt): a small HTTP server on
// loopback that answers the paths ServerConfig builds with the fields each caller reads and the
// code its caller counts as success. Answers come from the request (the asked item code comes
// back, order and session ids are new). It keeps every request it got (path and query). A test's
// own call to answerNext sets what a path answers once.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.ServerConfig;

public class BackendStandIn {
    public final HttpServer server;
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final Map<String, String> nextAnswers = new ConcurrentHashMap<>();

    public BackendStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Points ServerConfig's bases at this server and builds its URLs again. */
    public void pointServerConfig() {
        ServerConfig config = ServerConfig.getInstance();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        config.switchSdkBaseDefault = config.switchSdkBaseTest = base + "switch/";
        config.loginBaseDefault = config.loginBaseTest = base + "login/";
        config.payFeedbackBaseDefault = config.iapBaseDefault = base + "iap/";
        config.switchEnvironment(false);
    }

    /** The next request to a path ending in pathEnd gets this body instead. */
    public void answerNext(String pathEnd, String body) {
        nextAnswers.put(pathEnd, body);
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(path + "?" + (query == null ? "" : query));
        exchange.getRequestBody().readAllBytes();
        String body;
        try {
            body = answer(path, parse(query));
        } catch (JSONException e) {
            body = "{\"code\":500,\"msg\":\"" + e.getMessage() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public String answer(String path, Map<String, String> query) throws JSONException {
        for (String pathEnd : nextAnswers.keySet()) {
            if (path.endsWith(pathEnd)) {
                return nextAnswers.remove(pathEnd);
            }
        }
        JSONObject json = new JSONObject();
        if (path.endsWith("switchSDK/index_all")) {
            json.put("code", 1000).put("isBData", new JSONObject().put("isB", false));
        } else if (path.endsWith("login/userPassportLogin")) {
            json.put("code", 1000).put("sessionID", UUID.randomUUID().toString());
        } else if (path.endsWith("iapGc/v2/getProductID")) {
            json.put("code", 1000).put("itemCode", query.get("itemCode")).put("lpoint", "100")
                    .put("amount", "0.99").put("currency", "USD").put("coinname", "coin");
        } else if (path.endsWith("gpcc/v2/googleplay_change")) {
            json.put("code", 1000).put("bmap", new JSONObject().put("code", 0).put("status", 0)
                    .put("packageName", query.get("packageName")).put("dialogContent", "").put("url", ""));
        } else if (path.endsWith("iapGc/v2/initPayToGameGooglePay")) {
            json.put("code", 9).put("itemCode", query.get("itemCode")).put("OrderId", UUID.randomUUID().toString());
        } else if (path.endsWith("iapGc/v2/googlePayFeedBack")) {
            json.put("code", 1);
        } else if (path.endsWith("login/userGaRole")) {
            json.put("code", 1000);
        } else {
            json.put("code", 404).put("msg", "no such path: " + path);
        }
        return json.toString();
    }

    public static Map<String, String> parse(String query) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return values;
    }
}
