/*
 * Serializable holder whose model wraps the activity list as a single string.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class ArActivityListInfor implements Serializable {

  public static class ArActivityList implements Serializable {
      public String list;
  }

  public ArActivityList model;

}
