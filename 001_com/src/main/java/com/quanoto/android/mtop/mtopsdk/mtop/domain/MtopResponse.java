package com.quanoto.android.mtop.mtopsdk.mtop.domain;

/** The app's name for an mtop answer; the app's Mtop answers into this type. */
public class MtopResponse extends mtopsdk.mtop.domain.MtopResponse {

    public MtopResponse() {
    }

    public MtopResponse(String retCode, String retMsg) {
        super(retCode, retMsg);
    }

    public MtopResponse(String api, String v, String retCode, String retMsg) {
        super(api, v, retCode, retMsg);
    }
}
