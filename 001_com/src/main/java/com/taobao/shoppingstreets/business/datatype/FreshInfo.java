/*
 * Serializable record of one feed entry: its id, text, a lastId and the poster's tbUserId, plus
 * nested author (UserDO) and point-of-interest (PoiInfo) data.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class FreshInfo implements Serializable {

    public long id;
    public String feedDesc;
    public long lastId;
    public long tbUserId;
    public UserDO userDO;
    public PoiInfo poiInfo;

    public static class UserDO {
        public long tbUserId;
        public String tjNick;
        public String logoUrl;
    }

    public static class PoiInfo {
        public String name;
    }
}
