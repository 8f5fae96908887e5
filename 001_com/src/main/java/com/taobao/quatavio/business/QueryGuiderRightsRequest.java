/*
 * Describes the mtop request for the rights delivery entrance. It carries only the API name,
 * version 1.0 and the two NEED flags, both true by default, with no business parameters. The
 * getters expose these values, and the setters let one instance change its own.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryGuiderRightsRequest implements IMTOPDataObject {
  private String API_NAME = "mtop.alibaba.mos.carnival.rights.delivery.entrance";
  private String VERSION = "1.0";
  private boolean NEED_ECODE = true;

  private boolean NEED_SESSION = true;

  public String getAPI_NAME() {
    return this.API_NAME;
  }

  public String getVERSION() {
    return this.VERSION;
  }

  public boolean isNEED_ECODE() {
    return this.NEED_ECODE;
  }

  public boolean isNEED_SESSION() {
    return this.NEED_SESSION;
  }

  public void setAPI_NAME(String aPI_NAME) {
    this.API_NAME = aPI_NAME;
  }

  public void setNEED_ECODE(boolean nEED_ECODE) {
    this.NEED_ECODE = nEED_ECODE;
  }

  public void setNEED_SESSION(boolean nEED_SESSION) {
    this.NEED_SESSION = nEED_SESSION;
  }

  public void setVERSION(String vERSION) {
    this.VERSION = vERSION;
  }

}
