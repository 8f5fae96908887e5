/* Stand-in for the app framework's HTTP adapter (com.quanoto.android.common.net), which the first commit does not hold: requests are fetched by DefaultHttpAdapter through the network SDK stand-in. */
package com.quanoto.android.common.net;

/** How a request ended: the status ("-1" when it never reached a server) and the body. */
public class Response {
    public String errorCode;
    public String errorMsg;
    public byte[] originalData;
}
