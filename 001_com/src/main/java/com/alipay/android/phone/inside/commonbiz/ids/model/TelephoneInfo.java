/*
 * Carries cellular details (connection state, carrier type, GSM cell list, CDMA cell, SIM
 * operator), set through the constructor and exposed read-only. The constructor leaves the GSM
 * field null for an empty list and the CDMA field null for a model failing isValidate, so
 * isVerifySuccess can treat null as absent.
 */
package com.alipay.android.phone.inside.commonbiz.ids.model;

import android.text.TextUtils;

import java.util.List;

public class TelephoneInfo {

    /**
     * local connection state
     */
    private String cellConn;
    /**
     * carrier type
     */
    private String cellType;

    /**
     * GSM info
     */
    private List<GsmModel> gsmModels;
    /**
     * CDMA info
     */
    private CdmaModel cdmaModel;

    /**
     * current carrier code
     */
    private String simOperator;

    public TelephoneInfo() {
    }

    public TelephoneInfo(String cellConn, String cellType, List<GsmModel> gsmModels,
            CdmaModel cdmaModel, String simOperator) {
        this.cellConn = cellConn;
        this.cellType = cellType;
        // An empty list is stored as null, which keeps the gsmModels == null test in
        // isVerifySuccess meaningful.
        if (gsmModels != null && !gsmModels.isEmpty()) {
            this.gsmModels = gsmModels;
        }
        if (cdmaModel != null && cdmaModel.isValidate()) {
            this.cdmaModel = cdmaModel;
        }
        this.simOperator = simOperator;
    }


    public String getCellConn() {
        return cellConn;
    }

    public String getCellType() {
        return cellType;
    }

    public List<GsmModel> getGsmModels() {
        return gsmModels;
    }


    public CdmaModel getCdmaModel() {
        return cdmaModel;
    }

    public String getSimOperator() {
        return simOperator;
    }


    public boolean isVerifySuccess() {
        // Passes if any one of the five fields holds data; for example, with only simOperator set
        // it still returns true.
        if (TextUtils.isEmpty(simOperator)
            && TextUtils.isEmpty(cellConn) && TextUtils.isEmpty(cellType)
            && gsmModels == null && cdmaModel == null) {
            return false;
        }
        return true;
    }

}
