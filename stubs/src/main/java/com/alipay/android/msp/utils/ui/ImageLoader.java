/* Stand-in for the cashier's image loader (com.alipay.android.msp.utils.ui.ImageLoader): decodes with the platform. See README. */
package com.alipay.android.msp.utils.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alipay.android.msp.core.callback.ImageLoadCallback;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads an image from an http(s) or file URL or a file path on a worker and reports on the main thread. */
public class ImageLoader {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    /**
     * Loads url; with a callback the result goes to it, otherwise it is set on target.
     * fitTarget and options are not used.
     */
    public static void loadImage(final ImageView target, final String url, boolean fitTarget, Object options,
                                 final Context context, final ImageLoadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:"))) {
                        InputStream in = new URL(url).openStream();
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    } else if (url != null) {
                        bitmap = BitmapFactory.decodeFile(url);
                    }
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            if (callback != null) {
                                callback.onLoadFailure(0, 0, url);
                            }
                            return;
                        }
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), result);
                        if (callback != null) {
                            callback.onLoadSuccess(result.getWidth(), result.getHeight(), drawable);
                        } else if (target != null) {
                            target.setImageDrawable(drawable);
                        }
                    }
                });
            }
        });
    }
}
