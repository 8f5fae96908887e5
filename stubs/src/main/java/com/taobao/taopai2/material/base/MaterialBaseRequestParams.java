/* Stand-in for the video SDK's material service (com.taobao.taopai2.material.base): what every material request carries. See README. */
package com.taobao.taopai2.material.base;

import java.io.Serializable;

/**
 * The business line and scene a material request is made for and the client's material version;
 * {@link #getAPI()} names the gateway api the request goes to.
 */
public abstract class MaterialBaseRequestParams implements Serializable {

    /** The client's material version when the caller names none. */
    public static final int DEFUALT_CLIENTVER = 0;

    public String bizLine;
    public String bizScene;
    public int clientVer = DEFUALT_CLIENTVER;

    public abstract String getAPI();
}
