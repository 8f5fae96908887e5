package com.taobao.orange.model;

import java.io.Serializable;
import java.util.List;

/** The index of config namespaces: the host that serves their files and each one's file. */
public class IndexDO implements Serializable {
    public String appIndexVersion;
    public String cdn;
    public List<NameSpaceDO> namespaces;

    @Override
    public String toString() {
        return "IndexDO{appIndexVersion=" + appIndexVersion + ", cdn=" + cdn + ", namespaces=" + namespaces + "}";
    }
}
