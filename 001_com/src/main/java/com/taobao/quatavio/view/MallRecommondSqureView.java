/*
 * Square recommendation tile. bind shows the title, subtitle and a picture picked from the URL
 * list by the current minute. It also wires a click that records a tracking event and opens the
 * model's URL. The bound model is kept as the view tag, so binding an equal model again does
 * nothing.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Calendar;
import java.util.Properties;

public class MallRecommondSqureView extends SimpleView {
    private MJUrlImageView picture;
    private TextView title;
    private TextView subTitle;

    public MallRecommondSqureView(Context context) {
        super(context, R.layout.layout_mall_recommond_square);
    }

    public MallRecommondSqureView(Context context, AttributeSet attrs) {
        super(context, R.layout.layout_mall_recommond_square, attrs);
    }

    public MallRecommondSqureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, R.layout.layout_mall_recommond_square, attrs, defStyleAttr);
    }
    public void bind(final MallDetailResult2.Recommond model, final String mallId ){
        if (null == model)
            return;
        // A null model returns at once; otherwise the tile rebinds only when the tag differs from
        // model by equals.
        if (getTag() == null || null == getTag() || !getTag().equals(model)) {
            title.setText(model.ftitle);
            subTitle.setText(model.stitle);
            if (model.picUrlList != null && model.picUrlList.size() > 0) {
                // pick the picture by the current minute so it rotates over time
                int minute = Calendar.getInstance().getTime().getMinutes();
                int length = model.picUrlList.size();
                // At minute 10 with 4 pictures, 10 % 4 = 2 selects the third URL. With a null or
                // empty list the previous picture stays.
                String url = model.picUrlList.get(minute % length);
                picture.setImageUrl(url);
            }
            setTag(model);

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Properties properties = new Properties();
                    properties.put("mallId", ""+mallId);
                    // The channel name is the model's title, sent as the text "null" when absent
                    // because Properties rejects null values.
                    properties.put("channelName", ""+model.ftitle);
                    properties.put("url", ""+model.url);
                    TBSUtil.ctrlClickedRN("Page_Mall", "GoodsChannelEnter", properties);
                    NavUtil.startWithUrl(getContext(), model.url);
                }
            });


        }

    }

    @Override
    public void initView(View view) {
        title = (TextView)findViewById(R.id.title);
        subTitle = (TextView)findViewById(R.id.subTitle);
        picture = (MJUrlImageView)findViewById(R.id.picture);
        picture.setFadeIn(true);
    }
}
