/*
 * Callbacks a network layer can use to report one request: the Request itself, progress events,
 * the status code with headers, and either the received bytes or a failure reason.
 */
package com.alibaba.aliweex.interceptor.network;

import anetwork.channel.NetworkEvent;
import anetwork.channel.Request;

import com.taobao.verify.Verifier;

import java.util.List;
import java.util.Map;

public interface INetworkTracker {
  Class _inject_field__ = Boolean.TRUE ? String.class : Verifier.class;

  void preRequest(Request request);

  void onDataReceived(NetworkEvent.ProgressEvent data);

  void onResponseCode(int code, Map<String, List<String>> headers);

  void onFinished(byte[] data);

  void onFailed(String reason);
}
