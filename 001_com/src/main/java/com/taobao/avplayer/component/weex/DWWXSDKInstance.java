package com.taobao.avplayer.component.weex;

import android.content.Context;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.core.component.DWComponent;
import com.taobao.avplayer.core.component.IDWComponentInstance;
import com.taobao.weex.WXSDKInstance;

/** The Weex page of a video's interactive component: it knows its video context and the component it draws. */
public class DWWXSDKInstance extends WXSDKInstance implements IDWComponentInstance {
    public DWContext mDWContext;
    public DWComponent mComponent;

    public DWWXSDKInstance(Context context, DWContext dwContext, DWComponent component) {
        super(context);
        mDWContext = dwContext;
        mComponent = component;
    }
}
