/*
 * Builds an OkHttp request for the url, runs it asynchronously on one shared client, reads and
 * decodes the body on OkHttp's thread and posts the outcome to the main thread. Only a malformed
 * url is reported synchronously, on the caller's thread, before any request is made.
 */
package com.taobao.taopai.business.image.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a text file over HTTP and hands its content to a listener on the main thread.
 */
public class TextDownloader {

    public interface TextDownloadListener {
        void onFail(String errorMessage);

        void onFinish(String url, String response);
    }

    /**
     * Shared by all downloaders and made on first use; the synchronized getter keeps concurrent
     * first calls from building two clients.
     */
    private static OkHttpClient client;

    private final Context context;
    /**
     * Posting through the main looper lets listeners touch views whatever thread OkHttp answers
     * on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TextDownloader(Context context) {
        this.context = context;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** Downloads the url; the body is decoded with the charset (UTF-8 when null). */
    public void download(@NonNull final String url, @Nullable final Charset charset,
                         @NonNull final TextDownloadListener listener) {
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            // The builder rejects urls it cannot parse or whose scheme is not http or https.
            listener.onFail("bad url: " + url);
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // String.valueOf turns a missing message into the text "null", so the listener
                // never receives a null string.
                mainHandler.post(() -> listener.onFail(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // Closing the body on every exit, the error paths included, releases the
                // connection.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        final int code = response.code();
                        // A non-2xx status, e.g. 404, reaches the listener as "http 404" and the
                        // body is not read.
                        mainHandler.post(() -> listener.onFail("http " + code));
                        return;
                    }
                    final String text = new String(body.bytes(),
                            charset != null ? charset : StandardCharsets.UTF_8);
                    mainHandler.post(() -> listener.onFinish(url, text));
                } catch (IOException e) {
                    mainHandler.post(() -> listener.onFail(String.valueOf(e.getMessage())));
                }
            }
        });
    }
}
