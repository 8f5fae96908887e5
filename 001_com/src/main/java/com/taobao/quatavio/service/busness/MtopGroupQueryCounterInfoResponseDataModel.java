/*
 * Counter-info result: a numeric counter id and a store id given as a string.
 */
package com.taobao.quatavio.service.busness;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopGroupQueryCounterInfoResponseDataModel implements IMTOPDataObject {
    public long counterId;
    public String storeId;
}
