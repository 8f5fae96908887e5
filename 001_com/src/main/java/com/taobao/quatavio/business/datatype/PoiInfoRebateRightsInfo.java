/*
 * Adapts a POI's rebate right to IPayPromotionInfo the same way as the fast-pay right: name is the
 * title, timeZone the description, and valid the validity. The extra type field is not reachable
 * through the interface.
 */
package com.taobao.quatavio.business.datatype;

import com.taobao.quatavio.presenter.IPayPromotionInfo;

import java.io.Serializable;

public class PoiInfoRebateRightsInfo implements IPayPromotionInfo,Serializable{
    public boolean valid;
    public String name;
    public String timeZone;
    public int type;

    @Override
    public String getPromotionTitle() {
        return name;
    }

    @Override
    public String getPromotionDesc() {
        return timeZone;
    }

    @Override
    public boolean isValid() {
        return valid;
    }
}
