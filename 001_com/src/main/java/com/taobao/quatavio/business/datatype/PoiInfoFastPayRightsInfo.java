/*
 * Exposes a POI's fast-pay right through IPayPromotionInfo. The title is name, the description is
 * timeZone, and validity is the valid flag.
 */
package com.taobao.quatavio.business.datatype;

import com.taobao.quatavio.presenter.IPayPromotionInfo;

import java.io.Serializable;

public class PoiInfoFastPayRightsInfo implements IPayPromotionInfo,Serializable {
    public boolean valid;
    public String timeZone;
    public String name;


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
