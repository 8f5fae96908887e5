/*
 * Declares the behavior report RPC: upload sends a BehaviorPbRequestPB under the named operation
 * and returns a BehaviorPbResultPB, called through a proxy from an RPC service factory.
 */
package com.alipay.alipaysecuritysdk.mpaas.rpc.service;

import com.alipay.alipaysecuritysdk.modules.core.RpcMethod;
import com.alipay.alipaysecuritysdk.modules.core.RpcOperation;
import com.alipay.alipaysecuritysdk.mpaas.rpc.model.BehaviorPbRequestPB;
import com.alipay.alipaysecuritysdk.mpaas.rpc.model.BehaviorPbResultPB;

public interface BehaviorReportPbService {

  @RpcOperation("alipay.security.edge.behavior.report.pb")
  @RpcMethod
  BehaviorPbResultPB upload(BehaviorPbRequestPB request);
}
