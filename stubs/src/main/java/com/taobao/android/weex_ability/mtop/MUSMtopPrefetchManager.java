/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_ability.mtop;

public interface MUSMtopPrefetchManager {
    public interface MUSMtopPrefetchHandler {

    Object getPrefetch(String a0, com.alibaba.fastjson.JSONObject a1);
}
    public static class MUSMtopPrefetchResult {
    }
    public static MUSMtopPrefetchManager getInstance() { return null; }
    void registerPrefetchHandler(Object a0);
}
