/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/** Image helpers of the container. */
public class ImageTool {
    /** Message sent when the picture is saved. */
    public static final int SAVE_SUCCESS = 404;
    /** Message sent when it is not. */
    public static final int SAVE_FAILED = 405;

    /**
     * Saves the picture at the URL (a file path, file: or http(s) URL) into the pictures of the
     * device, off the main thread, and sends {@link #SAVE_SUCCESS} or {@link #SAVE_FAILED}.
     */
    public static void saveImageToDCIM(final Context context, final String url, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try (InputStream in = open(url)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        saved = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                bitmap, "wv_save_image", "") != null;
                    }
                } catch (Exception e) {
                    saved = false;
                }
                if (handler != null) {
                    handler.sendEmptyMessage(saved ? SAVE_SUCCESS : SAVE_FAILED);
                }
            }
        }, "wv-save-image").start();
    }

    private static InputStream open(String url) throws Exception {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return new URL(url).openStream();
        }
        if (url.startsWith("//")) {
            return new URL("https:" + url).openStream();
        }
        return new FileInputStream(new File(url.startsWith("file://") ? url.substring(7) : url));
    }
}
