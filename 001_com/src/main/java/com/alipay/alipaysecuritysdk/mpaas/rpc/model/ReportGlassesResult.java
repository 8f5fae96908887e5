package com.alipay.alipaysecuritysdk.mpaas.rpc.model;

/** The answer to a glasses device data report. */
public class ReportGlassesResult {
}
