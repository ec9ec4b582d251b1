/*
 * Runs HTTP calls off the calling thread: each method starts a new Thread, sends the request and
 * returns at once. The two callback methods parse the reply as JSON and compare its "code" field
 * with finishCode. They then report through MainThreadCallback, whose dispatch methods move
 * onSuccess or onFailure onto the main thread. sendPostNoCallback only logs the reply. Both POST
 * methods write var as the raw body through URLConnection; the GET method appends var to the URL
 * and uses OkHttp.
 */
package oblario;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

import app.callback.MainThreadCallback;
import t666t6kt.ExceptionFormatter;
import app.util.LogUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求工具类
 */
public class HttpUtil {
    /**
     * 发送不需要回调的post请求
     *
     * @param url 请求地址
     * @param var 参数
     */
    public static void sendPostNoCallback(String url, String var){
        // Each call spawns its own thread, so several requests may be in flight at once with no
        // ordering between them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtil.logVerbose("HttpRequest", "url:" + url + ";value=" + var);
                PrintWriter out = null;
                BufferedReader in = null;
                String result = "";
                try
                {
                    URL realUrl = new URL(url);
                    // 打开和URL之间的连接
                    URLConnection conn = realUrl.openConnection();
                    // 设置通用的请求属性
                    conn.setRequestProperty("accept", "*/*");
                    conn.setRequestProperty("connection", "Keep-Alive");
                    conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
                    // 发送POST请求必须设置如下两行
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    //2秒连接超时
                    conn.setConnectTimeout(2000);
                    // 获取URLConnection对象对应的输出流
                    out = new PrintWriter(conn.getOutputStream());
                    // 发送请求参数
                    out.print(var);
                    // flush输出流的缓冲
                    out.flush();
                    // 定义BufferedReader输入流来读取URL的响应
                    in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    // readLine drops line terminators, so the logged reply is the body with its
                    // line breaks removed.
                    while ((line = in.readLine()) != null)
                    {
                        result += line;
                    }
                    LogUtil.logError("HttpRequest", "post返回:" + result);

                }
                catch (Exception e )
                {
                    // Any failure ends here and is only logged, the caller gets no signal; an HTTP
                    // error status also lands here because getInputStream throws for it.
                    LogUtil.logError("HttpRequest", "sendPost,post请求异常" + e.getMessage());
                    e.printStackTrace();

                }
                //使用finally块来关闭输出流、输入流
                finally
                {
                    // Runs whether or not the request failed; either stream may still be null if
                    // the failure happened before it was opened.
                    try
                    {
                        if (out != null)
                        {
                            out.close();
                        }
                        if (in != null)
                        {
                            in.close();
                        }
                    }
                    catch (IOException ex)
                    {
                        LogUtil.logError("HttpRequest", "sendPost,资源释放异常" + ex.getMessage());
                        ex.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 发送get请求
     *
     * @param url 请求地址
     * @param var 拼接在地址后的参数
     * @param finishCode 表示成功的code
     * @param callBack 回调
     */
    public static void sendGetWithCallback(String url, String var, int finishCode, MainThreadCallback callBack){
        // The request URL is url immediately followed by var, so a base ending in "?" takes var
        // like "a=1&b=2".

        new Thread(new Runnable() {
            @Override
            public void run() {
                //http GET请求封装
                String urlNameString = url + var;
                LogUtil.logVerbose("HttpRequest", "url:" + urlNameString);
                try {
                    // A new OkHttpClient is built on every call, so no connection pool or settings
                    // carry over between requests.
                    OkHttpClient client = new OkHttpClient();
                    // 创建Request
                    Request request = new Request.Builder()
                            .url(urlNameString)
                            .build();
                    // 发送请求
                    Response response = client.newCall(request).execute();

                    //获取服务器返回信息
                    //原始的数据
                    String responseString = response.body().string();

                    // OkHttp's execute does not throw on HTTP error statuses, so a 4xx or 5xx
                    // reply still reaches this parse; a non-JSON body makes it throw and is
                    // reported below with code 0.
                    JSONObject temp = new JSONObject(responseString);
                    // optInt yields 0 when "code" is absent or not numeric, so with finishCode 0 a
                    // reply lacking a code counts as success. For example, with finishCode 200,
                    // {"code":500,"msg":"x"} gives onFailure(500, "x"). On success the raw body
                    // string is passed on, not the parsed object.
                    if (temp.optInt("code") == finishCode) {
                        //成功
                        callBack.dispatchSuccess(responseString);
                    }else {
                        // optString gives an empty string when "msg" is missing.
                        callBack.dispatchFailure(temp.optInt("code"), temp.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.logError("HttpRequest", "sendGet,发送GET请求异常" + e.getMessage());

                    String error = ExceptionFormatter.format(e);
                    // Exceptions are reported with code 0 and the formatted exception text, so a
                    // server reply whose code is 0 reaches onFailure looking the same.
                    callBack.dispatchFailure(0, error);

                }
            }
        }).start();

    }

    /**
     * 发送post请求
     *
     * @param url 请求地址
     * @param var 参数
     * @param finishCode 表示成功的code
     * @param callBack 回调
     */
    public static void sendPostWithCallback(String url, String var, int finishCode, MainThreadCallback callBack){
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtil.logVerbose("HttpRequest", "url:" + url + ";value=" + var);
                PrintWriter out = null;
                BufferedReader in = null;
                String result = "";
                try
                {
                    URL realUrl = new URL(url);
                    // 打开和URL之间的连接
                    URLConnection conn = realUrl.openConnection();
                    // 设置通用的请求属性
                    conn.setRequestProperty("accept", "*/*");
                    conn.setRequestProperty("connection", "Keep-Alive");
                    conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
                    // 发送POST请求必须设置如下两行
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    //2秒连接超时
                    conn.setConnectTimeout(2000);
                    // 获取URLConnection对象对应的输出流
                    out = new PrintWriter(conn.getOutputStream());
                    // 发送请求参数
                    out.print(var);
                    // flush输出流的缓冲
                    out.flush();
                    // 定义BufferedReader输入流来读取URL的响应
                    in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    // Lines are joined without separators; the JSON parse below treats the lost
                    // breaks as whitespace, so the result is unchanged.
                    while ((line = in.readLine()) != null)
                    {
                        result += line;
                    }
                    //将json字符串转换为json对象
                    JSONObject json = new JSONObject(result);
                    // Same rule as the GET path: the reply's code must equal finishCode, a missing
                    // code reads as 0, and success passes the raw body string.
                    if (json.optInt("code") == finishCode) {
                        callBack.dispatchSuccess(result);
                    }else {
                        callBack.dispatchFailure(json.optInt("code"), json.optString("msg"));
                    }
                }
                catch (Exception e )
                {
                    LogUtil.logError("HttpRequest", "sendPost,post请求异常" + e.getMessage());
                    e.printStackTrace();
                    String error = ExceptionFormatter.format(e);
                    // Network errors, HTTP error statuses and JSON parse errors all arrive here
                    // and become onFailure(0, formatted exception text).
                    callBack.dispatchFailure(0, error);
                }
                //使用finally块来关闭输出流、输入流
                finally
                {
                    // Dispatching only queues the callback, so onSuccess or onFailure may run on
                    // the main thread before or after these streams close.
                    try
                    {
                        if (out != null)
                        {
                            out.close();
                        }
                        if (in != null)
                        {
                            in.close();
                        }
                    }
                    catch (IOException ex)
                    {
                        LogUtil.logError("HttpRequest", "sendPost,资源释放异常" + ex.getMessage());
                        ex.printStackTrace();
                    }
                }

            }
        }).start();

    }
}
