/*
 * Declares a single call that sends a device data report and returns the service's answer.
 */
package com.alipay.alipaysecuritysdk.mpaas.rpc.service;

import com.alipay.alipaysecuritysdk.mpaas.rpc.model.ReportRequest;
import com.alipay.alipaysecuritysdk.mpaas.rpc.model.ReportResult;

/** Reports the device's static data. */
public interface DataReportService {

    ReportResult reportStaticData(ReportRequest request);
}
