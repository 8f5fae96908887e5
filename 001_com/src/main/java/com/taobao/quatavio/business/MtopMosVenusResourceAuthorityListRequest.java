/*
 * Request for the mobileAuthorityList resource API, version 1.0, with the ECODE flag off and the
 * SESSION flag on. Its single parameter, userId, starts null and is read and written through
 * getUserId and setUserId. The four call settings each have their own getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMosVenusResourceAuthorityListRequest implements IMTOPDataObject{

  private String API_NAME = "mtop.mos.venus.resource.mobileAuthorityList";
  private String VERSION = "1.0";
  private boolean NEED_ECODE = false;
  private boolean NEED_SESSION = true;

  public String getAPI_NAME() {
    return API_NAME;
  }

  public String getVERSION() {
    return VERSION;
  }

  public boolean isNEED_ECODE() {
    return NEED_ECODE;
  }

  public boolean isNEED_SESSION() {
    return NEED_SESSION;
  }

  public void setAPI_NAME(String API_NAME) {
    this.API_NAME = API_NAME;
  }

  public void setVERSION(String VERSION) {
    this.VERSION = VERSION;
  }

  public void setNEED_ECODE(boolean NEED_ECODE) {
    this.NEED_ECODE = NEED_ECODE;
  }

  public void setNEED_SESSION(boolean NEED_SESSION) {
    this.NEED_SESSION = NEED_SESSION;
  }

  private String userId = null;

  public String getUserId(){return userId;}
  public void setUserId(String value){this.userId = value;}
}
