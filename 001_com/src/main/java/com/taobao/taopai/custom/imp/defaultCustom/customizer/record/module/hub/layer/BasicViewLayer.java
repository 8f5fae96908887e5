package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * A part of the recording screen: a content view it looks its views up in, and the context (the
 * page) it lives in.
 */
public class BasicViewLayer {

    private final Context mContext;
    private final View mContentView;

    public BasicViewLayer(Context context, View contentView) {
        mContext = context;
        mContentView = contentView;
    }

    public Context getContext() {
        return mContext;
    }

    public View getContentView() {
        return mContentView;
    }

    /** The page the layer lives in; null if its context is no page. */
    public Activity getActivity() {
        Context context = mContext;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }
}
