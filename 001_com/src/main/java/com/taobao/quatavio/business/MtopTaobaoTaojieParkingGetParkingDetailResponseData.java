/*
 * Reply payload with a success flag and one ParkingPayDetailInfo model that stays null until
 * assigned.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.ParkingPayDetailInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetParkingDetailResponseData implements IMTOPDataObject {
    public boolean success;
    public ParkingPayDetailInfo model;
}
