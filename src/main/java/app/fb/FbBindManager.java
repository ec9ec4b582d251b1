/*
 * Requests a session ID from the login server for the current account and passes it, or an error,
 * to a StatusListener. bind reads the account fields from the AppConfig singleton and adds the
 * region and a fixed "android" os. RandomUtil turns them into a query appended to the login URL,
 * and HttpUtil posts it with an empty body. The JSON reply's sessionID goes to onResult. A bad
 * reply, a transport failure or an exception while building the request all end in onError.
 */
package app.fb;

import com.lorbevel.hwsdk.LySdkApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.MainThreadCallback;
import app.config.ServerConfig;
import app.config2.AppConfig;
import oblario.HttpUtil;
import app.callback2.StatusListener;
import app.query.RandomUtil;
import app.util.LogUtil;

public class FbBindManager {
    public static FbBindManager instance;

    public FbBindManager() {
    }

    /**
     * Lazily creates the shared instance, checking again under the class lock so that two first
     * calls racing past the outer check build it only once.
     */
    public static FbBindManager getInstance() {
        if (instance == null) {
            synchronized (FbBindManager.class) {
                if (instance == null) {
                    instance = new FbBindManager();
                }
            }
        }
        return instance;
    }

    /**
     * Nothing is returned, and the outcome arrives later through listener, so listener is used on
     * every path and must not be null.
     */
    public void bind(final StatusListener listener) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("passport", AppConfig.getInstance().getPassport());
            params.put("sitecode", AppConfig.getInstance().getSiteCode());
            params.put("t", AppConfig.getInstance().getT());
            params.put("ck", AppConfig.getInstance().getCk());
            params.put("language", LySdkApplication.region);
            params.put("os", "android");
            params.put("gameCode", AppConfig.getInstance().getGameCode());
            params.put("packageName", AppConfig.getInstance().getPackageName());
            LogUtil.logVerbose("DemoKit", "FbBind;+" + params.toString());
            HttpUtil.sendPostWithCallback(ServerConfig.getInstance().loginUrl + RandomUtil.buildQuery(params),
                    "", 1000, new MainThreadCallback() {
                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject json = new JSONObject(data);
                                // getString throws JSONException when sessionID is missing or the
                                // body is not JSON, so such replies reach onError with code 0.
                                String sessionID = json.getString("sessionID");
                                listener.onResult(sessionID);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onError(0, e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(int code, String err) {
                            listener.onError(code, err);
                        }
                    });
        } catch (Exception e) {
            // Failures while reading the config or starting the request are reported as code 0
            // with the exception's message, which may be null.
            listener.onError(0, e.getMessage());
        }
    }
}
