/*
 * Builds OkHttp clients that share one Dispatcher and one ConnectionPool, starting from a
 * replaceable base builder. newClientBuilder applies 10-second connect, read and write timeouts
 * and an interceptor that turns a SecurityException into a placeholder 400 response. In debuggable
 * builds it also sets a TLS socket factory built on the platform default trust manager.
 * createOkHttpFactory wraps one such client in a Call.Factory, and getUserAgent builds and caches
 * a User-Agent string from device, OS and app details.
 */
package com.quanoto.android.net_core.request;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.quanoto.android.net_core.request.cfg.PRequestCfg;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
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

public class OkHttpFactory {

    /**
     * Measured in seconds and used for the connect, read and write timeouts alike.
     */
    private static final int DEFAULT_TIME_OUT = 10;
    /**
     * Template for every builder. builder() builds a client from it and copies that, so
     * setBaseBuilder affects only builders created afterwards.
     */
    private static OkHttpClient.Builder baseBuilder = new OkHttpClient().newBuilder();
    /**
     * Filled by getUserAgent on first use and guarded by that method's lock.
     */
    private static String agent = null;//客户端标识

    /**
     * Shared zero-length body with no media type, used by the placeholder response.
     */
    public static final ResponseBody EMPTY_BODY = ResponseBody.create(null, new byte[0]);
    /**
     * 共享的Dispatcher
     */
    private static final Dispatcher dispatcher = new Dispatcher();
    static {
        // Limits concurrently running calls per host to 7 across every client built here, since
        // they all share this dispatcher.
        dispatcher.setMaxRequestsPerHost(7);
    }

    /**
     * 连接池
     */
    private static final ConnectionPool pool = new ConnectionPool();

    /**
     * 创建网络请求的Client
     */
    public static Call.Factory createOkHttpFactory(final PRequestCfg cfg) {
        return new Call.Factory() {
                // Built once when the factory object is created; every newCall reuses this client,
                // and with it the shared dispatcher and pool.
                OkHttpClient okHttpClient = configure(newClientBuilder(true, false), cfg);

                @Override
                public Call newCall(Request request) {
                    return okHttpClient.newCall(request);
                }
        };
    }

    /**
     * 由Builder生成OkHttpClient
     */
    private static OkHttpClient configure(OkHttpClient.Builder builder, PRequestCfg cfg) {
        return builder.build();
    }

    /**
     * 替换基础Builder
     */
    public static void setBaseBuilder(OkHttpClient.Builder builder) {
        if (builder == null) {
            throw new NullPointerException("builder == null");
        }
        baseBuilder = builder;
    }

    public static OkHttpClient.Builder newClientBuilder(boolean retryOnConnectionFailure, boolean oneRequest) {
        OkHttpClient.Builder builder = builder()
                // 设置超时时间
                .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                // 使用共享Dispatcher
                .dispatcher(dispatcher)
                // 使用共享连接池
                .connectionPool(pool)
                // SecurityException时返回占位响应
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // A SecurityException from the chain becomes a 400 response with message
                        // "stub" and an empty body, so callers see an HTTP error instead of an
                        // exception. IOExceptions still propagate.
                        try {
                            return chain.proceed(chain.request());
                        } catch (SecurityException e) {
                            return new Response.Builder()
                                    .request(chain.request())
                                    .protocol(Protocol.HTTP_1_1)
                                    .code(400)
                                    .message("stub")
                                    .body(EMPTY_BODY)
                                    .build();
                        }
                    }
                });
        // Checked each time a builder is created; a null application counts as not debuggable.
        if (appDebuggable()) {
            setUnsafeSSL(builder);
        }
        return builder;
    }

    private static void setUnsafeSSL(OkHttpClient.Builder builder) {
        try {
            // Initializing the factory with a null KeyStore selects the platform's default trusted
            // certificates, and the first X509TrustManager found is used.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager x509TrustManager = null;
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    x509TrustManager = (X509TrustManager) trustManager;
                    break;
                }
            }
            // Without an X509 trust manager, or if any step throws, the builder keeps its existing
            // TLS settings.
            if (x509TrustManager == null) {
                return;
            }
            sslContext.init(null, new TrustManager[]{x509TrustManager}, null);
            builder.sslSocketFactory(sslContext.getSocketFactory(), x509TrustManager);
        } catch (Exception e) {
        }
    }

    /**
     * 当前应用是否为可调试包
     */
    private static boolean appDebuggable() {
        Context context = IntimeRuntime.getApplication();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }


    /**
     * 只进行一次拷贝操作，复用连接池
     */
    private static OkHttpClient.Builder builder() {
        // Building and re-copying gives each caller an independent builder, while objects such as
        // the pool stay shared.
        return baseBuilder.build().newBuilder();
    }

    

    /**
     * 创建User-Agent标识信息
     */
    public static synchronized String getUserAgent() {
        if (agent == null) {
            // Device fields go through encodeHeader, while the package name and SDK level are
            // inserted as is. The final regex removes any character outside printable ASCII 0x20
            // to 0x7E.
            agent = String.format("Rajax/1 %s/%s Android/%s Display/%s %s/%s ID/%s; KERNEL_VERSION:%s API_Level:%s",
                    encodeHeader(Build.MODEL),
                    encodeHeader(Build.PRODUCT),
                    encodeHeader(Build.VERSION.RELEASE),
                    encodeHeader(Build.DISPLAY),
                    IntimeRuntime.getApplication().getPackageName(),
                    appVersionName(),
                    encodeHeader(Build.ID),
                    encodeHeader(System.getProperty("os.version")),
                    Build.VERSION.SDK_INT).replaceAll("[^\\x20-\\x7e]", "");
        }
        return agent;
    }

    /**
     * A missing version name yields an empty string instead of "null".
     */
    private static String appVersionName() {
        String name = IntimeRuntime.getVersionName();
        return name == null ? "" : encodeHeader(name);
    }

    /**
     * Whitespace runs become underscores before URL encoding; for example, "Model A  1" becomes
     * "Model_A_1". If UTF-8 were unsupported, the result would be empty.
     */
    private static String encodeHeader(String value) {
        try {
            return URLEncoder.encode(removeSpace(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private static String removeSpace(String value) {
        return value.replaceAll("\\s+", "_");
    }

 


}
