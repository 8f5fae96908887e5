/*
 * Binds DataReportService's reportStaticData to the device report operation, so a proxy built from
 * this interface sends its ReportRequest there and returns the ReportResult.
 */
package com.alipay.alipaysecuritysdk.mpaas.rpc.service;

import com.alipay.alipaysecuritysdk.modules.core.RpcMethod;
import com.alipay.alipaysecuritysdk.modules.core.RpcOperation;
import com.alipay.alipaysecuritysdk.mpaas.rpc.model.ReportRequest;
import com.alipay.alipaysecuritysdk.mpaas.rpc.model.ReportResult;

/** 上报数据服务V2。 */
public interface DeviceDataReportServiceV2 extends DataReportService {

  @Override
  @RpcOperation("com.alipay.tscentercore.device.report")
  @RpcMethod
  ReportResult reportStaticData(ReportRequest request);
}
