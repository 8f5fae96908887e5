/*
 * Response model for the batch fetch, holding an array of per-namespace RemoteKVResponse.Data
 * entries that getData and setData expose through the datas field.
 */
package com.quanoto.android.megability_orange_kit.core.model;

import com.quanoto.android.net_core.net.ResponseModel;

/**
 * 远程开关配置批量获取的网络请求结果的模型
 */
public class ConfigListResponse extends ResponseModel {

    private RemoteKVResponse.Data[] datas;

    public RemoteKVResponse.Data[] getData() {
        return datas;
    }

    public void setData(RemoteKVResponse.Data[] data) {
        this.datas = data;
    }
}
