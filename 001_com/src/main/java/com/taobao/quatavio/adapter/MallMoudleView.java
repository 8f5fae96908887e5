/*
 * Module view with a head, a grid and a "more" control, filled with either goods or coupons
 * through MallPoiMoudleAdapter. initView wires both click targets and sets a fresh adapter; each
 * bind call then replaces it with a new adapter that carries the tracking data. Both bind methods
 * use gridView, so initView has to run before them. Clicking the head or the "more" control opens
 * moreUrl and logs a click event named after which of the two was pressed.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.business.datatype.GetItemDetailResponseData;
import com.taobao.quatavio.business.datatype.MallCouponInfo;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.InsideGridView;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.SimpleView;

import java.util.List;
import java.util.Properties;

public class MallMoudleView extends SimpleView implements View.OnClickListener {
    private ViewGroup head;
    private InsideGridView gridView;
    private View more;
    private MallPoiMoudleAdapter adapter;
    private Object utContext;
    private String moreUrl;
    private long mallId;
    private String channel;


    public MallMoudleView(Context context) {
        super(context, R.layout.layout_mall_module_item);
    }

    /**
     * The stored fields feed onClick; a new adapter is built on each call, so any earlier goods or
     * coupons are dropped rather than merged.
     */
    public void bindItem(Object utContext, List<GetItemDetailResponseData> items, String moreUrl, long mallId, String channel) {
        this.utContext = utContext;
        this.moreUrl = moreUrl;
        this.mallId = mallId;
        this.channel = channel;
        adapter = new MallPoiMoudleAdapter(getContext());
        adapter.setUT(utContext, mallId, channel);
        adapter.bindItems(items);
        gridView.setAdapter(adapter);
    }

    /**
     * Same flow as bindItem but fills coupons; whichever bind ran last decides what the grid
     * shows.
     */
    public void bindCoupon(Object utContext, List<MallCouponInfo> items, String moreUrl, long mallId, String channel) {
        this.utContext = utContext;
        this.moreUrl = moreUrl;
        this.mallId = mallId;
        this.channel = channel;
        adapter = new MallPoiMoudleAdapter(getContext());
        adapter.setUT(utContext, mallId, channel);
        adapter.bindCoupons(items);
        gridView.setAdapter(adapter);
    }

    @Override
    public void initView(View view) {
        head = view.findViewById(R.id.head);
        gridView = view.findViewById(R.id.gridview);
        more = view.findViewById(R.id.more);
        head.setOnClickListener(this);
        more.setOnClickListener(this);

        adapter = new MallPoiMoudleAdapter(getContext());
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Both click targets open the same moreUrl, and navigation happens before the event is
        // logged.
        NavUtil.startWithUrl(getContext(), moreUrl);

        Properties properties = new Properties();
        // mallId goes in as a boxed Long here, not the string form that ItemModuleAdapter uses.
        properties.put("mallId", mallId);
        properties.put("channel", channel);
        // Any clicked view other than the head, which here means the "more" control, is logged as
        // ShowMoreEntry.
        if (v.getId() == R.id.head) {
            TBSUtil.ctrlClicked(utContext, "ChannelEntry", properties);
        } else {
            TBSUtil.ctrlClicked(utContext, "ShowMoreEntry", properties);
        }

    }
}
