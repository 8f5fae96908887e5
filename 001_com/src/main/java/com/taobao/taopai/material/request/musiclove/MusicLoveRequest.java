/*
 * Holds the API name, version and flags of the like call together with its parameters: business
 * line, scene, client version, music id and vendor type. Each parameter is filled through its own
 * setter, and none has a getter.
 */
package com.taobao.taopai.material.request.musiclove;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The gateway request that marks a music (id, vendor) as liked by the signed-in user.
 */
public class MusicLoveRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.alibaba.tspeditor.videomaterial.music.love";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    /**
     * True here because a like belongs to the signed-in user; the report and address requests set
     * it to false.
     */
    private boolean NEED_SESSION = true;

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
