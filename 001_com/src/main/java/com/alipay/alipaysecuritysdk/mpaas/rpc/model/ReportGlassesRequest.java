package com.alipay.alipaysecuritysdk.mpaas.rpc.model;

/** A device data report of the glasses (v7) kind. */
public class ReportGlassesRequest {
}
