/*
 * Holds the identity of one network request: its API name and request type, both fixed at
 * construction, a random UUID made per instance, and a trace id filled in later.
 */
package com.alibaba.android.halo.base.monitor;

import java.util.UUID;

/**
 * 网络请求信息
 */
public class NetworkInfo {


  private String apiName;
  //当前网络请求类型
  private String currentNetworkType;
  //请求PRC-ID
  private String traceId;
  //UUID
  private String uuid = "";

  public NetworkInfo(String currentNetworkType, String apiName) {
    this.currentNetworkType = currentNetworkType;
    this.apiName = apiName;
    // Each instance gets a fresh random UUID in place of the empty default.
    uuid = UUID.randomUUID().toString();
  }

  public String getCurrentNetworkType() {
    return currentNetworkType;
  }

  public String getApiName() {
    return apiName;
  }

  /**
   * Null until setTraceId is called.
   */
  public String getTraceId() {
    return traceId;
  }

  public String getUuid() {
    return uuid;
  }

  public void setTraceId(String traceId) {
    this.traceId = traceId;
  }
}
