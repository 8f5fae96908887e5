/*
 * Routes page transitions through registered interceptors keyed by source and target page name.
 * register reads the pair from the class's PathCondition annotation; check tries the exact pair,
 * then any source to the target, then the source to any target, and reports whether any
 * interceptor asked to intercept.
 */
package com.taobao.taopai.business.bizrouter.interceptor;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.taopai.business.bizrouter.linkList.WorkflowParser;

import java.util.ArrayList;
import java.util.HashMap;

public class InterceptorEngine {

    /**
     * Wildcard page name; it passes isTargetInvalid so one side of a condition can match any page.
     */
    public static final String UNKNOWN_TARGET = "?";

    public HashMap<String, IRouterInterceptor> interceptorHashMap = new HashMap<>(8);

    private Activity activity;

    public InterceptorEngine() {
        init();
    }

    private void init() {
    }

    /**
     * provide interceptor key generate
     *
     * @param from source page
     * @param to   target page
     * @return key for router engine
     */
    public static String getInterceptorKey(String from, String to) {
        // Plain concatenation, e.g. "record" and "?" give "record?".
        return from + to;
    }

    /**
     * True only when the name is not the wildcard and WorkflowParser.page2Url gives no URL for it.
     */
    public static boolean isTargetInvalid(String target) {
        if (UNKNOWN_TARGET.equals(target)) {
            return false;
        }

        String pageUrl = WorkflowParser.page2Url(target);
        if (!TextUtils.isEmpty(pageUrl)) {
            return false;
        }

        return true;
    }

    /**
     * @param activity routeBack activity
     * @param bundle   parameter bundle
     * @param from     prepare from page
     * @param to       prepare to page
     * @return true if any matching interceptor intercepts the route
     */
    public boolean check(Activity activity, Bundle bundle, String from, String to) {
        ArrayList<String> routeKeys = new ArrayList<>();
        routeKeys.add(getInterceptorKey(from, to));
        routeKeys.add(getInterceptorKey(UNKNOWN_TARGET, to));
        routeKeys.add(getInterceptorKey(from, UNKNOWN_TARGET));

        // Intercept flags are ORed, so one matching interceptor is enough for true; later keys
        // still run unless an earlier result is consumed. E.g. from a to b tries ab, ?b, a?.
        boolean check = false;
        for (String key : routeKeys) {
            if (interceptorHashMap.containsKey(key)) {
                IRouterInterceptor interceptor = interceptorHashMap.get(key);
                InterceptorResult interceptorResult = interceptor.execute(activity, bundle);

                check |= interceptorResult.intercept;

                if (interceptorResult.consumed) {
                    break;
                }
            }
        }
        return check;
    }

    /**
     * recycle all interceptors
     */
    public void destroy() {
        interceptorHashMap.clear();
    }

    public void register(IRouterInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }

        Class<? extends IRouterInterceptor> routeClass = interceptor.getClass();
        // Interceptors without PathCondition or naming unknown pages are dropped silently; a
        // second one for the same key replaces the first.
        if (!routeClass.isAnnotationPresent(PathCondition.class)) {
            return;
        }
        PathCondition pageCondition = routeClass.getAnnotation(PathCondition.class);

        String from = pageCondition.from();
        String to = pageCondition.to();

        if (isTargetInvalid(from) || isTargetInvalid(to)) {
            return;
        }

        interceptorHashMap.put(getInterceptorKey(from, to), interceptor);
    }


}
