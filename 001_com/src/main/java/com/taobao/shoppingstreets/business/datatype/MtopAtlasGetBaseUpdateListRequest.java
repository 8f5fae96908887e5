package com.taobao.shoppingstreets.business.datatype;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks the update service for the updates of this app build: the device's SDK level, its network
 * type, the app group, the channel and the full app version.
 */
public class MtopAtlasGetBaseUpdateListRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.atlas.getBaseUpdateList";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String androidVersion = null;
    public int netStatus = 0;
    public String group = null;
    public String name = null;
    public String version = null;
}
