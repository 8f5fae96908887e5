/*
 * Carries the input for a merged-index query: a fixed API name and version, no session or encoding
 * needed, and the client's app and version index versions, both null until set.
 */
package com.taobao.orange.model;

import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * @Description: 应用索引数据接口实体输入参数
 */
public class IndexInputDO implements IMTOPDataObject {
    public String API_NAME = "orange.querydata.queryMergedIndex";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String clientAppIndexVersion = null;
    public String clientVersionIndexVersion = null;

    public IndexInputDO() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
