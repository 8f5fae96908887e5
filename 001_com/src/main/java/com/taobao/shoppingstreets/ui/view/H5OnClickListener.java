package com.taobao.shoppingstreets.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;

/**
 * A click that records the named control on the page (with the given properties) and then opens
 * the url through the app's navigation (an H5 page, or a native page for app urls).
 */
public class H5OnClickListener implements View.OnClickListener {

    private final Context context;
    private final String url;
    private final String controlName;
    private final Properties properties;

    public H5OnClickListener(Context context, String url) {
        this(context, url, null, null);
    }

    public H5OnClickListener(Context context, String url, String controlName, Properties properties) {
        this.context = context;
        this.url = url;
        this.controlName = controlName;
        this.properties = properties;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(controlName)) {
            TBSUtil.ctrlClicked(context, controlName, properties == null ? new Properties() : properties);
        }
        if (!TextUtils.isEmpty(url)) {
            NavUtil.startWithUrl(context, url);
        }
    }
}
