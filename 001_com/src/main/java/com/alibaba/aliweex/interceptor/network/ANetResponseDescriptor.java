/*
 * Describes a response to the devtools inspector from values the caller sets: the URL, the status
 * code and a header map copied into the inherited header list. A status code left at 0 is reported
 * as 200, and the reason phrase is looked up from that reported code. Connection reuse, connection
 * id and disk cache always report fixed values.
 */
package com.alibaba.aliweex.interceptor.network;

import com.taobao.verify.Verifier;
import com.taobao.weex.devtools.inspector.network.NetworkEventReporter;
import com.taobao.weex.http.Status;

import java.util.List;
import java.util.Map;
import java.util.Set;

class ANetResponseDescriptor extends ANetHeaderDescriptor implements
    NetworkEventReporter.InspectorResponse {
  private String requestId;
  private String url;
  private int statusCode;

  public ANetResponseDescriptor(String requestId) {
    // never runs; only keeps a reference to Verifier
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
    this.requestId = requestId;
  }

  public void setUrl(String url) {
    this.url=url;
  }

  public void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }

  /**
   * Each header's value list becomes a single string through List.toString, e.g. ["a", "b"]
   * becomes "[a, b]", and a null key is stored under "NULL".
   */
  protected void addResponseHeaders(Map<String, List<String>> headerFields) {
    Set<Map.Entry<String, List<String>>> entrySet = headerFields.entrySet();
    for (Map.Entry<String, List<String>> entry : entrySet) {
      String key = entry.getKey();
      List<String> values = entry.getValue();
      String value = values.toString();
      if (key != null) {
        addHeader(key, value);
      } else {
        addHeader("NULL", value);
      }
    }
  }

  @Override
  public String requestId() {
    return requestId;
  }

  @Override
  public String url() {
    return url;
  }

  @Override
  public int statusCode() {
    // A status of 0 means it was never set, so 200 is reported.
    return statusCode == 0 ? 200 : statusCode;
  }

  @Override
  public String reasonPhrase() {
    return Status.getStatusText(String.valueOf(statusCode()));
  }

  @Override
  public boolean connectionReused() {
    return false;
  }

  @Override
  public int connectionId() {
    return 0;
  }

  @Override
  public boolean fromDiskCache() {
    return false;
  }
}
