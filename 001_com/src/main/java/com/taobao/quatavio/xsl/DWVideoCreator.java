/*
 * Supplies the weex UI kit's video factory; every call to createVideoAdapter returns a new
 * DWVideoAdapter built on the given context.
 */
package com.taobao.quatavio.xsl;

import android.content.Context;

import com.taobao.android.weex_uikit.adapter.IMUSVideoCreator;
import com.taobao.android.weex_uikit.widget.video.IMUSVideoAdapter;

public class DWVideoCreator implements IMUSVideoCreator {
    @Override
    public IMUSVideoAdapter createVideoAdapter(Context context) {
        return new DWVideoAdapter(context);
    }
}
