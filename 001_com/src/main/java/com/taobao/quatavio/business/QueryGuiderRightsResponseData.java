/*
 * Holds the rights entrance reply: a message, the rights id, a jump URL and a tip text.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryGuiderRightsResponseData implements IMTOPDataObject {
  public String msg;
  public String rightsId;
  public String jumpUrl;
  public String tip;
}
