/*
 * Holds the parking-state model returned by the user parking state call, as an mtop data object.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.ParkingStateDataInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetUserParkingStateResponseData  implements IMTOPDataObject{

    public ParkingStateDataInfo model ;
}
