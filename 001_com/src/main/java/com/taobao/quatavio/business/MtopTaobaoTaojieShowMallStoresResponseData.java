/*
 * Payload of the mall stores call: a success flag and a list of floor-with-stores entries.
 */
package com.taobao.quatavio.business;

import com.taobao.shoppingstreets.business.datatype.FloorWithStoresInfo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieShowMallStoresResponseData implements IMTOPDataObject{
    public boolean success;
    public List<FloorWithStoresInfo> data;
}
