/* Stand-in for the Phenix image SDK (com.taobao.phenix.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.phenix.intf.event;

import com.taobao.phenix.intf.PhenixTicket;

/**
 * An image could not be loaded: the result code ({@link #NOT_FOUND} when the source does not exist
 * or cannot be read, {@link #DECODE_FAILED} when it is no image, {@link #NETWORK_FAILED} when an
 * HTTP fetch fails) and, for HTTP, the status.
 */
public class FailPhenixEvent extends PhenixEvent {
    public static final int NOT_FOUND = 404;
    public static final int DECODE_FAILED = -100;
    public static final int NETWORK_FAILED = -200;

    private int resultCode;
    private int httpCode;
    private String httpMessage;

    public FailPhenixEvent(PhenixTicket ticket) {
        super(ticket);
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public String getHttpMessage() {
        return httpMessage;
    }

    public void setHttpMessage(String httpMessage) {
        this.httpMessage = httpMessage;
    }
}
