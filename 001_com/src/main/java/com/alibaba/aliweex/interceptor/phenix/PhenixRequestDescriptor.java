/*
 * Describes an image fetch to the devtools inspector. The given headers are copied into the
 * inherited header list once, in the constructor. The URL is read from the creator on each call,
 * the method is always GET, and the body is an empty array rather than null.
 */
package com.alibaba.aliweex.interceptor.phenix;

import androidx.annotation.Nullable;

import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.verify.Verifier;
import com.taobao.weex.devtools.inspector.network.NetworkEventReporter;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

class PhenixRequestDescriptor extends PhenixHeadersDescriptor implements
    NetworkEventReporter.InspectorRequest {
  private String requestId;
  private PhenixCreator creator;


  public PhenixRequestDescriptor(String requestId, PhenixCreator fetcher,Map<String, String> headers) {
    // never runs; only keeps a reference to Verifier
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
    this.requestId = requestId;
    this.creator = fetcher;
    // The header map must not be null, or the loop throws; later changes to the map are not seen.
    Set<Map.Entry<String, String>> set = headers.entrySet();
    for (Map.Entry<String, String> entry : set) {
      addHeader(entry.getKey(), entry.getValue());
    }
  }

  @Override
  public String id() {
    return requestId;
  }

  @Override
  public String friendlyName() {
    return null;
  }

  @Nullable
  @Override
  public Integer friendlyNameExtra() {
    return null;
  }

  @Override
  public String url() {
    return creator.url();
  }

  @Override
  public String method() {
    return "GET";
  }

  @Nullable
  @Override
  public byte[] body() throws IOException {
    return new byte[0];
  }
}
