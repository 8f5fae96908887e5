package com.quanoto.android.miaojie_im_bundle.model;

/** Answer of the friend-info query: whether it succeeded and the friend's data in "model". */
public class ImFriendInfo {
    private boolean success;
    private ImFriendInfoModel model;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ImFriendInfoModel getModel() {
        return model;
    }

    public void setModel(ImFriendInfoModel model) {
        this.model = model;
    }
}
