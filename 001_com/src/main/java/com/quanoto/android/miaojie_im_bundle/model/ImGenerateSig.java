package com.quanoto.android.miaojie_im_bundle.model;

/**
 * Answer of mtop.alibaba.mos.community.generateImSig: the signature with which the signed-in user
 * logs in to the IM service, and the IM application it belongs to.
 */
public class ImGenerateSig {
    private Boolean success;
    private String userSig;
    private int sdkAppId;

    /** True only when the server said so; a missing flag counts as a failure. */
    public Boolean getSuccess() {
        return success != null && success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public int getSdkAppId() {
        return sdkAppId;
    }

    public void setSdkAppId(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }
}
