/*
 * Shows the mall module's footer layout with a "more" text. bind sets a click listener on that
 * text that opens the given URL through NavUtil. initView must have found the text before bind
 * runs.
 */
package com.taobao.quatavio.view.poimoudle;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.view.SimpleView;

public class MallMoudleFooterView extends SimpleView {
    private TextView text;
    public MallMoudleFooterView(Context context) {
        super(context, R.layout.layout_mall_module_footer);
    }

    @Override
    public void initView(View view) {
        text = findViewById(R.id.more);
    }

    public void bind(final String url) {
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NavUtil.startWithUrl(getContext(), url);
            }
        });
    }
}
