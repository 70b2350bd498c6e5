/*
 * Wraps one shared OkHttpClient behind a lazily created singleton to send GET, POST, PUT and
 * DELETE requests. sendRequest runs the call on a new thread but waits on a FutureTask, so its
 * caller blocks until the body arrives. sendRequestWithCallback instead returns at once and
 * reports to an HttpCallbackListener from the worker thread. The short post/get/delete/put helpers
 * delegate to the async path, and the *Syn helpers delegate to the blocking path.
 */
package com.evrolor.linyiapp.ad.util.httputil;

import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @Description: 网络访问请求工具类
 */
public class HttpUtil {

    /**
     * Created by the first getInstance call, after which every caller shares its OkHttpClient.
     */
    private static HttpUtil httpUtil = null;
    private OkHttpClient client;

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private String token;

    private HttpUtil() {
        client = new OkHttpClient();
    }

    public static HttpUtil getInstance() {
        if (httpUtil == null)
            httpUtil = new HttpUtil();
        return httpUtil;
    }

    /**
     * 同步请求
     */
    public String sendRequest(final RequestTypeEnum method, final String address, final RequestBody body) {
        //这里使用到了future模式，先提交一个线程去进行网络请求。后面再去取结果
        String result = null;
        // Return values: the response body text regardless of HTTP status, "error" when the call
        // throws IOException, and "" when waiting fails because the thread was interrupted or the
        // task threw. A GET ignores body.
        final FutureTask<String> futureTask = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                Request.Builder requestBuilder = new Request.Builder().url(address);
                //根据传入的请求类型设置请求方式
                switch (method) {
                    case GET:
                        requestBuilder.get();
                        break;
                    case POST:
                        requestBuilder.post(body);
                        break;
                    case PUT:
                        requestBuilder.put(body);
                        break;
                    case DELETE:
                        requestBuilder.delete(body);
                        break;
                    default:
                        requestBuilder.get();
                        break;
                }
                Request request = requestBuilder.build();
                try {
                    Log.i("url = ", address);
                    Response response = client.newCall(request).execute();
                    return response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return "error";
            }
        });
        // The request runs on its own thread, but get() below blocks the caller until it finishes,
        // so a caller on the UI thread waits for the full round trip.
        new Thread(futureTask).start();
        try {
            result = futureTask.get();
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * 异步请求
     */
    public void sendRequestWithCallback(final RequestTypeEnum method, final String address, final RequestBody body, final HttpCallbackListener listener) {

        // Listener methods run on this background thread, so any UI work in them must be posted to
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request.Builder requestBuilder = new Request.Builder().url(address);
                //根据传入的请求类型设置请求方式
                switch (method) {
                    case GET:
                        requestBuilder.get();
                        break;
                    case POST:
                        requestBuilder.post(body);
                        break;
                    case PUT:
                        requestBuilder.put(body);
                        break;
                    case DELETE:
                        requestBuilder.delete(body);
                        break;
                    default:
                        requestBuilder.get();
                        break;
                }
                //获取Request
                Request request = requestBuilder.build();
                try {
                    Log.i("url = ", address);
                    //获取响应信息
                    Response response = client.newCall(request).execute();
                    // The body text is read before the status check. A non-2xx response goes to
                    // onError as a ServerException carrying that text, and no callback is made
                    // when listener is null.
                    String responseText = response.body().string();
                    //回调
                    if (responseText != null && listener != null) {
                        if (response.isSuccessful()) {
                            listener.onFinish(responseText);
                        } else {
                            listener.onError(new ServerException(responseText));
                        }
                    }
                } catch (IOException e) {
                    // Network failures reach onError with the original IOException.
                    if (listener != null) {
                        listener.onError(e);
                    }
                }
            }
        }).start();
    }

    /*
     * 异步post请求
     * */
    public void post(String address, RequestBody body, HttpCallbackListener listener) {
        sendRequestWithCallback(RequestTypeEnum.POST, address, body, listener);
    }

    /*
     * 异步Get请求
     * */
    public void get(String address, HttpCallbackListener listener) {
        // GET sends a null body, which the GET branch ignores.
        sendRequestWithCallback(RequestTypeEnum.GET, address, null, listener);
    }

    /*
     * 异步Delete请求
     * */
    public void delete(String address, RequestBody body, HttpCallbackListener listener) {
        sendRequestWithCallback(RequestTypeEnum.DELETE, address, body, listener);
    }

    /*
     * 异步Put请求
     * */
    public void put(String address, RequestBody body, HttpCallbackListener listener) {
        sendRequestWithCallback(RequestTypeEnum.PUT, address, body, listener);
    }

    /*
     * 同步post请求
     * */
    public String postSyn(String address, RequestBody body) {
        // Blocking counterparts of the helpers above; each returns sendRequest's text, including
        // "error" or "" on failure.
        return sendRequest(RequestTypeEnum.POST, address, body);
    }

    /*
     * 同步get请求
     * */
    public String getSyn(String address) {
        return sendRequest(RequestTypeEnum.GET, address, null);
    }

    /*
     * 同步delete请求
     * */
    public String deleteSyn(String address, RequestBody body) {
        return sendRequest(RequestTypeEnum.DELETE, address, body);
    }

    /*
     * 同步put请求
     * */
    public String putSyn(String address, RequestBody body) {
        return sendRequest(RequestTypeEnum.PUT, address, body);
    }
}
