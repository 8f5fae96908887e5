/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.HashMap;
import java.util.Map;

/** The body of a video message (type 105). */
public class NewVideoMsgBody extends AbstractMsgBody {
    private final Map<String, Object> localExt;

    public NewVideoMsgBody(Map<String, Object> originData, Map<String, Object> localExt) {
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

    public String getPic() {
        return getString("pic");
    }

    public int getWidth() {
        return num("width").intValue();
    }

    public int getHeight() {
        return num("height").intValue();
    }

    public int getDuration() {
        return num("duration").intValue();
    }

    public long getSize() {
        return num("size").longValue();
    }
}
