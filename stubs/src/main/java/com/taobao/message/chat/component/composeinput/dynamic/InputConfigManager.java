/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.composeinput.dynamic;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The input bar tools of each input config key: the defaults the app gives as JSON arrays. */
public class InputConfigManager {
    private static final Map<String, String> DEFAULTS = new HashMap<>();

    public static synchronized void configDefault(String key, String jsonArray) {
        DEFAULTS.put(key, jsonArray);
    }

    /** The tools of a key (empty when unknown or unreadable). */
    public static List<ChatInputItemVO> get(String key) {
        String json;
        synchronized (InputConfigManager.class) {
            json = DEFAULTS.get(key);
        }
        List<ChatInputItemVO> out = new ArrayList<>();
        if (json == null) {
            return out;
        }
        try {
            JSONArray arr = JSON.parseArray(json);
            for (int i = 0; arr != null && i < arr.size(); i++) {
                JSONObject o = arr.getJSONObject(i);
                ChatInputItemVO vo = new ChatInputItemVO();
                vo.iconType = o.getIntValue("iconType");
                vo.iconURL = o.getString("iconURL");
                vo.selectIconURL = o.getString("selectIconURL");
                vo.title = o.getString("title");
                vo.actionName = o.getString("actionName");
                vo.actionURL = o.getString("actionURL");
                vo.position = IChatInputView.ChatInputPosition.valueOf(o.getIntValue("position"));
                out.add(vo);
            }
        } catch (RuntimeException ignored) {
            // unreadable: what was read so far
        }
        return out;
    }
}
