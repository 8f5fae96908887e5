/*
 * Opens a WeChat or Alipay mini program from two entry points: MiniAppAbility, which this builder
 * supplies to the ability framework, and MiniAppWebAbility, a WindVane JS-bridge plugin. Both
 * accept only the action "open" and map the "platform" value ("weixin" or "alipay") to PlatForm.
 * They then pass the JSON params to openWxMiniApp or openAliMiniApp, which read appId, page and
 * platform fields with empty or zero defaults. The WeChat path sends a launch request through the
 * WeChat SDK, and the Alipay path starts an ACTION_VIEW intent on an alipays URI. urlParser is a
 * separate helper that splits a URL into route and query.
 */
package com.quanoto.android.miaojie_compat.megability;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.util.Pair;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URI;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniAppAbilityBuilder extends DefaultIAbilityBuilder {

    @Override
    public IAbility build() {
        return new MiniAppAbility();
    }

    /**
     * Each build call creates a new one. It reads only the builder's static members.
     */
    public class MiniAppAbility implements IAbility {
        @Override
        public ExecuteResult execute(String apiName, IAbilityContext abilityContext, Map<String, ?> params, AbilityCallback abilityCallback) {
            Context context = abilityContext.getAbilityEnv().getContext();
            if (wxMiniApp.equalsIgnoreCase(apiName)) {
                // An unknown or missing platform gives a null PlatForm. The switch is then
                // skipped, and the call ends in the 501 apiNotFound result below.
                PlatForm platForm = PlatForm.of((String) params.get(APP_PLATFORM));
                try {
                    // org.json wraps the params map so that both openers can read fields with
                    // isNull and the typed getters.
                    JSONObject jsonObject = new JSONObject(params);
                    if (platForm != null) {
                        switch (platForm) {
                            case WX_MINI_APP:
                                openWxMiniApp(context, jsonObject);
                                break;
                            case ALI_MINI_APP:
                                openAliMiniApp(context, jsonObject);
                                break;
                        }
                        // Success is reported once the launch request or intent has been issued.
                        // Whether the target app actually opened is not checked.
                        return new FinishResult();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A field of the wrong type, such as an env that is not a number, ends here
                    // with a 501 carrying the JSON message.
                    return new ErrorResult("501", e.getMessage(), null);
                }
            }
            return new ErrorResult("501", "apiNotFound", null);
        }
    }

    /**
     * The action both entry points accept, for either platform, matched without regard to case.
     */
    private static final String wxMiniApp = "open";
    private static final String APP_PLATFORM = "platform";

    private enum PlatForm {
        WX_MINI_APP("weixin"),
        ALI_MINI_APP("alipay"),
        ;


        private String platform;

        PlatForm(String platform) {
            this.platform = platform;
        }

        /**
         * Exact, case-sensitive match, so "WeiXin" returns null. A null argument also returns null
         * without throwing, because equals is called on the enum's own string.
         */
        public static PlatForm of(String platform) {
            for (PlatForm platFormEnum : values()) {
                if (platFormEnum.getPlatform().equals(platform)) {
                    return platFormEnum;
                }
            }
            return null;
        }

        public String getPlatform() {
            return platform;
        }
    }

    /**
     * Each missing or JSON-null field falls back to "" or, for env, to 0. The env value becomes
     * the miniprogramType of the request.
     */
    private static void openWxMiniApp(Context context, JSONObject jsonObject) throws JSONException {
        String appId = null;
        String page = null;
        int env = 0;
        String userName = null;
        if (!jsonObject.isNull("appId")) {
            appId = jsonObject.getString("appId");
        } else {
            appId = "";
        }

        if (!jsonObject.isNull("page")) {
            page = jsonObject.getString("page");
        } else {
            page = "";
        }
        if (!jsonObject.isNull("env")) {
            env = jsonObject.getInt("env");
        } else {
            env = 0;
        }
        if (!jsonObject.isNull("userName")) {
            userName = jsonObject.getString("userName");
        } else {
            userName = "";
        }

        // appId only sets up the WeChat API client; userName chooses the mini program to open.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;  // 填小程序原始id
        req.path = page;
        req.miniprogramType = env;// 可选打开开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * Reads appId, page and thirdPartSchema with "" as the default, then opens Alipay through a
     * deep link.
     */
    private static void openAliMiniApp(Context context, JSONObject jsonObject) throws JSONException {
        String appId = null;
        String page = null;
        String thirdPartSchema = null;
        if (!jsonObject.isNull("appId")) {
            appId = jsonObject.getString("appId");
        } else {
            appId = "";
        }

        if (!jsonObject.isNull("page")) {
            page = jsonObject.getString("page");
        } else {
            page = "";
        }

        if (!jsonObject.isNull("thirdPartSchema")) {
            thirdPartSchema = jsonObject.getString("thirdPartSchema");
        } else {
            thirdPartSchema = "";
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//没有task启动一个默认的活动执行当前的intent
        // page is encoded with "/" kept as is, so "pages/index?id=1" becomes
        // "pages/index%3Fid%3D1". appId is inserted without encoding.
        intent.setData(Uri.parse("alipays://platformapi/startapp?appId=" + appId + "&page=" + Uri.encode(page, "/") + "&thirdPartSchema=miaojie%3A%2F%2F"));

        context.startActivity(intent);
    }

    /**
     * JS-bridge version of MiniAppAbility that takes its params as a JSON string. It calls success
     * and returns true only after a launch was issued. An unknown action, an unknown platform or a
     * JSON error returns false.
     */
    public static class MiniAppWebAbility extends WVApiPlugin {
        @Override
        public boolean execute(String action, String params, WVCallBackContext callbackContext) {
            Context context = callbackContext.getWebview().getContext();
            if (wxMiniApp.equalsIgnoreCase(action)) {
                try {
                    JSONObject jsonObject = new JSONObject(params);

                    // getString throws when platform is missing, and the catch turns that into a
                    // false return with no callback.
                    String appPlatForm = jsonObject.getString(APP_PLATFORM);
                    PlatForm platForm = PlatForm.of(appPlatForm);
                    if (platForm == null) {
                        return false;
                    }
                    switch (platForm) {
                        case WX_MINI_APP:
                            openWxMiniApp(context, jsonObject);
                            break;
                        case ALI_MINI_APP:
                            openAliMiniApp(context, jsonObject);
                            break;
                    }
                    callbackContext.success();
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }

    /**
     * 用URI解析url，第一个值是去掉开头"/"的路由，第二个值是参数
     *
     * @param origin 待解析的url
     * @return 路由与url中?后面的内容
     */
    public static Pair<String, String> urlParser(String origin) {
        try {
            // URI.create throws IllegalArgumentException on malformed input, such as a string with
            // a space. The fallback then returns the whole origin as the route, with a null query.
            URI uri = URI.create(origin);
            String path = uri.getPath();
            String query = uri.getQuery();
            // For example, "/shop/detail?id=3" has path "/shop/detail", which is cut to
            // "shop/detail", and query "id=3".
            if (path.startsWith("/")) {
                path = path.substring(1);
            }

            return new Pair<>(path, query);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return new Pair<>(origin, null);
    }
}
