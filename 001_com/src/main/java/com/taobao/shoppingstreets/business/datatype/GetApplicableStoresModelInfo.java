package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing requires the list and its RightsDetailInfo.StoreInfo elements to be serializable.
 */
public class GetApplicableStoresModelInfo implements Serializable{
    public List<RightsDetailInfo.StoreInfo> stores;
}
