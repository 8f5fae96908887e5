/* Stand-in for the edge security SDK's exception (com.alipay.edge.face.EdgeException). See README. */
package com.alipay.edge.face;

/** A failure of the edge security engine: an error code and a message. */
public class EdgeException extends Exception {

    private final int errorCode;
    private final String errorMessage;

    public EdgeException(int errorCode, String errorMessage) {
        super(errorCode + ": " + errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
