/*
 * Data wrapper of the counter-info reply; the listener treats a null model as failure.
 */
package com.taobao.quatavio.service.busness;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopGroupQueryCounterInfoResponseData implements IMTOPDataObject {
    public MtopGroupQueryCounterInfoResponseDataModel model;
}
