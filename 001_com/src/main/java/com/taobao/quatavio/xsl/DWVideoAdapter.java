package com.taobao.quatavio.xsl;

import android.content.Context;

import com.taobao.android.weex_uikit.widget.video.IMUSVideoAdapter;

/** The video adapter DWVideoCreator hands to a MUS video node; it keeps the context it plays in. */
public class DWVideoAdapter implements IMUSVideoAdapter {
    private final Context mContext;

    public DWVideoAdapter(Context context) {
        mContext = context;
    }
}
