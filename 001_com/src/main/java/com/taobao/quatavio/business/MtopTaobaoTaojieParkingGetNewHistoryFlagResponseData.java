/*
 * Reply payload with two booleans, success and model, both false by default.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetNewHistoryFlagResponseData implements IMTOPDataObject {
    public boolean success;
    public boolean model;
}
