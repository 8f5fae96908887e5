/*
 * Declares one RPC, reportData, which sends a ReportGlassesRequest under the glasses v7 report
 * operation and returns a ReportGlassesResult.
 */
package com.alipay.alipaysecuritysdk.mpaas.rpc.service;

import com.alipay.alipaysecuritysdk.modules.core.RpcMethod;
import com.alipay.alipaysecuritysdk.modules.core.RpcOperation;
import com.alipay.alipaysecuritysdk.mpaas.rpc.model.ReportGlassesRequest;
import com.alipay.alipaysecuritysdk.mpaas.rpc.model.ReportGlassesResult;

/** 上报数据服务V7。 */
public interface ReportService4GlassesV7 {

  @RpcOperation("alipay.security.device.data.report.glasses.v7")
  @RpcMethod
  ReportGlassesResult reportData(ReportGlassesRequest request);
}
