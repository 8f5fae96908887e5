/* Stand-in for the network SDK (anetwork.*): each request is sent with the platform's URLConnection; a fetch that fails is answered with the no-network status. See anetwork.channel.degrade.DegradableNetwork. */
package anetwork.channel.degrade;

import android.content.Context;
import android.os.Handler;

import anetwork.channel.Header;
import anetwork.channel.Network;
import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.NetworkListener;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.entity.BodyEntry;
import anetwork.channel.statist.StatisticData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The network SDK's client. A request is sent with the platform's {@link URLConnection} (http,
 * https, file and any other scheme it reads) with its method, headers and body, and answered with
 * the status, headers and body that came back. Connecting and reading each give up after a few
 * seconds. A fetch that fails (a bad URL, an address that can't be reached, a broken read) is
 * answered with {@link #NO_NETWORK} ("no network"), the failure the callers already handle (a
 * status other than 200).
 * <p>
 * An asynchronous request tells its listener, in this order: the status and headers
 * (ResponseCodeListener), each piece of the body (ProgressListener), the whole body as a stream
 * (InputStreamListener) and the end (FinishListener); a failed fetch tells only the end. They are
 * told on the given handler, or else on the request's background thread.
 */
public class DegradableNetwork implements Network {

    /** The status of a request whose fetch failed. */
    public static final int NO_NETWORK = -200;
    public static final String NO_NETWORK_DESC = "no network";

    private static final int CONNECT_TIMEOUT_MS = 3000;
    private static final int READ_TIMEOUT_MS = 5000;

    private static final ExecutorService SENDER = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "anet-standin");
        t.setDaemon(true);
        return t;
    });

    protected final Context context;

    public DegradableNetwork(Context context) {
        this.context = context;
    }

    @Override
    public Response syncSend(Request request, Object requestContext) {
        return send(request, requestContext, null, null);
    }

    @Override
    public Future<Response> asyncSend(final Request request, final Object requestContext, final Handler handler,
                                      final NetworkListener listener) {
        return SENDER.submit(() -> send(request, requestContext, handler, listener));
    }

    /** Runs the listener's call on the handler, or here when there is none. */
    private static void tell(Handler handler, Runnable call) {
        if (handler != null) {
            handler.post(call);
        } else {
            call.run();
        }
    }

    private Response send(Request request, final Object requestContext, Handler handler, final NetworkListener listener) {
        final SentResponse response = new SentResponse();
        try {
            fetch(request, requestContext, handler, listener, response);
        } catch (Exception e) {
            response.statusCode = NO_NETWORK;
            response.desc = NO_NETWORK_DESC;
            response.bytedata = null;
            response.headers = Collections.emptyMap();
            response.error = e;
        }
        if (listener instanceof NetworkCallBack.FinishListener) {
            tell(handler, () -> ((NetworkCallBack.FinishListener) listener).onFinished(
                    new NetworkEvent.FinishEvent(response.statusCode, response.desc,
                            response.statisticData, requestContext), requestContext));
        }
        return response;
    }

    private static void fetch(Request request, final Object requestContext, Handler handler,
                              final NetworkListener listener, SentResponse response) throws IOException {
        URL url = request == null ? null : request.getURL();
        if (url == null) {
            throw new IOException("no valid URL in " + request);
        }
        URLConnection connection = url.openConnection();
        connection.setConnectTimeout(request.getConnectTimeout() > 0 ? request.getConnectTimeout() : CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(request.getReadTimeout() > 0 ? request.getReadTimeout() : READ_TIMEOUT_MS);
        connection.setUseCaches(false);
        String method = request.getMethod() == null ? "GET" : request.getMethod().toUpperCase();
        HttpURLConnection http = connection instanceof HttpURLConnection ? (HttpURLConnection) connection : null;
        if (http != null) {
            http.setRequestMethod(method);
            http.setInstanceFollowRedirects(request.getFollowRedirects());
        }
        if (request.getHeaders() != null) {
            for (Header header : request.getHeaders()) {
                connection.addRequestProperty(header.getName(), header.getValue());
            }
        }
        BodyEntry body = request.getBodyEntry();
        if (body != null && ("POST".equals(method) || "PUT".equals(method))) {
            if (body.getContentType() != null && connection.getRequestProperty("Content-Type") == null) {
                connection.setRequestProperty("Content-Type", body.getContentType());
            }
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                body.writeTo(out);
            }
        }
        connection.connect();

        final int code = http != null ? http.getResponseCode() : 200;
        final Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            if (field.getKey() != null) {
                headers.put(field.getKey(), field.getValue());
            }
        }
        response.statusCode = code;
        response.desc = http != null && http.getResponseMessage() != null ? http.getResponseMessage() : "OK";
        response.headers = headers;
        if (listener instanceof NetworkCallBack.ResponseCodeListener) {
            tell(handler, () -> ((NetworkCallBack.ResponseCodeListener) listener).onResponseCode(code, headers, requestContext));
        }

        final int total = connection.getContentLength();
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        InputStream in = http != null && code >= 400 ? http.getErrorStream() : connection.getInputStream();
        if (in != null) {
            try {
                byte[] buffer = new byte[8192];
                int index = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    whole.write(buffer, 0, n);
                    if (listener instanceof NetworkCallBack.ProgressListener) {
                        final NetworkEvent.ProgressEvent piece = new NetworkEvent.ProgressEvent(
                                index++, n, total, Arrays.copyOf(buffer, n), response.desc);
                        tell(handler, () -> ((NetworkCallBack.ProgressListener) listener).onDataReceived(piece, requestContext));
                    }
                }
            } finally {
                in.close();
            }
        }
        response.bytedata = whole.toByteArray();
        if (listener instanceof NetworkCallBack.InputStreamListener) {
            final ParcelableInputStream stream = new BodyStream(response.bytedata);
            tell(handler, () -> ((NetworkCallBack.InputStreamListener) listener).onInputStreamGet(stream, requestContext));
        }
    }

    /** A body already read, given as a stream. */
    private static final class BodyStream implements ParcelableInputStream {
        private final ByteArrayInputStream in;
        private final int length;

        BodyStream(byte[] data) {
            in = new ByteArrayInputStream(data);
            length = data.length;
        }

        @Override
        public int length() {
            return length;
        }

        @Override
        public int readByte() {
            return in.read();
        }

        @Override
        public int read(byte[] buffer) {
            return in.read(buffer, 0, buffer.length);
        }

        @Override
        public void close() {
        }
    }

    /** The answer to a request, as the fetch found it. */
    private static final class SentResponse implements Response {
        private final StatisticData statisticData = new StatisticData();
        int statusCode;
        String desc;
        byte[] bytedata;
        Map<String, List<String>> headers = Collections.emptyMap();
        Throwable error;

        @Override
        public int getStatusCode() {
            return statusCode;
        }

        @Override
        public String getDesc() {
            return desc;
        }

        @Override
        public byte[] getBytedata() {
            return bytedata;
        }

        @Override
        public Map<String, List<String>> getConnHeadFields() {
            return headers;
        }

        @Override
        public Throwable getError() {
            return error;
        }

        @Override
        public StatisticData getStatisticData() {
            return statisticData;
        }
    }
}
