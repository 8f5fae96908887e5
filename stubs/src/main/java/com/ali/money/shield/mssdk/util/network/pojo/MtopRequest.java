/* Stand-in for the security SDK's gateway request (com.ali.money.shield.mssdk.util.network.pojo.MtopRequest): an api of version 1.0 with the client and data it carries. See README. */
package com.ali.money.shield.mssdk.util.network.pojo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopRequest implements IMTOPDataObject {
    public String API_NAME;
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String client;
    public String data;

    public MtopRequest(String apiName) {
        this.API_NAME = apiName;
    }
}
