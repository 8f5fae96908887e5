/*
 * Holds the list of OutdoorInfoPubServiceItem entries in the field outdoor_service.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.List;

public class OutdoorInfo implements Serializable {
    public List<OutdoorInfoPubServiceItem> outdoor_service;
}
