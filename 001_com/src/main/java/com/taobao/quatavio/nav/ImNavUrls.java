/*
 * Copies chat query parameters from a navigation intent's URI into its extras under the chat key
 * names: tbUserId becomes chat_target_userid, itemId becomes chat_target_itemId and
 * chat_target_bizType keeps its name. Query parsing comes from NavUtil.getParamFromUrlIntent.
 */
package com.taobao.quatavio.nav;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.quatavio.utils.MJLogUtil;

import java.util.HashMap;

/*
 * 聊天页路由参数转换
 */
public class ImNavUrls {

    public final static String Nav_Chat_Param_tbUserId = "tbUserId";

    public final static String Nav_Chat_Param_goodsItemId = "itemId";

    public final static String Nav_Chat_param_bixType = "chat_target_bizType";


    public static void handleChatIntent(Intent intent) {
        try {
            HashMap<String, String> extraParams = NavUtil.getParamFromUrlIntent(intent);
            // Nothing changes when the intent has no URI or no query parameters.
            if (extraParams != null && extraParams.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String value = extraParams.get(Nav_Chat_Param_tbUserId);
                // Empty or missing values are skipped for each key, so an extra already on the
                // intent is not overwritten with an empty string.
                if (!TextUtils.isEmpty(value)) {
                    bundle.putString("chat_target_userid", value);
                }

                value = extraParams.get(Nav_Chat_Param_goodsItemId);
                if (!TextUtils.isEmpty(value)) {
                    bundle.putString("chat_target_itemId", value);
                }

                value = extraParams.get(Nav_Chat_param_bixType);
                if (!TextUtils.isEmpty(value)) {
                    bundle.putString("chat_target_bizType", value);
                }

                // Only this call stores the new keys on the intent; any exception before it is
                // logged and the intent keeps its extras.
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            MJLogUtil.logE("Nav", e.toString());
        }

    }

}
