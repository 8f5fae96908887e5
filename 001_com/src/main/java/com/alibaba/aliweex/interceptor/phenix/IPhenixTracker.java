/*
 * Callbacks for reporting one image fetch: the creator with its header map before the request,
 * then a success event or a failure event.
 */
package com.alibaba.aliweex.interceptor.phenix;

import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.verify.Verifier;

import java.util.Map;

public interface IPhenixTracker {
  Class _inject_field__ = Boolean.TRUE ? String.class : Verifier.class;

  void preRequest(PhenixCreator fetcher,Map<String, String> header);
  void onSuccess(SuccPhenixEvent data);
  void onFail(FailPhenixEvent data);
}
