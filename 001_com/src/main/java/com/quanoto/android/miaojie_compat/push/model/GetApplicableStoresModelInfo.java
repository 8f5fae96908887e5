/*
 * Wraps the store list returned by the applicable-stores request, reusing
 * RightsDetailInfo.StoreInfo entries.
 */
package com.quanoto.android.miaojie_compat.push.model;

import java.io.Serializable;
import java.util.List;

public class GetApplicableStoresModelInfo implements Serializable{
    public List<RightsDetailInfo.StoreInfo> stores;
}
