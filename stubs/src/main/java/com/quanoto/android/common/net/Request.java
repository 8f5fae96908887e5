/* Stand-in for the app framework's HTTP adapter (com.quanoto.android.common.net), which the first commit does not hold: requests are fetched by DefaultHttpAdapter through the network SDK stand-in. */
package com.quanoto.android.common.net;

/** An HTTP request: where to and with which method. */
public class Request {
    public String url;
    public String method;
}
