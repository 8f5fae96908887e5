/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework.ui;

public interface ISplashView {
    android.view.View createSplashView(android.content.Context context, android.os.Bundle bundle);
    void transitionToFlutter(Runnable runnable);
}
