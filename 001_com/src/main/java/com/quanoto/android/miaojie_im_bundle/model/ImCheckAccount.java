package com.quanoto.android.miaojie_im_bundle.model;

/** Answer of the IM account check: whether the users asked about have IM accounts. */
public class ImCheckAccount {
    private boolean success;

    public ImCheckAccount() {
    }

    public ImCheckAccount(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
