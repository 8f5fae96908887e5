package com.taobao.pha.core.rescache;

public interface IResCacheHandler {
    String getResCacheItemExternal(String a0, String a1);
}
