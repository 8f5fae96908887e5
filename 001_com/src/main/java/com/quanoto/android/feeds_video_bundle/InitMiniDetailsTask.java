/*
 * Registers a navigation processor, when the task runs, that reads an intent's data URI and opens
 * SecondVideoActivity for three detail links. Before matching, the URI is cut down to scheme, host
 * and path, so query strings never change which branch is chosen. The recommend link passes its
 * query parameters on as JSON, the UGC link passes its resourceId, and the personal link passes
 * intent extras. A matched link returns false after the jump. Anything else, including a URI
 * without scheme or host, returns true.
 */
package com.quanoto.android.feeds_video_bundle;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.api.task.InheritTaggedTask;
import com.quanoto.android.feeds_video_bundle.ui.activity.SecondVideoActivity;
import com.quanoto.android.modular_framework.nav.NavContext;
import com.quanoto.android.modular_framework.nav.NavProcessor;
import com.quanoto.android.modular_framework.processors.CustomerProcessor;

import java.util.HashMap;
import java.util.Set;

public class InitMiniDetailsTask  extends InheritTaggedTask {

    public static final  String URL_UGC_SECONDARY = "miaojie://commonDetail/user/product";
    public static final  String URL_RECOMMEND_SECONDARY = "miaojie://commonDetail/user/recommendProducts";
    public static final  String URL_PERSONAL_SECONDARY = "miaojie://commonDetail/user/personalProducts";

    @Override
    public String provideTagName() {
        return "InitMiniDetailsTask";
    }

    @Override
    public void run(Application application, HashMap<String, Object> initContext) {
        // run only registers the processor; the routing below happens later, whenever process is
        // called with an intent.
        CustomerProcessor.register(new NavProcessor() {
            @Override
            public String name() {
                return "MiniDetailsTask";
            }

            @Override
            public boolean process(Intent intent, NavContext context) {
                Uri uri = intent.getData();
                System.out.println("janedoe url = "+ uri);
                if (uri != null && !TextUtils.isEmpty(uri.getScheme()) && !TextUtils.isEmpty(uri.getHost())) {
                    // Example: URL_UGC_SECONDARY followed by ?resourceId=42 reduces to the
                    // constant's own text, so the contains checks match it; contains also accepts
                    // any path that embeds a constant.
                    String uriWithoutParams = uri.getScheme() + "://" + uri.getHost() + uri.getPath();

                    // None of the three constants contains another, so this order matters only for
                    // a path that embeds more than one.
                    if (uriWithoutParams.contains(URL_RECOMMEND_SECONDARY)) {
                        JSONObject obj = new JSONObject();
                        Set<String> paramset = uri.getQueryParameterNames();
                        if (paramset != null) {
                            // Every query parameter becomes a string entry; for a repeated key
                            // getQueryParameter gives the first value, so later duplicates are
                            // dropped.
                            for (String key : paramset) {
                                obj.put(key, uri.getQueryParameter(key));
                            }
                        }
                        SecondVideoActivity.jump2SecondaryUgcWithRecommend(context.getContext(), obj.toJSONString());
                        return false;
                    }
                    if (uriWithoutParams.contains(URL_UGC_SECONDARY)) {
                        String ugcId = uri.getQueryParameter("resourceId");
                        // Without a resourceId nothing opens, but the link still counts as matched
                        // and false is returned.
                        if (!TextUtils.isEmpty(ugcId)) {
                            SecondVideoActivity.jump2SecondaryUgcWithOnline(context.getContext(), ugcId, null);
                        }
                        return false;
                    }

                    if (uriWithoutParams.contains(URL_PERSONAL_SECONDARY)) {
                        Bundle ext = intent.getExtras();
                        // Missing extras end this branch with false and no jump; getInt below
                        // gives 0 when currentIndex is absent.
                        if (ext == null) {
                            return false;
                        }
                        int showIndex = ext.getInt("currentIndex");// 要显示的下标
                        String originDataJson = JSON.toJSONString(ext.getSerializable("originData"));// 当前显示的数据列表
                        String dataParams = JSON.toJSONString(ext.getSerializable("dataParams"));// 获取后面数据的参数
                        String frontPageName = ext.getString("frontPageName");
                        String pageSpm = ext.getString("spm");
                        SecondVideoActivity.jump2SecondaryUgcWithOffline(context.getContext(), showIndex, originDataJson, frontPageName, dataParams, pageSpm);
                        return false;
                    }

                }

                // Reached for a null data URI, one lacking a scheme or host, or a path that
                // contains none of the three constants.
                return true;
            }

            @Override
            public boolean skip() {
                return false;
            }
        });
    }
}
