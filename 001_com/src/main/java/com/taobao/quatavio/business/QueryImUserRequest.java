/*
 * Describes the queryGuiderResponsivity mtop request used by QueryImUserBusiness. It carries the
 * API name, version 1.0, the two NEED flags (both true by default) and the userId parameter, each
 * with a getter and a setter. Each instance holds its own values, so a setter changes only that
 * request.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryImUserRequest implements IMTOPDataObject {
  private String API_NAME = "mtop.alibaba.mos.community.queryGuiderResponsivity";
  private String VERSION = "1.0";
  private boolean NEED_ECODE = true;
  private boolean NEED_SESSION = true;
  /**
   * Null until setUserId is called; quetyStatus sets it from its uid argument.
   */
  private String userId = null;

  public String getAPI_NAME() {
    return this.API_NAME;
  }

  public String getUserId() {
    return userId;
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

  public void setUserId(String uId) {
    userId = uId;
  }

  public void setVERSION(String vERSION) {
    this.VERSION = vERSION;
  }

}
