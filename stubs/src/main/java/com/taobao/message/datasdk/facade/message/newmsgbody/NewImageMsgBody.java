/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.HashMap;
import java.util.Map;

/** The body of a picture message (type 102). */
public class NewImageMsgBody extends AbstractMsgBody {
    private final Map<String, Object> localExt;

    public NewImageMsgBody(Map<String, Object> originData, Map<String, Object> localExt) {
        super(originData);
        this.localExt = localExt == null ? new HashMap<String, Object>() : localExt;
    }

    private Number num(String key) {
        Object v = originData.get(key);
        if (v instanceof Number) {
            return (Number) v;
        }
        try {
            return v == null ? 0 : Double.valueOf(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether the message carries goods ("goodsInfo" in its data). */
    public boolean hasGoodsInfo() {
        return originData.get("goodsInfo") != null;
    }

    public String getUrl() {
        return getString("url");
    }

    public String getLocalUrl() {
        return getString("localUrl");
    }

    public int getWidth() {
        return num("width").intValue();
    }

    public int getHeight() {
        return num("height").intValue();
    }
}
