/*
 * Lets a Weex page restyle the host Activity's TopBar: one method tints its background with a
 * color and opacity, the other fades its left views, right views or title. Both first resolve the
 * bar through getTopBar, which looks it up by id once and caches it in topBar, and both do nothing
 * when it can't be found. Malformed colors raise IllegalArgumentException, which is only logged.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.R;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class WXNaviBar extends WXModule {

    /**
     * Stays null until a lookup finds the bar, so each call retries the lookup until then.
     */
    private TopBar topBar;

    @JSMethod
    public void setBackgroundColor(String args){
        if(getTopBar() != null){
            try{
                JSONObject option = JSONObject.parseObject(args);
                String color = option.getString("color");
                if(color == null){
                    return;
                }
                // fastjson reads a missing alpha as 0, which gives a fully transparent background.
                float alpha = option.getFloatValue("alpha");
                // Scales alpha from 0..1 to a two-digit hex byte placed right after the '#': color
                // #FF0000 with alpha 0.5 gives round(127.5) = 128, which is "80", so #80FF0000.
                String alphaColor = String.format("%02X", Math.round(alpha * 255));
                topBar.setBackgroundColor(Color.parseColor(color.replace("#", "#" + alphaColor)));
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }
        }
    }

    @JSMethod
    public void setElementAlpha(String args){
        if(getTopBar() != null){
            try{
                JSONObject options = JSONObject.parseObject(args);
                String element = options.getString("element");
                Float alpha = options.getFloat("alpha");
                if(alpha == null){
                    return;
                }
                // Any other element value, including null, changes nothing.
                if("leftViews".equals(element)){
                    topBar.getIvLeft().setAlpha(alpha);
                    topBar.getIvLeft1().setAlpha(alpha);
                }else if("rightViews".equals(element)){
                    topBar.getIvRight().setAlpha(alpha);
                    topBar.getIvRight1().setAlpha(alpha);
                    topBar.getIvRightSearch().setAlpha(alpha);
                    topBar.getIvRightSearch1().setAlpha(alpha);
                }else if("titleView".equals(element)){
                    topBar.getTvTitle().setAlpha(alpha);
                }
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }
        }
    }

    private TopBar getTopBar(){
        if(topBar == null){
            if(mWXSDKInstance.getContext() == null){
                return null;
            }
            Context context = mWXSDKInstance.getContext();
            if (context != null) {
                View topBarView = ((Activity) context).findViewById(R.id.topBar);
                if (topBarView != null) {
                    topBar = (TopBar) topBarView;
                }
            }
        }
        return topBar;
    }


}
