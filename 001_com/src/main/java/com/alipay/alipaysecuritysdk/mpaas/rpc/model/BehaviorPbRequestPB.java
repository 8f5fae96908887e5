package com.alipay.alipaysecuritysdk.mpaas.rpc.model;

/** The behaviour report sent to the edge service. */
public class BehaviorPbRequestPB {
}
