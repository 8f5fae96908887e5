/*
 * Holds the parameters for one mtop request: the API name and version, two flags that default to
 * true, and the amount and equipId values set through its setters.
 */
package com.taobao.wifi.wificonnect.mtop.dataobject.discharge;

import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlicomTaowifiTrafficConsumeRequest implements IMTOPDataObject {      // DataObject真实名称  mtop.alicom.taowifi.traffic.consume

    /**
     * Every field is mutable and unchecked, so setAPI_NAME or setVERSION points the same object at
     * another API or version.
     */
    private String API_NAME = "mtop.alicom.taowifi.traffic.consume";

    private String VERSION = "1.0";

    /**
     * Both flags start true and stay so unless a setter clears them.
     */
    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

    /**
     * amount defaults to 0 and equipId to null, so a request built without setters carries those
     * values.
     */
    private long amount = 0;

    private String equipId = null;

    public MtopAlicomTaowifiTrafficConsumeRequest() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getEquipId() {
        return equipId;
    }

    public void setEquipId(String equipId) {
        this.equipId = equipId;
    }
}
