/*
 * Wraps the page for a url in a Fragment and forwards host-activity lifecycle calls to it. The
 * constructor picks the fragment by isWeex: either a WXPageFragment that renders the url, or an
 * H5CommonFragment whose url is placed on the activity's intent. When isWeex is true, the
 * forwarding methods return at once. Otherwise they pass activity results and saved state to the
 * fragment, and onResume posts a JSON message as an H5MsgEvent on the default EventBus;
 * scanResultPostEvent posts one whatever isWeex is.
 */
package com.taobao.quatavio.container;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.aliweex.bundle.WXPageFragment;
import com.taobao.quatavio.fragment.H5CommonFragment;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.utils.MJLogUtil;

import de.greenrobot.event.EventBus;

public class DynamicContainer {
    private Fragment mFragment;
    private boolean isWeex = false;
    private String url;

    public DynamicContainer(String url, FragmentActivity activity){
        this.url = url;
        if(isWeex){
            mFragment = WXPageFragment.newInstanceWithRenderUrl(activity, WXPageFragment.class, url, url, null);
        } else {
            // The url is handed over on the host activity's intent under "load_url_key", not in
            // fragment arguments, so two containers in one activity leave only the last url under
            // that key.
            activity.getIntent().putExtra("load_url_key",url);
            MJLogUtil.logE("DynamicContainer", url);
            mFragment = new H5CommonFragment();
        }

    }

    public Fragment getFragment(){
        return mFragment;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isWeex) return;
        mFragment.onActivityResult(requestCode, resultCode, data);

    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The cast below holds only on the non-Weex path, where the constructor created an
        // H5CommonFragment.
        if (isWeex) return;
        ((H5CommonFragment)mFragment).onRestoreInstanceState(savedInstanceState);

    }

    public void onResume() {
        if (isWeex) return;
        try {
            // Builds {"action":"H5ViewDidAppear","data":{"url":url}}; any exception while building
            // or posting is printed and swallowed.
            JSONObject resultJson = new JSONObject();
            resultJson.put("action", "H5ViewDidAppear");
            JSONObject data = new JSONObject();
            data.put("url", url);
            resultJson.put("data", data);
            EventBus.getDefault().post(new H5MsgEvent(resultJson.toJSONString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (isWeex) return;
        mFragment.onSaveInstanceState(outState);
    }

    /**
     * Not gated by isWeex; posts {"action":"shs_scan_barcode_result","data":result}, with result
     * as a plain string rather than nested JSON.
     */
    public void scanResultPostEvent(String result) {
        try {
            JSONObject resultJson = new JSONObject();
            resultJson.put("action", "shs_scan_barcode_result");
            resultJson.put("data", result);
            EventBus.getDefault().post(new H5MsgEvent(resultJson.toJSONString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
