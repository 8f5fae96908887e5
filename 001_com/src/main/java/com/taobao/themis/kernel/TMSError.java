/*
 * A runtime exception of the container that carries an error code, plus a title and subtitle set
 * after construction. Only the three-argument constructor sets the code; the other two leave it
 * null. getErrorMsg returns the message passed to the constructor.
 */
package com.taobao.themis.kernel;

public class TMSError extends RuntimeException {
    private String errorCode;
    private String errorTitle;
    private String subTitle;

    /** An error with a code and a message. */
    public TMSError(String errorCode, String errorMsg, Throwable cause) {
        super(errorMsg, cause);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /** The message ({@link #getMessage()}). */
    public String getErrorMsg() {
        return getMessage();
    }

    public String getErrorTitle() {
        return errorTitle;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public TMSError(String message) {
        super(message);
    }

    public TMSError(String message, Throwable cause) {
        super(message, cause);
    }

}
