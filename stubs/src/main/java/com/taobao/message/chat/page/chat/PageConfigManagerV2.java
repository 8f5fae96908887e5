/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.page.chat;

import com.alibaba.fastjson.JSON;
import com.taobao.message.container.dynamic.model.PageConfigProtocol;

/** The local default page configs in the config service's form. */
public final class PageConfigManagerV2 {
    /** The default of a key (as given to PageConfigManager), else of the business type's chat page, else null. */
    public static PageConfigProtocol getV2Default(String key, int bizType) {
        String json = PageConfigManager.getDefaultJson(key);
        if (json == null) {
            json = PageConfigManager.getDefaultJson("mpm_chat_" + bizType);
        }
        if (json == null) {
            return null;
        }
        try {
            return JSON.parseObject(json, PageConfigProtocol.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
