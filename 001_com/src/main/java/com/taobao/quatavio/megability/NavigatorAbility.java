/*
 * Handles page navigation for web and Weex pages: "close" and "pop" finish the current activity,
 * "push" opens a new page, and "setTitle" changes the title bar. execute picks the API by name,
 * ignoring case. push first rebuilds the parameters. It then tries, in order, a navigation-bar
 * setter found by instance id, the Weex instance's push route, and a plain URL start. Paths that
 * complete end with FinishResult, and anything left unmatched ends with a "501" apiNotFound error.
 */
package com.taobao.quatavio.megability;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;
import com.alibaba.fastjson.JSON;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.quatavio.R;
import com.taobao.quatavio.aliweex.NavBarSetterManager;
import com.taobao.quatavio.aliweex.adapter.adapter.ActivityNavBarSetter;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NavigatorAbility implements IAbility {

    /**
     * Returns the inverse of a Boolean or String flag. A String goes through Boolean.parseBoolean,
     * so "true" in any case gives false and any other text gives true. A null or any other type
     * gives false.
     */
    private boolean oppParseBool(Object param) {
        boolean b = false;
        if (param instanceof String) {
            String callQrcode = (String) param;
            if (callQrcode != null) {
                b = !Boolean.parseBoolean(callQrcode);
            }
        } else if (param instanceof Boolean) {
            b = !((Boolean) param).booleanValue();
        }
        return b;
    }

    /**
     * Resolves the parameter aliases, then sends the map as JSON text to the first push route that
     * applies. busUrl is copied to "url", and "animate", or failing that "animated", is stored as
     * "animated".
     */
    private ExecuteResult push(@NotNull IAbilityContext abilityContext,
                               Context context,
                               @NotNull Map<String, ?> params,
                               @NotNull final AbilityCallback callback) {

        if (null == context) {
            return new ErrorResult("500", "Context in null", null);
        }
        //做下参数兼容
        Object busUrl = params.get("busUrl");
        boolean hasBusUrl = busUrl instanceof String;
        Object animation = params.get("animate");
        // Starts as a full copy, so keys of every type pass through. The loop below only re-puts
        // the Boolean and String entries with the same values.
        Map<String,Object> paramtmp = new HashMap<>(params);
        Iterator<String> keyIt = params.keySet().iterator();
        while (keyIt.hasNext()){
            String key  = keyIt.next();
            Object value = params.get(key);
            if (value instanceof Boolean || value instanceof String){
                paramtmp.put(key,value);
            }
        }
        if (busUrl instanceof String) {
            paramtmp.put("url", (String)busUrl);
        }
        // "animate" wins over "animated". When "animate" is neither a Boolean nor a String,
        // animation is reassigned, so the fallback below reads "animated" instead.
        if ((animation instanceof Boolean || animation instanceof String)){
            paramtmp.put("animated", animation);
        } else {
            animation = params.get("animated");
            if ((animation instanceof Boolean || animation instanceof String)){
                paramtmp.put("animated", animation);
            }
        }
        String instanceId = (String) abilityContext.getUserData("InstanceId");
        // With a non-empty instance id, a registered setter must exist. A missing one is a "500"
        // failure, not a fall-through to the other routes.
        if (!TextUtils.isEmpty(instanceId)) {
            ActivityNavBarSetter navBarSetter = NavBarSetterManager.getInstance().getActivityNavBarSetter(instanceId);
            if (navBarSetter == null) {
                return new ErrorResult("500", "执行失败", null);
            }
            navBarSetter.push(context, JSON.toJSONString(paramtmp));
            return new FinishResult();
        }  else {
            if (abilityContext.getUserData("instance") instanceof MUSDKInstance) {
                // The remote switch defaults to "1", so the static doPush route is taken unless
                // configuration turns it off.
                String useNewWeex2push = OrangeConfigUtil.getConfig("USE_NEW_WEEX2_PUSH", "1");
                if ("1".equals(useNewWeex2push)) {
                    ActivityNavBarSetter.doPush(context, JSON.toJSONString(paramtmp));
                    return new FinishResult();
                } else {
                    // With the switch off, the setter must have been attached to the Weex instance
                    // under this tag. Otherwise the URL fallback below runs.
                    Object navigation = ((MUSDKInstance)abilityContext.getUserData("instance")).getTag("ali_ms_navigation");
                    if (navigation instanceof ActivityNavBarSetter) {
                        ((ActivityNavBarSetter)(navigation)).push(context, JSON.toJSONString(paramtmp));
                        return new FinishResult();
                    } else {
                        //兼容处理
                        if (hasBusUrl) {
                            // The fallback needs a String busUrl and a context that is an
                            // Activity, because the cast below is unchecked.
                            String url = (String)busUrl;
                            NavUtil.startWithUrl(context, url);
                            // The flag is inverted, so "animated": "false" gives true here and the
                            // open transition is replaced by none.
                            boolean animate = oppParseBool(animation);
                            if (animate) {
                                ((Activity)context).overridePendingTransition(0, 0);
                            }
                            if (paramtmp.containsKey("closeCurrentPage")) {
                                // "closeCurrentPage": "true" inverts to false, which finishes the
                                // current page after 500 ms. A value that is neither Boolean nor
                                // String also inverts to false, so it also finishes the page.
                                boolean closeBack = oppParseBool(paramtmp.get("closeCurrentPage"));
                                if (!closeBack) {
                                    CommonUtil.delayFinishActivity(context, 500L);
                                }
                            }
                            return new FinishResult();
                        }
                    }
                }
            }
        }
        // Reached when there is no instance id and either the user data holds no Weex instance or
        // the fallback has no busUrl.
        return new ErrorResult("501", "apiNotFound", null);
    }

    @Nullable
    @Override
    public ExecuteResult execute(@NotNull String apiName,
                                 @NotNull IAbilityContext abilityContext,
                                 @NotNull Map<String, ?> params,
                                 @NotNull final AbilityCallback callback) {

        final Context context = abilityContext.getAbilityEnv().getContext();

        // Both names close the page. The context is cast to Activity without a check, and the fade
        // transition is applied after finish only on Lollipop and later.
        if ("close".equalsIgnoreCase(apiName) || "pop".equalsIgnoreCase(apiName)) {
            if (null == context) {
                return new ErrorResult("500", "Context in null", null);
            }
            Activity activity = (Activity) context;
            activity.finish();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.overridePendingTransition(R.anim.anim_fadein, R.anim.anim_fadeout);
            }
            return new FinishResult();
        } else if ("push".equalsIgnoreCase(apiName)) {
            return push(abilityContext, context, params, callback);

        } else if ("setTitle".equalsIgnoreCase(apiName)) {
            final String title = (String) params.get("title");
            String instanceId = (String) abilityContext.getUserData("InstanceId");
            // With an instance id, success needs the setter to exist and to report that it applied
            // the title.
            if (!TextUtils.isEmpty(instanceId)) {
                ActivityNavBarSetter navBarSetter = NavBarSetterManager.getInstance().getActivityNavBarSetter(instanceId);
                if (navBarSetter != null && navBarSetter.setNavBarTitle(title)) {
                    return new FinishResult();
                } else {
                    return new ErrorResult("500", "执行失败", null);
                }
            } else {
                if (abilityContext.getInvokeView() instanceof WebView) {
                    WebView invokeView = (WebView) abilityContext.getInvokeView();
                    if (invokeView != null) {
                        // The title is serialised as JSON so that quotes and backslashes are
                        // escaped inside the script, e.g. a"b becomes setTitle("a\"b").
                        String json = "setTitle(" + JSON.toJSONString(title) + ")";
                        // Below KitKat the script runs through a javascript: URL. Later versions
                        // use evaluateJavascript with no result callback.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            invokeView.loadUrl("javascript:" + json);
                        } else {
                            invokeView.evaluateJavascript(json, null);
                        }
                        return new FinishResult();
                    } else {
                        return new ErrorResult("500", "执行失败", null);
                    }
                }
            }
        }

        // setTitle also ends here when there is no instance id and the invoking view is not a
        // WebView.
        return new ErrorResult("501", "apiNotFound", null);
    }

}
