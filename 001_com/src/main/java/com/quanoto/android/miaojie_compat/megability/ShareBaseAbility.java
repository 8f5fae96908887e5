/*
 * Routes three bridge actions. startwcmp and startapmp pass path, user or app identifiers to
 * NavMiniProgram's jump helpers. doShare builds SharePannelOpenParams, opens MegaSharePannel and
 * translates the panel's events into the ability callback. Unknown actions return 501 apiNotFound.
 */
package com.quanoto.android.miaojie_compat.megability;

import android.content.Context;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaSharePannelOpenEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaSharePannel;
import com.quanoto.android.miaojie_compat.util.NavMiniProgram;

import java.util.Map;

public class ShareBaseAbility implements IAbility {
    @Override
    public ExecuteResult execute(String action, IAbilityContext mContext, Map<String, ?> args, final AbilityCallback callback) {
        Context context = mContext.getAbilityEnv().getContext();
        if ("startwcmp".equalsIgnoreCase(action)) {
            try {
                // type defaults to "0" only when the key is absent; a key that is present with a
                // null value passes null on.
                String type = "0";
                if (args.containsKey("type")) {
                    type = (String) args.get("type");
                }
                NavMiniProgram.jump2Wechat(context,
                        (String) args.get("path"),
                        (String) args.get("userName"),
                        type);
            } catch (NumberFormatException e) {
                // Only a NumberFormatException from the jump becomes this 400 result; other
                // exceptions, such as a failed String cast, propagate to the caller.
                return new ErrorResult("400", "参数解析异常", null);
            }
            return new ExecutingResult();
        } else if ("startapmp".equalsIgnoreCase(action)) {
            try {
                NavMiniProgram.jump2Alipay(context,
                        (String) args.get("appId"),
                        (String) args.get("page"),
                        (String) args.get("query"));
            } catch (NumberFormatException e) {
                return new ErrorResult("400", "参数解析异常", null);
            }
            return new ExecutingResult();
        } else if ("doShare".equalsIgnoreCase(action)) {
            // An empty map counts as missing parameters, just like null.
            if (args == null || args.size() <= 0) {
                return new ErrorResult("400", "参数为空", null);
            } else {
                String image = (String) args.get("image");
                String options = (String) args.get("options");
                String pic = (String) args.get("pic");
                String text = (String) args.get("text");
                String title = (String) args.get("title");
                String extendInfo = (String) args.get("extendInfo");
                String imgContent = (String) args.get("imgContent");
                String url = (String) args.get("url");
                String content = (String) args.get("content");
                // title and url are the only required fields; every other field may be null and is
                // copied as it is.
                if (title == null || url == null) {
                    return new ErrorResult("400", "参数为空", null);
                }
                SharePannelOpenParams params = SharePannelOpenParams.createInstanceOrNull(title, url);
                params.options = options;
                params.pic = pic;
                params.content = content;
                params.extendInfo = extendInfo;
                params.imgContent = imgContent;
                // The text argument becomes the panel's description and image becomes images,
                // while pic stays a separate field.
                params.description = text;
                params.images = image;
                // Success goes through callback.callback with an empty FinishResult. Cancel,
                // error, fail and unknown each go through errorCallback with their own message,
                // and the panel's strings and error detail are not passed on.
                MegaSharePannel.createInstance().open(params, new IMegaSharePannelOpenEvents() {
                    @Override
                    public void onCancel(String s) {
                        callback.errorCallback(new ErrorResult("分享取消"));
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        callback.errorCallback(new ErrorResult("分享错误"));
                    }

                    @Override
                    public void onFail(String s) {
                        callback.errorCallback(new ErrorResult("分享失败"));
                    }

                    @Override
                    public void onSuccess(String s) {
                        callback.callback(new FinishResult());
                    }

                    @Override
                    public void unknown(String s) {
                        callback.errorCallback(new ErrorResult("未知错误"));
                    }
                });
                // The share outcome arrives later through the panel events above.
                return new ExecutingResult();
            }
        } else {
            return new ErrorResult("501", "apiNotFound", null);
        }
    }
}
