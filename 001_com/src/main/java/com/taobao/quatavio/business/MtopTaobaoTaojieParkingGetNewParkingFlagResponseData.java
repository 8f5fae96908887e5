/*
 * Reply payload with two booleans, success and model, each false unless assigned.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetNewParkingFlagResponseData implements IMTOPDataObject {
    public boolean success;
    public boolean model;
}
