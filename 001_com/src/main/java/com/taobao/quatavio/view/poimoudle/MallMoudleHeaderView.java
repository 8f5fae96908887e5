/*
 * Shows a mall module header with a title and subtitle. initView finds both text views, and bind
 * fills them and makes the whole header open the given URL through NavUtil when tapped.
 */
package com.taobao.quatavio.view.poimoudle;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.view.SimpleView;

public class MallMoudleHeaderView extends SimpleView {
    private TextView title;
    private TextView subTitle;

    public MallMoudleHeaderView(Context context) {
        super(context, R.layout.layout_mall_module_header);
    }

    public void bind(String title, String subTitle, final String url) {
        this.title.setText(title);
        this.subTitle.setText(subTitle);
        // Each bind replaces the previous listener, so the header always opens the URL of the
        // latest bind.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NavUtil.startWithUrl(getContext(), url);
            }
        });
    }

    @Override
    public void initView(View view) {
        title = findViewById(R.id.t_block_title);
        subTitle = findViewById(R.id.t_block_subtitle);
    }
}
