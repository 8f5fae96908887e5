/* Stand-in for the AR navigator SDK's internal parts (packages core, manager, navigation, upload; not in the tree): no AR server, see README. */
package upload;

import android.content.Context;

import com.alibaba.ailabs.arnavigatorsdk.common.Constants;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.HttpCode;

import java.io.IOException;

import core.ConfigCache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads relocation frames to the AR server (BASE_URL/upload/session/name.ext); the callback gets
 * the frame's path on the server. Without a server address the upload fails at once.
 */
public class RelocImageUploader {
    /** Outcome of one upload. */
    public interface UploadCallback {
        void onUploaded(String framePath);

        void onFailed(int code, String message);
    }

    private static RelocImageUploader instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Context context;

    private RelocImageUploader(Context context) {
        this.context = context;
    }

    public static synchronized RelocImageUploader getInstance(Context context) {
        if (instance == null) {
            instance = new RelocImageUploader(context);
        }
        return instance;
    }

    public void upload(String name, String extension, String sessionId, byte[] data, final UploadCallback callback) {
        String base = Constants.HttpConstants.BASE_URL;
        if (base == null || base.isEmpty() || data == null) {
            callback.onFailed(HttpCode.CLIENT_CODE_OSS_UPLOAD_FAILED, "no server to upload to");
            return;
        }
        final String path = "upload/" + sessionId + "/" + name + extension;
        Request.Builder builder = new Request.Builder()
                .url(base + "/" + path)
                .put(RequestBody.create(data, MediaType.parse("image/jpeg")));
        String token = ConfigCache.instance.token;
        if (token != null) {
            builder.header("token", token);
        }
        Request request;
        try {
            request = builder.build();
        } catch (RuntimeException e) {
            callback.onFailed(HttpCode.CLIENT_CODE_OSS_UPLOAD_FAILED, e.getMessage());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(HttpCode.CLIENT_CODE_OSS_UPLOAD_FAILED, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        callback.onUploaded(path);
                    } else {
                        callback.onFailed(HttpCode.CLIENT_CODE_OSS_UPLOAD_FAILED, response.code() + " " + response.message());
                    }
                } finally {
                    response.close();
                }
            }
        });
    }
}
