/*
 * Bottom action bar for a mall module. Callers set the target URL, tracking tag and properties,
 * and a click on the button logs a tracking event and opens the URL.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;

public class MallMoudleBottomView extends SimpleView {

    public MallMoudleBottomView(Context context) {
        this(context,null);
    }

    private String url;
    private String utTag;
    private Properties properties;

    public MallMoudleBottomView(Context context, AttributeSet attrs) {
        super(context, R.layout.layout_mall_moudle_bottom,attrs);
    }

    public void setUTProperties(Properties properties){
        this.properties = properties;
    }

    public void setUtTag(String utTag){
        this.utTag = utTag;
    }

    public void bind(String url) {
        this.url = url;
    }

    public void setDividerLineVisibility(boolean visible){
        // GONE also removes the divider's space, unlike INVISIBLE.
        findViewById(R.id.divider).setVisibility(visible? View.VISIBLE:View.GONE);
    }

    @Override
    public void initView(final View view) {
        // The listener reads url, utTag and properties at click time, so the setters may be called
        // after initView.
        findViewById(R.id.btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking is skipped when properties are unset or the URL is empty, but the
                // navigation below is still attempted.
                if(properties != null && !TextUtils.isEmpty(url)){
                    TBSUtil.ctrlClickedRN("Page_Mall", utTag, properties);
                }
                NavUtil.startWithUrl(view.getContext(),url);
            }
        });
    }
}
