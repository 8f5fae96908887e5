/*
 * Holds the parameters of the rights query: a fixed API name and version, ecode and session flags
 * that are both on, snapshot and mall ids that default to 0, and latitude and longitude as strings
 * that default to empty.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Api
 ** name: mtop.taobao.xlife.getRights
 ** version: 1.0
 */
public class MtopTaobaoXlifeGetRightsRequest implements IMTOPDataObject {

    //API名字
    public String API_NAME = "mtop.taobao.xlife.getRights";
    //API版本
    public String VERSION = "1.0";

    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

    public long snapshotId = 0;

    public long mallId = 0;

    public String lat = "";

    public String lng = "";


}
