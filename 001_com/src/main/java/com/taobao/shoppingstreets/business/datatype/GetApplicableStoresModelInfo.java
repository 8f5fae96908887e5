/*
 * Serializable wrapper around a list of stores that reuses RightsDetailInfo.StoreInfo as the
 * element type.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.List;
import com.taobao.quatavio.business.datatype.RightsDetailInfo;

public class GetApplicableStoresModelInfo implements Serializable{
    public List<RightsDetailInfo.StoreInfo> stores;
}
