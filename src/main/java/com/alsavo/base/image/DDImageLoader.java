/*
 * Loads remote pictures into image views with one shared OkHttp client. The URL is stored as the
 * view's tag before the request starts, and the decoded bitmap is set on the main thread only if
 * the tag still holds that URL. Failed requests, error statuses and undecodable bodies leave the
 * view untouched.
 */
package com.alsavo.base.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class DDImageLoader {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Downloads the picture and shows it in the view on the main thread. An empty URL loads nothing.
     * A view that was given another URL meanwhile keeps that one.
     */
    public static void loadImage(final Context context, final String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Tagging the view with its URL lets the answer check later that the view still wants this
        // picture.
        imageView.setTag(url);
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Decoding runs on OkHttp's worker thread. The response is closed right after,
                // before the main thread gets involved, so its connection is released.
                final Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                response.close();
                if (bitmap == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // If loadImage ran again on this view with URL B, the late answer for URL
                        // A fails this check and is dropped.
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
                        }
                    }
                });
            }
        });
    }
}
