/*
 * Rewrites the scheme, host and port of outgoing OkHttp requests from a named table of base URLs,
 * keeping path and query. A request picks its base URL with a single Domain-Name header. Without
 * one, a request with an empty host falls back to the globalDomainName entry. The shared instance
 * from getInstance exposes an interceptor that addInterceptor attaches to an OkHttpClient.Builder,
 * and every request through it passes processRequest.
 */
package app.network;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.cordova.LOG;

public final class RetrofitUrlManager {
    /**
     * 是否有Okhttp
     */
    public static final boolean HAS_OKHTTP;

    static {
        // Class.forName checks at runtime that OkHttp is present. If it is missing, the flag stays
        // false and the constructor throws IllegalStateException.
        boolean hasOkhttp = false;
        try {
            Class.forName("okhttp3.OkHttpClient");
            hasOkhttp = true;
        } catch (ClassNotFoundException e) {
        }
        HAS_OKHTTP = hasOkhttp;
    }

    /**
     * Raw map from a domain name to an HttpUrl. processRequest casts its values to HttpUrl and
     * uses the globalDomainName key as the default.
     */
    public final HashMap domainUrls = new HashMap();
    /**
     * 拦截器
     */
    public final Interceptor interceptor;

    public RetrofitUrlManager() {
        if (!HAS_OKHTTP) {
            throw new IllegalStateException("Must be dependency Okhttp");
        }
        // Created once per instance, the interceptor captures this manager, so it reads domainUrls
        // as it stands at each request.
        this.interceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // isEnabled always returns true, so every request takes the rewriting path.
                if (!isEnabled()) return chain.proceed(chain.request());
                return chain.proceed(processRequest(chain.request()));
            }
        };
    }

    public static final class Holder {
        public static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();
    }

    public final Request processRequest(Request request) {
        //从原始请求中解除Domain-Name的Header
        Request.Builder requestBuilder = request.newBuilder();
        List<String> domain = request.headers("Domain-Name");

        String headerDomainName = null;

        // More than one Domain-Name header throws IllegalArgumentException; a single one is read
        // back with header().
        if (domain != null && domain.size() != 0) {
            if (domain.size() > 1) {
                throw new IllegalArgumentException("Only one Domain-Name in the headers");
            }
            headerDomainName = request.header("Domain-Name");
        }
        HttpUrl newUrl = null;
        // A named header wins over the URL's own host. It is stripped even when the name is not in
        // the table; an unknown name leaves newUrl null, so the request goes out unchanged apart
        // from the removed header.
        if (!TextUtils.isEmpty(headerDomainName)) {
            HttpUrl httpUrl = (HttpUrl) domainUrls.get(headerDomainName);
            requestBuilder.removeHeader("Domain-Name");
            newUrl = httpUrl;
        } else {
            // Without a header, a non-empty host keeps the request's own URL, which the builder
            // below rebuilds unchanged. Only an empty host uses the global entry.
            if (!TextUtils.isEmpty(request.url().host())) {
                newUrl = request.url();
            } else {
                newUrl = (HttpUrl) domainUrls.get("globalDomainName");
            }
        }
        if (newUrl != null) {
            HttpUrl.Builder builder = request.url().newBuilder();
            //只替换 HttpUrl 的 scheme、host、port
            newUrl = builder.scheme(newUrl.scheme()).host(newUrl.host())
                    .port(newUrl.port()).build();
            LOG.d("RetrofitUrlManager", StringBuilderUtils.createBuilder("New Url is { ")
                    .append(newUrl.toString())
                    .append(" } , Old Url is { ")
                    .append(request.url().toString())
                    .append(" }").toString());
            return requestBuilder.url(newUrl).build();
        } else return requestBuilder.build();
    }

    public final boolean isEnabled() {
        return true;
    }

    public static final RetrofitUrlManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * HttpUrl.parse returns null for a string it cannot parse; that case becomes a
     * NullPointerException with the input as its message.
     */
    public static HttpUrl parseUrl(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new NullPointerException(url);
        }
        return httpUrl;
    }

    /**
     * Returns null until a globalDomainName entry is in the table.
     */
    public final HttpUrl getGlobalDomain() {
        return (HttpUrl) this.domainUrls.get("globalDomainName");
    }


    /**
     * Returns the same builder for chaining. As an application interceptor, it sees each request
     * before OkHttp's own network handling.
     */
    public final OkHttpClient.Builder addInterceptor(OkHttpClient.Builder builder) {
        return builder.addInterceptor(this.interceptor);
    }
}
