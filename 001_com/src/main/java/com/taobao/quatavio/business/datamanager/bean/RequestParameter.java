package com.taobao.quatavio.business.datamanager.bean;

import java.io.Serializable;

/**
 * Adds only Serializable; the request values live in the inherited paramMap.
 */
public class RequestParameter extends RequestParamterBase implements Serializable{

    /**
     * Whether a request to api must go without the device's position. MtopSDKHandler adds the
     * current "lng" and "lat" to the paramMap of every other request; no api of the app is barred,
     * so this answers false.
     */
    public static boolean prohibitLocation(String api) {
        return false;
    }
}
