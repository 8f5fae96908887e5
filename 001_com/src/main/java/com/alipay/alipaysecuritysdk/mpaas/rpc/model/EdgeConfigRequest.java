package com.alipay.alipaysecuritysdk.mpaas.rpc.model;

/** Asks for the edge (device fingerprint) configuration. */
public class EdgeConfigRequest {
}
