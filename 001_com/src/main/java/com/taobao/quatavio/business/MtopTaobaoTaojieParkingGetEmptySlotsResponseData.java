/*
 * Reply payload holding one EmptySlotInfo model, a type imported from the shoppingstreets datatype
 * package rather than this one.
 */
package com.taobao.quatavio.business;

import com.taobao.shoppingstreets.business.datatype.EmptySlotInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetEmptySlotsResponseData implements IMTOPDataObject {
    public EmptySlotInfo model;
}
