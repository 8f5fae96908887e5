/*
 * Pairs a POI with the list of benefits offered there.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;

public class PrivilegeMallInfo implements Serializable {
    public ArrayList<PrivilegeItemInfo> privileges;
    public ShopListPoiInfo poi;

}
