/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.kit.api.network;

/** A request's answer: on success the parsed data, else the error code, message and parsed error body. */
public class CommonResponse<S, E> {
    public boolean success;
    public S successData;
    public E errorData;
    public String errorCode;
    public String errorMsg;
}
