/* Stand-in for the old api-request client (android.taobao.apirequest.*): calls answered from the mtop answer folder, see ApiRequestMgr. */
package android.taobao.apirequest;

import android.os.Handler;
import android.os.Looper;

import mtopsdk.mtop.intf.Mtop;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the old url-style mtop calls. Nothing leaves the app: a call's "api" and "v" parameters
 * (from the url's query or the post data) name its answer file in the mtop answer folder
 * ({@link Mtop#answerFile}: system property "mtop.answers", file "api_v.json"); the file's bytes are
 * the answer (result code 200). With no file the answer has result code {@link #NO_NETWORK} and no
 * bytes, the failure the callers handle.
 * Asynchronous answers arrive on the main thread.
 */
public class ApiRequestMgr {

    public static final int NO_NETWORK = -200;

    private static final ApiRequestMgr INSTANCE = new ApiRequestMgr();

    private int timeout;
    private int retryTime;
    private int spanTime;

    public static ApiRequestMgr getInstance() {
        return INSTANCE;
    }

    public void setTimeout(int timeout, int retryTime, int spanTime) {
        this.timeout = timeout;
        this.retryTime = retryTime;
        this.spanTime = spanTime;
    }

    public ApiID asyncConnect(String url, AsyncDataListener listener) {
        return asyncConnect(url, listener, null);
    }

    public ApiID asyncConnect(String url, final AsyncDataListener listener, ApiProperty property) {
        final ApiID apiID = new ApiID(url);
        final ApiResult result = syncConnect(url, property);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!apiID.cancelled) {
                    listener.onDataArrive(result);
                }
            });
        }
        return apiID;
    }

    public boolean cancelConnect(ApiID apiID) {
        if (apiID == null) {
            return false;
        }
        apiID.cancelled = true;
        return true;
    }

    public ApiResult syncConnect(String url, ApiProperty property) {
        Map<String, String> params = new HashMap<>();
        if (url != null && url.indexOf('?') >= 0) {
            parseForm(url.substring(url.indexOf('?') + 1), params);
        }
        if (property != null && property.getPostData() != null) {
            parseForm(new String(property.getPostData(), StandardCharsets.UTF_8), params);
        }
        File file = params.get("api") == null ? null : Mtop.answerFile(params.get("api"), params.get("v"));
        if (file != null && file.isFile()) {
            try {
                return new ApiResult(200, "OK", Files.readAllBytes(file.toPath()));
            } catch (IOException e) {
                // answered as no network below
            }
        }
        return new ApiResult(NO_NETWORK, "no network", null);
    }

    /** The connector's own parse of the answer to its url (it may throw its own errors). */
    public Object syncConnect(ConnectorHelper connector, ApiProperty property) {
        ApiResult result = syncConnect(connector.getApiUrl(), property);
        return connector.syncPaser(result.bytedata);
    }

    private static void parseForm(String form, Map<String, String> into) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            try {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // a pair that is no form text names nothing
            }
        }
    }
}
