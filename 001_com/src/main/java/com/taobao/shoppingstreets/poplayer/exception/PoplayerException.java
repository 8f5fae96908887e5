/*
 * Unchecked exception for pop-layer failures, with the four standard constructors that pass a
 * message, a cause, both or neither to RuntimeException.
 */
package com.taobao.shoppingstreets.poplayer.exception;

public class PoplayerException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public PoplayerException() {
        super();
    }

    public PoplayerException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public PoplayerException(String detailMessage) {
        super(detailMessage);
    }

    public PoplayerException(Throwable throwable) {
        super(throwable);
    }

}
