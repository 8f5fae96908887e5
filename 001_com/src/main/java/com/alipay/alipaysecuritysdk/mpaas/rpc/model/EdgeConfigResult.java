package com.alipay.alipaysecuritysdk.mpaas.rpc.model;

/** The edge (device fingerprint) configuration. */
public class EdgeConfigResult {
}
