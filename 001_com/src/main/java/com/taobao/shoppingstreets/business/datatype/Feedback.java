/*
 * Serializable holder for one buyer rating and its order context, with no behavior of its own. The
 * nested RateImage and RateItem types serve only as the element types of the rateImages and
 * rateItems lists.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.List;
import com.taobao.quatavio.business.datatype.SKU;

/**
 * 买家评价
 */

public class Feedback implements Serializable {

    public static class RateImage implements Serializable {
        public String imageUrl;
    }

    public static class RateItem implements Serializable {
        public String rateId;
        public String rateValue;
    }

    public long rateId;
    public int status;
    public String logo;
    public String mallId;
    public String userLogo;
    public String itemCount;
    public List<RateItem> rateItems;
    public String parentTradeNo;
    public SKU skuInfo;
    public String rateText;
    public List<RateImage> rateImages;
    public List<String> titles;
    public String rateTime;
    public boolean publish;
    public boolean reply;
    public String tradeNo;
    public String userNick;
    public String hasChild;



}
