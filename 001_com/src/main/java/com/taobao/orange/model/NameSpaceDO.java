package com.taobao.orange.model;

import java.io.Serializable;

/** One namespace of an {@link IndexDO}: where its config file lies and its checksum. */
public class NameSpaceDO implements Serializable {
    public String name;
    public String version;
    public String resourceId;
    public String md5;

    @Override
    public String toString() {
        return "NameSpaceDO{name=" + name + ", version=" + version + ", resourceId=" + resourceId + ", md5=" + md5 + "}";
    }
}
