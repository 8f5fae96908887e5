/*
 * Reply payload with a success flag and a list of ParkingPayRecordInfo entries. The list is
 * allocated empty up front, so an unfilled reply yields zero records rather than a null list.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.ParkingPayRecordInfo;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingResponseData implements IMTOPDataObject {
    public boolean success;
    public ArrayList<ParkingPayRecordInfo> model = new ArrayList<ParkingPayRecordInfo>();
}
