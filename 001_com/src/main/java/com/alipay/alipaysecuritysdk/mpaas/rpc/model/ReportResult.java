package com.alipay.alipaysecuritysdk.mpaas.rpc.model;

/** The answer to a device data report. */
public class ReportResult {
}
