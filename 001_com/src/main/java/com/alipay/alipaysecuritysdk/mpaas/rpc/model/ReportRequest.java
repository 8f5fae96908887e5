package com.alipay.alipaysecuritysdk.mpaas.rpc.model;

/** A device data report. */
public class ReportRequest {
}
