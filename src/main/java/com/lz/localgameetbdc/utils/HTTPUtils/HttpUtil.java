/*
 * Singleton wrapper over one OkHttpClient with 15-second connect and read timeouts.
 * postFormRequest copies the caller's parameters, adds the saved userid and token, rewrites the
 * url with getUrl and enqueues the call. The OkHttp callback reads the body and hands the text or
 * the error to the main-thread handler. Non-2xx replies and body read errors go down the same
 * failure path as network errors, which logs the error before posting requestFailure.
 */
package com.lz.localgameetbdc.utils.HTTPUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form POSTs to the app's server. The request runs on OkHttp's threads; both callbacks are
 * delivered on the main thread, so callers may touch their views directly.
 */
public class HttpUtil {
    private static final String TAG = "HttpUtil";
    private static HttpUtil mInstance;
    private final OkHttpClient mClient;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private HttpUtil() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Lazily creates the single instance; synchronized so two threads cannot each build their own
     * client.
     */
    public static synchronized HttpUtil getInstance() {
        if (mInstance == null) {
            mInstance = new HttpUtil();
        }
        return mInstance;
    }

    /**
     * Replaces scheme and host(:port) of an http(s) URL with the system property lz.server when it
     * is set; the path is kept exactly (a leading "//" stays). Other URLs are returned as given.
     */
    public static String getUrl(String url) {
        String server = System.getProperty("lz.server");
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        // Both http and https pass this check; other schemes and relative urls are left untouched.
        if (schemeEnd < 0 || !url.startsWith("http")) {
            return url;
        }
        int pathStart = url.indexOf('/', schemeEnd + 3);
        return server + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    /**
     * Posts params as a form to url. The user's userid and token are added when the map has none.
     *
     * @param tag kept as the request's tag
     */
    public void postFormRequest(Context context, String url, Map<String, String> params, String tag, final DataCallBack callBack) {
        // Works on a copy so the caller's map is never modified.
        Map<String, String> form = new HashMap<>();
        if (params != null) {
            form.putAll(params);
        }
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
        // containsKey means a caller-supplied key wins even if its value is null; such a null is
        // sent as an empty field below.
        if (!form.containsKey("userid")) {
            form.put("userid", sp.getUserid());
        }
        if (!form.containsKey("token")) {
            form.put("token", sp.getToken());
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            // FormBody needs non-null names and values, so null keys are dropped and null values
            // become empty strings.
            if (entry.getKey() != null) {
                body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        final Request request = new Request.Builder().url(getUrl(url)).post(body.build()).tag(tag).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(request, e, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Turns a non-2xx status into an IOException so the catch below reports it
                    // through requestFailure.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The body is read on the OkHttp thread before posting, because it can only be
                    // consumed once and is closed in finally.
                    final String result = response.body().string();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack == null) {
                                return;
                            }
                            // requestSuccess may throw any Exception by its signature; the error
                            // is logged here instead of propagating out of the main-thread
                            // Runnable.
                            try {
                                callBack.requestSuccess(result);
                            } catch (Exception e) {
                                Log.e(TAG, "requestSuccess: " + request.url(), e);
                            }
                        }
                    });
                } catch (IOException e) {
                    failure(request, e, callBack);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void failure(final Request request, final IOException e, final DataCallBack callBack) {
        Log.e(TAG, "request failed: " + request.url(), e);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.requestFailure(request, e);
                }
            }
        });
    }

    public interface DataCallBack {
        void requestSuccess(String result) throws Exception;

        void requestFailure(Request request, IOException e);
    }
}
