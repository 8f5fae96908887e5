/*
 * Describes a successful image fetch to the devtools inspector from its success event. The status
 * code and reason phrase both depend on fromDiskCache: a disk hit reports 304 with "FROM DISK
 * CACHE", anything else reports 200 with "OK". addHeader2 lets callers add headers through the
 * inherited addHeader.
 */
package com.alibaba.aliweex.interceptor.phenix;

import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.verify.Verifier;
import com.taobao.weex.devtools.inspector.network.NetworkEventReporter;

class PhenixResponseDescriptor extends PhenixHeadersDescriptor implements
    NetworkEventReporter.InspectorResponse {
  private String requestId;
  private SuccPhenixEvent event;

  public PhenixResponseDescriptor(String requestId, SuccPhenixEvent event) {
    // never runs; only keeps a reference to Verifier
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
    this.requestId = requestId;
    this.event = event;
  }

  public void addHeader2(String key, String value){
    super.addHeader(key, value);
  }

  @Override
  public String requestId() {
    return requestId;
  }

  @Override
  public String url() {
    return event.getUrl();
  }

  @Override
  public int statusCode() {
    // For example, an event with isFromDisk true gives 304; a network fetch gives 200.
    return fromDiskCache() ? 304 : 200;
  }

  @Override
  public String reasonPhrase() {
    return fromDiskCache()?"FROM DISK CACHE":"OK";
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
    return event.isFromDisk();
  }
}
