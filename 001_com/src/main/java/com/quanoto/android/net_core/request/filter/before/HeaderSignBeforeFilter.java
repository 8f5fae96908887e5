package com.quanoto.android.net_core.request.filter.before;

import com.quanoto.android.net_core.request.RequestContext;

/**
 * Signs each request before it goes out, with the builder the app sets (one for all requests).
 * Without a builder requests go unsigned.
 */
public class HeaderSignBeforeFilter {

    /** Adds the signature headers to the request's headers. */
    public interface IHeaderSignBuilder {
        void build(RequestContext context);
    }

    private static final HeaderSignBeforeFilter INSTANCE = new HeaderSignBeforeFilter();

    private volatile IHeaderSignBuilder headerSignBuilder;

    public static HeaderSignBeforeFilter getInstance() {
        return INSTANCE;
    }

    public void setHeaderSignBuilder(IHeaderSignBuilder builder) {
        this.headerSignBuilder = builder;
    }

    public IHeaderSignBuilder getHeaderSignBuilder() {
        return headerSignBuilder;
    }

    /** Runs the builder on the request, if one is set. */
    public void filter(RequestContext context) {
        IHeaderSignBuilder builder = headerSignBuilder;
        if (builder != null && context != null) {
            builder.build(context);
        }
    }
}
