package com.taobao.shoppingstreets.miaocard.net.info;

import java.io.Serializable;
import java.util.List;

/** The rights a card holder has; rightsStatus tells which list they are. */
public class CardInstantRightModel implements Serializable {
    public int rightsStatus;
    public List<IntantRight> rightsList;

    /** One right held; type 1 basic, 2 daily. */
    public static class IntantRight implements Serializable {
        public long rightsInstantId;
        public int type;
        public String name;
        public String storeName;
        public String logoUrl;
        public String picUrl;
        public int isOverDue;
        /** 1 when the right has been used. */
        public int isUsed;
    }
}
