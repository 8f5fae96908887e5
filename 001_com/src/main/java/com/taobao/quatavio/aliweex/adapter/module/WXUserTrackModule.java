/*
 * Reports Weex page events to tracking. ctrlClicked records a button click through TBS.Adv.
 * pageAppear and pageDisappear mark page entry and exit on the UTAnalytics default tracker and
 * attach the current lat and lng as page properties. Extra properties come in an optional args
 * field that is itself a JSON string, and its keys are copied one by one.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class WXUserTrackModule extends WXModule {

    private static final String TAG = WXUserTrackModule.class.getSimpleName();

    @WXModuleAnno
    public void ctrlClicked(String args) {

        try {
            JSONObject obj = new JSONObject(args);
            // A missing ctrlName or onPage throws into the outer catch, so no click is recorded.
            String ctrlName = obj.getString("ctrlName");
            String onPage = obj.getString("onPage");
            Properties pp = new Properties();
            try{
                // If args is absent or isn't valid JSON, the click is still recorded, through the
                // three-argument overload with no properties.
                String argString = obj.getString("args");
                JSONObject args1 = new JSONObject(argString);
                Iterator<String> it = args1.keys();
                while (it.hasNext()) {
                    String next = it.next();
                    pp.put(next,args1.getString(next));
                }
                TBS.Adv.ctrlClicked(onPage, CT.Button, ctrlName, TBSUtil.toTrackString(pp));
            }catch (JSONException e){
                Log.d(TAG, "no args in pageAppear");
                TBS.Adv.ctrlClicked(onPage, CT.Button, ctrlName);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @WXModuleAnno
    public void pageAppear(String args){
        // Empty args records nothing. A missing onPage throws into the outer catch and also
        // records nothing.
        if(!TextUtils.isEmpty(args)) {
            try {
                if (!TextUtils.isEmpty(args)) {
                    JSONObject obj = new JSONObject(args);
                    String onPage = obj.getString("onPage");
                    Map<String,String> pp = new HashMap<>();
                    String lat = LocationUtils.getLat("0");
                    String lng = LocationUtils.getLng("0");
                    pp.put("lat", ""+lat);
                    pp.put("lng", ""+lng);
                    try {
                        String argString = obj.getString("args");
                        JSONObject args1 = new JSONObject(argString);
                        Iterator<String> it = args1.keys();
                        while (it.hasNext()) {
                            String next = it.next();
                            // Keys from args are put after lat and lng, so an args entry named lat
                            // or lng overrides the location.
                            pp.put(next,args1.getString(next));
                        }
                    } catch (JSONException e) {
                        Log.d(TAG, "no args in pageAppear");
                    }
                    UTAnalytics.getInstance().getDefaultTracker().pageAppear(mWXSDKInstance.getContext(), onPage);
                    UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(mWXSDKInstance.getContext(), pp);

                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    @WXModuleAnno
    public void pageDisappear(){
        // Unlike pageAppear, this takes no arguments and sends only lat and lng.
        Map<String,String> pp = new HashMap<>();
        String lat = LocationUtils.getLat("0");
        String lng = LocationUtils.getLng("0");
        pp.put("lat", ""+lat);
        pp.put("lng", ""+lng);
        // The properties are updated while the page is still open, before pageDisAppear is called
        // for the same context.
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(mWXSDKInstance.getContext(), pp);
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(mWXSDKInstance.getContext());
    }
}
