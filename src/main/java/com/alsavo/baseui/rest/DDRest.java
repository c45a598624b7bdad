/*
 * Sends every request through send, which enqueues it on one shared OkHttp client and passes the
 * outcome to deliver. deliver posts to the main thread and calls onError for a network failure or
 * a non-2xx status; otherwise it calls onResponse with the body. init must run before the first
 * request, since each URL is the stored base URL plus the relative path.
 */
package com.alsavo.baseui.rest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.http.v2.volley.DDParamter;
import com.alsavo.baseui.R;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Calls the shop server. Paths are relative to the base_url setting; answers reach their callback
 * on the main thread, and a null callback drops the answer.
 */
public final class DDRest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Set by init, and must be set before GET, POST or PATCH builds a URL.
     */
    private static String sBaseUrl;

    public static void init(Context context) {
        sBaseUrl = context.getString(R.string.base_url);
    }

    public static void GET(String url, ObjectRCB<?> orcb) {
        send(new Request.Builder().url(sBaseUrl + url).build(), orcb);
    }

    public static void POST(String url, DDParamter paramter, ObjectRCB<?> orcb) {
        // The parameters go out as one JSON object, for example id 1001 becomes {"id":1001}.
        RequestBody body = RequestBody.create(JSON, new JSONObject(paramter).toString());
        send(new Request.Builder().url(sBaseUrl + url).post(body).build(), orcb);
    }

    public static void PATCH(String url, ObjectRCB<?> orcb) {
        // PATCH carries an empty JSON body.
        send(new Request.Builder().url(sBaseUrl + url).patch(RequestBody.create(JSON, "")).build(), orcb);
    }

    private static void send(Request request, final ObjectRCB<?> orcb) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(orcb, NetCode.NET_ERROR, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread for every status, but with an error status
                // it is dropped and only HTTP_ERROR reaches the callback.
                String body = response.body().string();
                deliver(orcb, response.isSuccessful() ? null : NetCode.HTTP_ERROR, body);
            }
        });
    }

    /**
     * A null error means success: the body then goes to onResponse, which parses it by the
     * callback's type argument.
     */
    private static void deliver(final ObjectRCB<?> orcb, final NetCode error, final String body) {
        if (orcb == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    orcb.onError(error);
                } else {
                    orcb.onResponse(body);
                }
            }
        });
    }
}
