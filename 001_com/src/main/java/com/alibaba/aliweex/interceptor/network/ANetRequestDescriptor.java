/*
 * Describes an outgoing network request to the devtools inspector. setRequest stores the request
 * and flattens its headers, body content type, params and settings into the inherited header list.
 * After that, url, method and body read from the stored request, so setRequest must come first or
 * they throw on a null request. The body is written through the helper's sink, and
 * getContentLength falls back to its size when no length is known.
 */
package com.alibaba.aliweex.interceptor.network;

import androidx.annotation.Nullable;
import android.text.TextUtils;

import anetwork.channel.Header;
import anetwork.channel.Param;
import anetwork.channel.Request;

import com.taobao.weex.devtools.inspector.network.NetworkEventReporter;
import com.taobao.weex.devtools.inspector.network.RequestBodyHelper;

import java.io.IOException;
import java.io.OutputStream;

class ANetRequestDescriptor extends ANetHeaderDescriptor implements
    NetworkEventReporter.InspectorRequest {
  private String requestId;
  private Request request;
  private RequestBodyHelper bodyHelper;

  /**
   * Only the id and body helper are set here; the request arrives later through setRequest.
   */
  public ANetRequestDescriptor(String requestId, RequestBodyHelper bodyHelper) {
    this.requestId = requestId;
    this.bodyHelper = bodyHelper;
  }

  public void setRequest(Request request) {
    this.request = request;
    populateHeaders(request);
  }

  /**
   * Params and request settings are reported as extra headers so the inspector can show them, each
   * number or flag turned into text, e.g. a connect timeout of 5000 becomes "5000".
   */
  protected void populateHeaders(Request request) {
    for (Header header : request.getHeaders()) {
      addHeader(header.getName(), header.getValue());
    }
    // A Content-Type header is added only when the body entry and its content type both exist.
    if (request.getBodyEntry() != null && request.getBodyEntry().getContentType() != null) {
      addHeader("Content-Type", request.getBodyEntry().getContentType());
    }

    if (request.getParams() != null) {
      for (Param param : request.getParams()) {
        addHeader(param.getKey(), param.getValue());
      }
    }
    if (request.getSeqNo() != null) {
      addHeader("seqNo", request.getSeqNo());
    }
    addHeader("isRedirect", String.valueOf(request.getFollowRedirects()));
    addHeader("charset", request.getCharset());
    addHeader("connectTimeout", String.valueOf(request.getConnectTimeout()));
    addHeader("needCookie", String.valueOf(request.isCookieEnabled()));
    addHeader("protocolModifiable", String.valueOf(request.isProtocolModifiable()));
    addHeader("readTimeout", String.valueOf(request.getReadTimeout()));
    addHeader("retryTime", String.valueOf(request.getRetryTime()));
    addHeader("bizId", String.valueOf(request.getBizId()));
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
    return request.getURL().toString();
  }

  @Override
  public String method() {
    // A null or empty method is shown as GET.
    return TextUtils.isEmpty(request.getMethod()) ? "GET" : request.getMethod();
  }

  /**
   * Returns null when the request has no body entry; otherwise the entry is written into the
   * helper's sink and the helper's display form is returned.
   */
  @Nullable
  @Override
  public byte[] body() throws IOException {
    byte[] display = null;
    if (request.getBodyEntry() != null) {
      OutputStream out = bodyHelper.createBodySink(getContentEncoding());
      try {
        request.getBodyEntry().writeTo(out);
      } finally {
        out.close();
      }
      display = bodyHelper.getDisplayBody();
    }
    return display;
  }

  @Override
  public int getContentLength() {
    // For example, with a length of -1 and a 12-byte body the result is 12; with no body, or on an
    // IOException, it stays -1.
    int len = super.getContentLength();
    // fall back to the size of the request body when no length is known
    if (len == -1) {
      try {
        byte[] data = body();
        if (data != null) {
          len = data.length;
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return len;
  }
}
