package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Saves one parking record; pojoJson is the whole record as one JSON string.
 */
public class MtopTaobaoTaojieAddParkLocusRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.addParkLocus";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public String pojoJson = null;
}
