/*
 * Request data object for saving a member location; the upper-case fields name the API, its
 * version and its session and ecode flags, while the lower-case fields carry coordinates and
 * device identity.
 */
package com.quanoto.android.miaojie_compat.location.mtop;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopSaveNewLocationRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.mos.msc.member.location.save";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = true;

    public boolean NEED_SESSION = true;

    public double lng = 0;
    public double lat = 0;
    public String deviceId = "";
    public String userNumbId = null;
}
