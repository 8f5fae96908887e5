/*
 * Declares a single call that turns an edge configuration request into its result, which holds the
 * device fingerprint configuration.
 */
package com.alipay.alipaysecuritysdk.mpaas.rpc.service;

import com.alipay.alipaysecuritysdk.mpaas.rpc.model.EdgeConfigRequest;
import com.alipay.alipaysecuritysdk.mpaas.rpc.model.EdgeConfigResult;

/** Fetches the edge (device fingerprint) configuration. */
public interface BlueshieldConfigService {

    EdgeConfigResult getEdgeConfig(EdgeConfigRequest request);
}
