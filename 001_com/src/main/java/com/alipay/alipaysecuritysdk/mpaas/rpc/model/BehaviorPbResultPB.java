package com.alipay.alipaysecuritysdk.mpaas.rpc.model;

/** The edge service's answer to a behaviour report. */
public class BehaviorPbResultPB {
}
