/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.engine.api.bridge.extension;


/** The answer of a mini-app bridge call: an error code and message, or data. */
public class BridgeResponse {
    public static final BridgeResponse SUCCESS = new BridgeResponse(0, "success");
    public static final BridgeResponse UNKNOWN_ERROR = new BridgeResponse(1, "unknown error");
    public static final BridgeResponse INVALID_PARAM = new BridgeResponse(2, "invalid parameter");
    public static final BridgeResponse FORBIDDEN_ERROR = new BridgeResponse(4, "forbidden");

    private final int errorCode;
    private final String errorMessage;

    public BridgeResponse(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
