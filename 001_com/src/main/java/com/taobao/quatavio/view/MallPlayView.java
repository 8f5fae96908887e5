/*
 * Card for one mall event. bind shows the picture, name, time and address from a PicModel and
 * keeps its redirect URL. A click opens that URL only when it is non-empty. initView caches the
 * child views that bind writes to.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.MJUrlImageView;

public class MallPlayView extends SimpleView implements View.OnClickListener {
    private MJUrlImageView image;
    private TextView title;
    private TextView time;
    private TextView location;

    public MallPlayView(Context context) {
        super(context, R.layout.layout_mall_play);
    }

    private String url;


    /**
     * model must be non-null; bind reads its fields without a check.
     */
    public void bind(MallDetailResult2.PicModel model){
        image.setImageUrl(model.picUrl);
        title.setText(model.name);
        time.setText(model.actTime);
        location.setText(model.actAddr);
        url = model.redirectUrl;
        // The view listens to its own clicks, and onClick reads the url stored above.
        setOnClickListener(this);
    }

    @Override
    public void initView(View view) {
        image = (MJUrlImageView)findViewById(R.id.image);
        title = (TextView)findViewById(R.id.title);
        time = (TextView)findViewById(R.id.time);
        location = (TextView)findViewById(R.id.location);

    }

    @Override
    public void onClick(View v) {
        if(!TextUtils.isEmpty(url)){
            NavUtil.startWithUrl(getContext(),url);
        }
    }
}
