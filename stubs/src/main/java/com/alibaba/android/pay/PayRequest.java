/* Stand-in for the Ali pay SDK (com.alibaba.android.pay.*): every payment answers unpaid ("cancel") unless a test sets another result. See README. */
package com.alibaba.android.pay;

/** A payment the cashier server has prepared: where to go after it, and the channel's parameters. */
public class PayRequest {

    private boolean succeeded;
    private String errorCode;
    private String errorMessage;
    private String actionParams;
    private String nextAction;
    private String userTrackParams;
    private String successReturnUrl;
    private String failReturnUrl;
    private String unknownReturnUrl;

    public boolean isSucceeded() {
        return succeeded;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getActionParams() {
        return actionParams;
    }

    public void setActionParams(String actionParams) {
        this.actionParams = actionParams;
    }

    public String getNextAction() {
        return nextAction;
    }

    public String getUserTrackParams() {
        return userTrackParams;
    }

    public String getSuccessReturnUrl() {
        return successReturnUrl;
    }

    public void setSuccessReturnUrl(String successReturnUrl) {
        this.successReturnUrl = successReturnUrl;
    }

    public String getFailReturnUrl() {
        return failReturnUrl;
    }

    public void setFailReturnUrl(String failReturnUrl) {
        this.failReturnUrl = failReturnUrl;
    }

    public String getUnknownReturnUrl() {
        return unknownReturnUrl;
    }
}
