/*
 * Carries the input for downloading one namespace: a fixed API name and version, no session or
 * encoding needed, and the namespace name and version, both null until the caller sets them.
 */
package com.taobao.orange.model;

import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * @Description: 下载应用实体输入参数
 */
public class NameSpaceInputDO implements IMTOPDataObject {
    public String API_NAME = "orange.querydata.downLoadNamespace";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String name = null;
    public String version = null;

    public NameSpaceInputDO() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
