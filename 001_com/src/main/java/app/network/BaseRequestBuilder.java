package app.network;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An interceptor that adds headers to every request: it gathers the request's parameters (query
 * parameters and form fields) sorted by name, lets {@link #normalizeParams} adjust them, and sets
 * each entry that {@link #buildHeaders} returns as a header.
 */
public abstract class BaseRequestBuilder<T extends BaseRequestBuilder<T>> implements Interceptor {

    /** The headers for a request with these (sorted) parameters. */
    public abstract HashMap buildHeaders(TreeMap requestParams);

    /** The parameters as they enter {@link #buildHeaders}. */
    public abstract TreeMap<String, String> normalizeParams(TreeMap<String, String> params);

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        TreeMap<String, String> params = new TreeMap<>();
        HttpUrl url = request.url();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        if (request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            for (int i = 0; i < form.size(); i++) {
                params.put(form.name(i), form.value(i));
            }
        }
        HashMap headers = buildHeaders(normalizeParams(params));
        Request.Builder builder = request.newBuilder();
        if (headers != null) {
            for (Object o : headers.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                if (e.getKey() != null && e.getValue() != null) {
                    builder.header(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
        }
        return chain.proceed(builder.build());
    }
}
