/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** One MUS (Weex 2) page; see {@link MUSDKInstance}. */
public interface MUSInstance {
    int getInstanceId();

    void addInstanceEnv(String key, String value);

    void initWithURL(Uri url);

    void initWithData(byte[] data, Uri url);

    void render(JSONObject data, Map<String, Object> options);

    void refresh(JSONObject data, Map<String, Object> options);

    void registerRenderListener(IMUSRenderListener listener);

    void fireEvent(int nodeId, String event, Object data);

    void onActivityResume();

    void onActivityPause();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void destroy();
}
