/*
 * Builds a mall-rights section from a header, a grid of rights and a "more" area. The constructor
 * inflates or reuses a root view, and initView creates an adapter over a list this class owns.
 * bind passes the mall id and bind flag to the adapter, then fills that list with a trimmed copy
 * of the rights and notifies the adapter. Header and "more" clicks share one handler that opens
 * moreUrl.
 */
package com.taobao.quatavio.leaguer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.quatavio.R;
import com.taobao.quatavio.leaguer.adapter.LeaguerMallGoodsAdapter;
import com.taobao.quatavio.leaguer.business.datamanager.POIRightsService;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.InsideGridView;

import java.util.ArrayList;
import java.util.List;

public class LeaguerMallView implements View.OnClickListener {

    private final int MAX_ITEM_NUM = 8;
    private Context mContext;
    private View mRootView;
    private ViewGroup head;
    private View more;
    private InsideGridView gridView;
    private String moreUrl;
    private List<POIRightsService.Rights> moudleCoupons;
    private LeaguerMallGoodsAdapter adapter;
    private long mallId;
    private boolean isBind;

    public LeaguerMallView(Context context) {
        this(context, LayoutInflater.from(context).inflate(R.layout.leaguer_activity_detail_member_mall, null));
    }

    public LeaguerMallView(Context mContext, View view) {
        this.mContext = mContext;
        // A null view falls back to inflating the same layout the one-argument constructor uses.
        mRootView = (view == null) ?
                LayoutInflater.from(mContext).inflate(R.layout.leaguer_activity_detail_member_mall, null) :
                view;
        initView(mRootView);
    }

    public void bind(long mallId, boolean isBind, String moreUrl, List<POIRightsService.Rights> rightsList) {
        this.moreUrl = moreUrl;
        this.mallId = mallId;
        this.isBind = isBind;
        // The adapter receives the mall id and bind flag even when rightsList is null, but the
        // grid is only notified when a list is given.
        adapter.setArgs(mallId, isBind);
        if (rightsList != null) {
            // More than 8 items keeps the first 8. A single item or an even count is kept whole.
            // Any other odd count drops the last item: 5 becomes 4, 3 becomes 2, 1 stays 1.
            if (rightsList.size() > MAX_ITEM_NUM) {
                // Items are appended to moudleCoupons; the list is not cleared before appending.
                moudleCoupons.addAll(rightsList.subList(0, MAX_ITEM_NUM));
            } else if (rightsList.size() == 1 || rightsList.size() % 2 == 0) {
                moudleCoupons.addAll(rightsList);
            } else {
                moudleCoupons.addAll(rightsList.subList(0, rightsList.size() - 1));
            }
            adapter.notifyDataSetChanged();
        }
    }

    public View getRootView() {
        return mRootView;
    }

    public void initView(View rootView) {
        head = (ViewGroup) rootView.findViewById(R.id.layout_head);
        gridView = (InsideGridView) rootView.findViewById(R.id.gv_product_list);
        more = rootView.findViewById(R.id.layout_more);
        head.setOnClickListener(this);
        more.setOnClickListener(this);
        // The adapter holds this same list, so bind changes it in place and calls
        // notifyDataSetChanged instead of swapping adapters.
        moudleCoupons = new ArrayList<>();
        adapter = new LeaguerMallGoodsAdapter(mContext, moudleCoupons);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Both the header and the "more" area land here, so they open the same moreUrl, the one
        // stored by the last bind.
        NavUtil.startWithUrl(mContext, moreUrl);
    }

    public void setVisiable(boolean visiable) {
        if (null != mRootView) {
            mRootView.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }
    }
}
