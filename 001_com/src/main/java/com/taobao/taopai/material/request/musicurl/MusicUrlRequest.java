/*
 * Holds the API name, version and flags of the call that fetches one music's listen and download
 * addresses, plus business line, scene, client version, music id and vendor type, each set through
 * its own setter.
 */
package com.taobao.taopai.material.request.musicurl;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The gateway request for a music's listen and download addresses (id, vendor).
 */
public class MusicUrlRequest implements IMTOPDataObject {

    /**
     * The id and the vendor type together pick the music; an id alone is not enough.
     */
    private String API_NAME = "mtop.alibaba.tspeditor.videomaterial.music.getByIdAndType";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    /**
     * Addresses are fetched without a user session.
     */
    private boolean NEED_SESSION = false;

    private String bizLine;
    private String bizScene;
    private int clientVer;
    private String id;
    private int vendorType;

    public void setBizLine(String bizLine) {
        this.bizLine = bizLine;
    }

    public void setBizScene(String bizScene) {
        this.bizScene = bizScene;
    }

    public void setClientVer(int clientVer) {
        this.clientVer = clientVer;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVendorType(int vendorType) {
        this.vendorType = vendorType;
    }
}
