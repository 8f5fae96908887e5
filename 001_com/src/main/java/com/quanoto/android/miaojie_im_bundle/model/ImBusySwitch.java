/*
 * Wraps one package-visible boolean result that is false until it is set.
 */
package com.quanoto.android.miaojie_im_bundle.model;

public class ImBusySwitch {

    boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

}
