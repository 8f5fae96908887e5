/*
 * Reply payload pairing a success flag with a list of ParkingStateDataInfo entries. The list is
 * created empty at construction rather than left null, so a reader can iterate it without a null
 * check unless the field is later replaced.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.ParkingStateDataInfo;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetHistoryCarNoChargeInfoResponseData implements IMTOPDataObject {
    public boolean success;
    public ArrayList<ParkingStateDataInfo> model = new ArrayList<ParkingStateDataInfo>();
}
