/*
 * Event with two shapes chosen by constructor: a UI refresh carrying calorie amount, ingot amount
 * and KaluliInfo, or a status report carrying one int. The type field records which constructor
 * ran, and toString prints only the fields that shape sets.
 */
package com.taobao.quatavio.kaluli;

import com.taobao.quatavio.business.datatype.UploadKaluliResult;

import java.io.Serializable;

public class KaluliEvent implements Serializable {
    /**
     * Type codes: 0 marks the amounts-and-info form, 1 the status-only form.
     */
    public static final int RefreshUIType = 0;
    public static final int SendStatus = 1;
    public int type;
    public int kaluliAmount;
    public int yuanbaoAmount;
    public UploadKaluliResult.KaluliInfo kaluliInfo;
    public int status;

    /**
     * Builds a refresh event; status stays 0.
     */
    public KaluliEvent(int kaluliAmount, int yuanbaoAmount, UploadKaluliResult.KaluliInfo kaluliInfo) {
        type = RefreshUIType;
        this.kaluliAmount = kaluliAmount;
        this.yuanbaoAmount = yuanbaoAmount;
        this.kaluliInfo = kaluliInfo;
    }

    /**
     * Builds a status event; the amounts stay 0 and kaluliInfo null.
     */
    public KaluliEvent(int status) {
        type = SendStatus;
        this.status = status;
    }

    @Override
    public String toString() {
        if (type == RefreshUIType) {
            return "KaluliEvent{" +
                    "type=" + type +
                    ", kaluliAmount=" + kaluliAmount +
                    ", yuanbaoAmount=" + yuanbaoAmount +
                    ", kaluliInfo=" + kaluliInfo +
                    '}';
        } else {
            return "KaluliEvent{" +
                    "status=" + status +
                    '}';
        }
    }
}
