/* Stand-in for the page debugging kit (com.alibaba.android.hdk.ext): keeps what pages report. See README. */
package com.alibaba.android.hdk.ext;

/** Hears each request a page records. */
public interface NetworkRequestListener {
    void onRequest(NetworkRequest request);
}
