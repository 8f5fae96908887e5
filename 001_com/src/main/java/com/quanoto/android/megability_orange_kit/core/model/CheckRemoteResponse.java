/*
 * Response model whose boolean data says whether the namespace changed.
 */
package com.quanoto.android.megability_orange_kit.core.model;

import com.quanoto.android.net_core.net.ResponseModel;

/**
 * 远程开关配置检测请求的返回结果
 */
public class CheckRemoteResponse extends ResponseModel {

    public boolean data;

}
