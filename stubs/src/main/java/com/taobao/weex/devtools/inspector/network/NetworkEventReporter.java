/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.devtools.inspector.network;

import java.io.IOException;

/**
 * Reports network traffic to the Weex dev tools (there are none here: nothing is reported). The
 * descriptions of requests and responses have both forms of their getters, each with a default.
 */
public interface NetworkEventReporter {
    /** The headers of a request or response. */
    interface InspectorHeaders {
    }

    /** A request. */
    interface InspectorRequest extends InspectorHeaders {
        default String id() {
            return null;
        }

        default String friendlyName() {
            return null;
        }

        default Integer friendlyNameExtra() {
            return null;
        }

        default String url() {
            return null;
        }

        default String method() {
            return null;
        }

        default byte[] body() throws IOException {
            return null;
        }

        default String getRequestId() {
            return id();
        }

        default String getFriendlyName() {
            return friendlyName();
        }

        default Integer getExtra() {
            return friendlyNameExtra();
        }

        default String getApiName() {
            return url();
        }

        default String getMethod() {
            return method();
        }

        default byte[] getBody() throws IOException {
            return body();
        }
    }

    /** A response. */
    interface InspectorResponse extends InspectorHeaders {
        default String requestId() {
            return null;
        }

        default String url() {
            return null;
        }

        default int statusCode() {
            return 0;
        }

        default String reasonPhrase() {
            return null;
        }

        default boolean connectionReused() {
            return false;
        }

        default int connectionId() {
            return 0;
        }

        default boolean fromDiskCache() {
            return false;
        }

        default String getRequestId() {
            return requestId();
        }

        default String getApiName() {
            return url();
        }

        default int getResponseCode() {
            return statusCode();
        }

        default String getRetCode() {
            return null;
        }

        default boolean isCached() {
            return fromDiskCache();
        }

        default int getRetryCount() {
            return 0;
        }

        default boolean isFromCache() {
            return fromDiskCache();
        }
    }
}
