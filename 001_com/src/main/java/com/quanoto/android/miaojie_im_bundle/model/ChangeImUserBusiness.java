package com.quanoto.android.miaojie_im_bundle.model;

/** Answer of the private-chat switch change: the server's total, as text. */
public class ChangeImUserBusiness {
    private String total;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
