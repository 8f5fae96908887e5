/*
 * Hooks for a Weex container page: preparing and resolving render and origin URLs, navigating,
 * supplying its layout, and degrading into a view stub.
 */
package com.taobao.quatavio.aliweex.bundle;

import android.app.Activity;
import android.view.ViewStub;

public interface IWeexPage{

    //renderer调用start方法前需要做的处理，比如参数加工，url encode等
    void beforeRender(Activity activity);
    //获取真正用来渲染的url
    String getRenderUrl(Activity activity);
    //获取用户请求的原始url
    String getOriginUrl(Activity activity);
    //跳转到目标URL
    void navigatorTo(Activity activity,String url);

    //获取当前weex容器的layout
    int getContentViewLayout();
    //降级处理
    void degrade(Activity activity, ViewStub viewStub);
    
 
}
