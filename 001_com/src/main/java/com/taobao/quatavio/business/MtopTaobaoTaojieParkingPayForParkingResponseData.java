/*
 * Pay-for-parking response payload, which exposes the payment result as one model field.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.PayforParkInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingPayForParkingResponseData  implements IMTOPDataObject{

    public PayforParkInfo model;
}
