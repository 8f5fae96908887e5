/*
 * Overrides BlueshieldConfigService's getEdgeConfig to bind it to the config report operation
 * named here; it takes an EdgeConfigRequest and returns an EdgeConfigResult.
 */
package com.alipay.alipaysecuritysdk.mpaas.rpc.service;

import com.alipay.alipaysecuritysdk.modules.core.RpcMethod;
import com.alipay.alipaysecuritysdk.modules.core.RpcOperation;
import com.alipay.alipaysecuritysdk.mpaas.rpc.model.EdgeConfigRequest;
import com.alipay.alipaysecuritysdk.mpaas.rpc.model.EdgeConfigResult;

/** 配置下发服务。 */
public interface WalletConfigService extends BlueshieldConfigService {

  @Override
  @RpcOperation("com.alipay.tscentercore.deviceFingerPrint.config.report.plus")
  @RpcMethod
  EdgeConfigResult getEdgeConfig(EdgeConfigRequest request);
}
