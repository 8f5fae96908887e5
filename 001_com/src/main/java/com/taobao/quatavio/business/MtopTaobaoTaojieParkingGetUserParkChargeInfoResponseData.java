/*
 * Reply payload holding one ParkChargeInfo model, a type imported from the shoppingstreets
 * datatype package.
 */
package com.taobao.quatavio.business;

import com.taobao.shoppingstreets.business.datatype.ParkChargeInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetUserParkChargeInfoResponseData implements IMTOPDataObject {
    public ParkChargeInfo model;
}
