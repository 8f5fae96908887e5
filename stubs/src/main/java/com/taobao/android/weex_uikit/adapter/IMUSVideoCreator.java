/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_uikit.adapter;

public interface IMUSVideoCreator {
    com.taobao.android.weex_uikit.widget.video.IMUSVideoAdapter createVideoAdapter(android.content.Context context);
}
