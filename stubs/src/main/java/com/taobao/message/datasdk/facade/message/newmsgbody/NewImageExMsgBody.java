/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.HashMap;
import java.util.Map;

/** The body of an animated picture message (type 103). */
public class NewImageExMsgBody extends AbstractMsgBody {
    private final Map<String, Object> localExt;

    public NewImageExMsgBody(Map<String, Object> originData, Map<String, Object> localExt) {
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

    public String getGifUrl() {
        return getString("gifUrl");
    }

    public int getWidth() {
        return num("width").intValue();
    }

    public int getHeight() {
        return num("height").intValue();
    }
}
