package com.quanoto.android.megability_orange_kit.core.model;

import com.quanoto.android.net_core.net.ResponseModel;

/**
 * 远程开关配置获取的网络请求结果的模型: one namespace's config.
 */
public class RemoteKVResponse extends ResponseModel {

    public Data data;

    /**
     * One namespace's config: its content and version.
     */
    public static class Data {
        public String namespace;
        public String content;
        public long version;
    }
}
