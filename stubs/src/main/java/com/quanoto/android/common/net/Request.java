/* Stand-in for the app framework's HTTP adapter (com.quanoto.android.common.net), which the first commit does not hold: downloads are not made (see README), so every request ends as failed. */
package com.quanoto.android.common.net;

/** An HTTP request: where to and with which method. */
public class Request {
    public String url;
    public String method;
}
