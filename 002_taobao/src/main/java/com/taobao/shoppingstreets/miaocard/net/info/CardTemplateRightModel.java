package com.taobao.shoppingstreets.miaocard.net.info;

import java.io.Serializable;
import java.util.List;

/** The rights a card level grants: current and past ones, and the level's amount in fen. */
public class CardTemplateRightModel implements Serializable {
    public long amount;
    public List<TemplateRight> cardTemplateRights;
    public List<TemplateRight> cardTemplateHistoryRights;

    /** One right of a card level. */
    public static class TemplateRight implements Serializable {
        public long rightsInstantId;
        public long rightsSnapShotId;
        public String name;
        public String subtitle;
        public String storeName;
        public String logoUrl;
        public String picUrl;
        public int surplusNum;
        public int totalNum;
        public int isNew;
        /** 1 when the right has expired. */
        public int isOverDue;
    }
}
