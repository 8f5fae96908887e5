package com.quanoto.android.miaojie_im_bundle.model;

/**
 * The newer answer of the IM bundle's server calls: whether it succeeded, the error, and the payload in "model".
 */
public class BaseV2Model<T> {
    private boolean success;
    private String errorCode;
    private String errorMsg;
    private T model;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
    }
}
