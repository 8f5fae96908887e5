/*
 * Builds and caches the shared OkHttp call factory for the mtop network layer, and a cached
 * User-Agent string. getInstance lazily builds one client from newClientBuilder. newClientBuilder
 * copies the replaceable base builder and adds 10-second timeouts, the shared dispatcher and
 * connection pool, a catch-all interceptor and the monitoring interceptors. The shared client is
 * built on the first getInstance call, so setBaseBuilder must run before then for that client to
 * see it. getUserAgent joins device and app fields, URL-encodes most of them and keeps the result.
 */
package com.quanoto.android.mtop.mtopsdk.network.impl.ok;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.efs.sdk.net.OkHttpInterceptor;
import com.efs.sdk.net.OkHttpListener;
import com.efs.sdk.net.RUMInterceptor;
import com.quanoto.android.common.cloudcapture.CloudCaptureInterceptor;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OKHttpFactory {
    /**
     * Seconds, used for the connect, read and write timeouts in newClientBuilder.
     */
    private static final int DEFAULT_TIME_OUT = 10;

    /**
     * Set once by getInstance under the class lock and never replaced, so later setBaseBuilder
     * calls do not reach it.
     */
    private static Call.Factory callInstance;
    /**
     * Template that builder() copies; setBaseBuilder rejects null, so this is never null.
     */
    private static OkHttpClient.Builder baseBuilder;

    // 基本所有接口共用一个 Dispatcher（控制并发的策略：最大并发网络请求数，同一host请求数）
    private static final Dispatcher dispatcher;

    // 基本所有接口共用一个 连接池（socket连接缓存）
    private static final ConnectionPool pool;

    /**
     * Empty body for stub responses.
     */
    public static final ResponseBody EMPTY_BODY = ResponseBody.create(null, new byte[0]);


    static {
        baseBuilder = new OkHttpClient().newBuilder();

        dispatcher = new Dispatcher();
        // Allows at most 7 concurrent calls to any one host; the overall limit stays at the
        // Dispatcher default. Every builder from newClientBuilder shares this dispatcher, so the
        // cap covers all those clients together.
        dispatcher.setMaxRequestsPerHost(7);

        pool = new ConnectionPool();
    }

    /**
     * Synchronized so that concurrent first calls create only one client.
     */
    public synchronized static Call.Factory getInstance() {
        if (callInstance == null) {
            callInstance = new Call.Factory() {
                // Built once, when the anonymous factory is created, and reused for every newCall.
                final OkHttpClient okHttpClient = configure(newClientBuilder(true, false));

                @Override
                public Call newCall(Request request) {
                    return okHttpClient.newCall(request);
                }
            };
        }
        return callInstance;
    }

    private static OkHttpClient configure(OkHttpClient.Builder builder) {
        return builder.build();
    }

    /**
     * 修改基础builder
     */
    public static void setBaseBuilder(OkHttpClient.Builder builder) {
        // Rejecting null here stops builder() from failing later, far from the real cause.
        if (builder == null) {
            throw new NullPointerException("builder == null");
        }
        // Only clients built after this call use the new builder; the factory from getInstance
        // keeps what it was built with.
        baseBuilder = builder;
    }

    /**
     * 基于基础builder创建新的builder，共用 Dispatcher 和连接池，并添加超时与各拦截器
     *
     * @return 新的builder
     */
    public static OkHttpClient.Builder newClientBuilder(boolean isSsl, boolean isProxy) {
        // builder() returns a fresh copy, so these settings never change baseBuilder itself.
        final OkHttpClient.Builder builder = builder()
                .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .dispatcher(dispatcher)
                .connectionPool(pool)
                .addInterceptor(new Interceptor() { // 兜底拦截器
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        // Any Exception from the rest of the chain, IOException included, is
                        // caught and replaced below by a 400 response with message "stub" and an
                        // empty body. For those failures the okhttp Callback gets onResponse, not
                        // onFailure.
                        try {
                            return chain.proceed(chain.request());
                        } catch (Exception exp) {
                            // fall through to a stub response
                        }
                        // EMPTY_BODY has no content type and zero bytes, and every stub response
                        // shares it.
                        return new Response.Builder()
                                .request(chain.request())
                                .protocol(Protocol.HTTP_1_1)
                                .code(400)
                                .message("stub")
                                .body(EMPTY_BODY)
                                .build();
                    }
                });

        // Applies only when the running application is flagged debuggable; a null application
        // counts as not debuggable.
        if (appDebuggable()) {
            setUnsafeSSL(builder);
        }

        // Added after the catch-all interceptor, so failures raised here or in later interceptors
        // also turn into the stub response.
        builder.addInterceptor(new CloudCaptureInterceptor());

        // The event listener gets OkHttp call events. RUMInterceptor runs as an application
        // interceptor, once per call. OkHttpInterceptor is a network interceptor, so it sees each
        // network request, redirects included.
        builder.eventListenerFactory(OkHttpListener.get());
        builder.addInterceptor(new RUMInterceptor());
        builder.addNetworkInterceptor(new OkHttpInterceptor());

        return builder;
    }

    /**
     * 使用系统默认的证书校验（仅在可调试包中使用）
     *
     * @param builder builder to configure
     */
    private static void setUnsafeSSL(OkHttpClient.Builder builder) {
        // Any exception leaves the builder's SSL settings as they were.
        try {
            // Use the platform's default trust manager
            final TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            // Without an X509 trust manager there is nothing to pass to sslSocketFactory, so the
            // builder is left untouched.
            if (trustManager == null) {
                return;
            }

            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[] { trustManager }, null);
            // Create an ssl socket factory with the default trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // OkHttp needs the trust manager next to the factory, and it is the same one the
            // SSLContext was initialized with.
            builder.sslSocketFactory(sslSocketFactory, trustManager);
        } catch (Exception ignored) {

        }
    }

    private static boolean appDebuggable() {
        // This can be null before the application is set up, and then the method returns false.
        Context context = IntimeRuntime.getApplication();
        return (context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    private static OkHttpClient.Builder builder() {
        // Building a client and calling newBuilder gives an independent copy, so changes to the
        // returned builder do not leak into baseBuilder.
        return baseBuilder.build().newBuilder();
    }


    /**
     * Cached user agent string.
     */
    private static String agent = null;

    /**
     * Builds the user agent string, stripping any non-ASCII chars.
     *
     * @return user agent string
     */
    public synchronized static String getUserAgent() {
        // Computed once under the class lock; every later call returns the cached string.
        if (agent == null) {
            // Each field except the package name and the SDK level has whitespace turned into
            // underscores and is then URL-encoded, so a model "Pixel 7" becomes "Pixel_7". The
            // final replaceAll drops any character outside printable ASCII 0x20 to 0x7E.
            agent =
                    String.format(
                            "Rajax/1 %s/%s Android/%s Display/%s %s/%s ID/%s; KERNEL_VERSION:%s API_Level:%s",
                            encodeHeader(Build.MODEL),
                            encodeHeader(Build.PRODUCT),
                            encodeHeader(Build.VERSION.RELEASE),
                            encodeHeader(Build.DISPLAY),
                            IntimeRuntime.getApplication().getPackageName(),
                            appVersionName(),
                            encodeHeader(Build.ID),
                            encodeHeader(System.getProperty("os.version")),
                            Build.VERSION.SDK_INT
                    ).replaceAll("[^\\x20-\\x7e]", "");
        }
        return agent;
    }

    private static String appVersionName() {
        // A null version name gives an empty field, not the text "null".
        String name = IntimeRuntime.getVersionName();
        return name == null ? "" : encodeHeader(name);
    }

    /**
     * URL-encode a value for use in the user agent header.
     *
     * @param header value to encode
     * @return encoded value, or an empty string if encoding fails
     */
    private static String encodeHeader(String header) {
        try {
            // Spaces are already underscores, so no "+" comes from spaces; characters such as "/"
            // become percent escapes like %2F.
            return URLEncoder.encode(removeSpace(header), "UTF-8");
        } catch (UnsupportedEncodingException neverHappened) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            return "";
        }
    }
    /**
     * Remove the space and transform into "_".
     *
     * @param s string to be processed
     * @return string without space.
     */
    private static String removeSpace(String s) {
        // Each run of whitespace, tabs and newlines included, becomes a single underscore: "a  b"
        // becomes "a_b".
        return s.replaceAll("\\s+", "_");
    }
}
