/*
 * Reply payload whose only content is one CheckParkingInfo model, null until assigned.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.CheckParkingInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingCheckParkingResponseData implements IMTOPDataObject {
    public CheckParkingInfo model;
}
