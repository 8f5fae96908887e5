/*
 * Holds the four int counters returned by a consume call, with plain getters and setters and no
 * checks on the values.
 */
package com.taobao.wifi.wificonnect.mtop.dataobject.discharge;

import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlicomTaowifiTrafficConsumeResponseData implements IMTOPDataObject {
    /**
     * These fields match User's amount, freeAmount, totalAmount and retractAmount by name and
     * type, and each is 0 until set.
     */
    private int amount;
    private int freeAmount;
    private int totalAmount;
    private int retractAmount;

    public MtopAlicomTaowifiTrafficConsumeResponseData() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Setters store any int, including negatives, unchanged.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getFreeAmount() {
        return freeAmount;
    }

    public void setFreeAmount(int freeAmount) {
        this.freeAmount = freeAmount;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getRetractAmount() {
        return retractAmount;
    }

    public void setRetractAmount(int retractAmount) {
        this.retractAmount = retractAmount;
    }
}
