/*
 * Tests the Weex userInfo module. The profile is taken from PersonalModel.getInstance(), which the
 * test fills with a user id, nick, fans count and seller status. The module must answer the page's
 * callback once with JSON holding those values. The static getUserInfo must read the model again
 * on each call, so a changed seller status shows at once.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The Weex "userInfo" module hands the page the signed-in user's id, nick, counts and seller flag. */
@RunWith(RobolectricTestRunner.class)
public class WXUserInfoModuleTest {

    @Test
    public void thePageGetsTheUsersProfile() {
        // Fills the model that the module reads, rather than signing a user in.
        PersonalModel model = PersonalModel.getInstance();
        model.setTbUserId("4242");
        model.setUserNick("小明");
        model.setCountFans(7);
        model.setSellerStatus(1);
        WXUserInfoModule module = new WXUserInfoModule();
        module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        List<Object> answers = new ArrayList<>();

        module.getUserInfo(new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        });

        // The user id set as the string "4242" must come back as the number 4242, and seller
        // status 1 as the string "true".
        assertEquals(1, answers.size());
        JSONObject info = JSON.parseObject((String) answers.get(0));
        assertEquals(4242L, info.getLongValue("userId"));
        assertEquals("小明", info.getString("nick"));
        assertEquals(7, info.getIntValue("fansCount"));
        assertEquals("true", info.getString("isSeller"));

        // After the status changes to -1, the static getUserInfo() must report "false", showing it
        // reads the model on each call.
        model.setSellerStatus(-1);
        assertEquals("false", JSON.parseObject(WXUserInfoModule.getUserInfo().toString()).getString("isSeller"));
    }
}
