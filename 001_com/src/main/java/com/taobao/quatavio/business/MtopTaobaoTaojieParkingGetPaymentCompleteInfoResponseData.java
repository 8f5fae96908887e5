/*
 * Reply payload with a success flag and one ParkingPaymentCompleteInfo model, null until assigned.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.ParkingPaymentCompleteInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetPaymentCompleteInfoResponseData implements IMTOPDataObject {
    public boolean success;
    public ParkingPaymentCompleteInfo model;
}
