/*
 * Handles mini-program jumps and content sharing for a script page, using the context from the
 * ability environment. The two jump APIs pass map values to NavMiniProgram and report
 * ExecutingResult. doShare copies string parameters into a ShareItem, serializes it to JSON with
 * fastjson and hands it to ShareUtil together with an instance id. Unknown API names give error
 * 501.
 */
package com.taobao.quatavio.megability;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.aliweex.model.ShareItem;
import com.taobao.quatavio.module.ShareUtil;
import com.taobao.quatavio.util.NavMiniProgram;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ShareBaseAbility implements IAbility {
    @Nullable
    @Override
    public ExecuteResult execute(@NotNull String api, @NotNull IAbilityContext iAbilityContext, @NotNull Map<String, ?> map, @NotNull AbilityCallback abilityCallback) {
        Context context = iAbilityContext.getAbilityEnv().getContext();
        if ("startwcmp".equalsIgnoreCase(api)) {
            try {
                // The type defaults to the string 0 only when the key is absent; if the key is
                // present with a null value, null is passed on.
                String realType = "0";
                if (map.containsKey("type")) {
                    realType = (String) map.get("type");
                }
                // A NumberFormatException thrown by the jump is reported as error 400; other
                // exceptions are not caught here.
                NavMiniProgram.jump2Wechat(context, (String) map.get("path"), (String) map.get("userName"), realType);
            } catch (NumberFormatException e) {
                return new ErrorResult("400", "参数解析异常", null);
            }
            return new ExecutingResult();
        } else if ("startapmp".equalsIgnoreCase(api)) {
            try {
                // The appId, page and query values are cast to String and passed in that order;
                // missing keys pass null.
                NavMiniProgram.jump2Alipay(context, (String) map.get("appId"), (String) map.get("page"), (String) map.get("query"));
            } catch (NumberFormatException e) {
                return new ErrorResult("400", "参数解析异常", null);
            }
            return new ExecutingResult();
        } else if ("doShare".equalsIgnoreCase(api)) {
            // An empty parameter map is rejected with error 400 before any ShareItem is built.
            if (map == null || map.size()<=0) {
                return  new ErrorResult("400","参数为空", null);
            }
            ShareItem shareData = new ShareItem();
            // The map key image fills the images field; every value is cast to String, so the
            // parameters must arrive as strings.
            shareData.images = (String)map.get("image");
            shareData.options = (String)map.get("options");
            shareData.pic = (String)map.get("pic");
            shareData.text = (String)map.get("text");
            shareData.title = (String)map.get("title");
            shareData.extendInfo = (String)map.get("extendInfo");
            shareData.imgContent = (String)map.get("imgContent");
            shareData.url = (String)map.get("url");
            shareData.content = (String)map.get("content");
            // The InstanceId user data comes first. When it is empty, the invoking view's hash
            // code is used as the id, and the id stays null when neither exists.
            String instanceId = (String) iAbilityContext.getUserData("InstanceId");
            if (TextUtils.isEmpty(instanceId) && iAbilityContext.getInvokeView()!=null) {
                instanceId = String.valueOf(iAbilityContext.getInvokeView().hashCode());
            }
            // The context is cast to Activity, so doShare needs an activity context; FinishResult
            // returns as soon as ShareUtil.doShare returns.
            ShareUtil.doShare((Activity) context, JSON.toJSONString(shareData), instanceId);
            return new FinishResult();
        } else {
            return new ErrorResult("501", "apiNotFound", null);
        }

    }
}
