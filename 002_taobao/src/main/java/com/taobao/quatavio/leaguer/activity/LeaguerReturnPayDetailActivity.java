/*
 * Shows the clearing-fee breakdown for a card, using the response object passed in when the screen
 * was opened. `initView` sets up the top bar and the list once. `refresh` then fills the adapter
 * from `clearFeeDetail` and the header from `totalClearFee`. The top bar's right-hand "rules" item
 * opens the response's `ruleUrl`.
 */
package com.taobao.quatavio.leaguer.activity;

import android.view.View;
import android.widget.ListView;

import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.quatavio.leaguer.adapter.LeaguerReturnPayAdapter;
import com.taobao.quatavio.leaguer.business.datamanager.GetReturnInfoService;
import com.taobao.shoppingstreets.leaguer.view.LeaguerReturnPayHeaderLayout;
import com.taobao.shoppingstreets.leaguer.view.LeaguerReturnPayHeaderLayout_;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.UIUtils;

public class LeaguerReturnPayDetailActivity extends ScrollActivity {

    String cardNo;
    /**
     * Nothing here fetches it. Without it the list and header stay empty and the rules link does
     * nothing.
     */
    GetReturnInfoService.GetReturnInfoResponseData responseData;
    TopBar mTopBar;
    ListView mListView;
    LeaguerReturnPayAdapter mAdapter;

    private LeaguerReturnPayHeaderLayout mHeaderLayout;

    /**
     * `initView` can run each time the content view is set. This flag keeps a second call from
     * adding another header view and resetting the list.
     */
    private boolean hasInit = false;

    void initView() {
        if (!hasInit) {
            initTopBar();
            initList();
            hasInit = true;
            refresh();
        }
    }

    private void initTopBar() {
        mTopBar.setTopBarItemVisible(true, false, true, false, false);
        mTopBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBar.setTitle("清算费用明细");
        mTopBar.setTvRightText("规则");
        mTopBar.getTvRightParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping before any data is present does nothing, instead of opening a null URL.
                if (responseData != null) NavUtil.startWithUrl(v.getContext(), responseData.ruleUrl);
            }
        });
    }

    private void initList() {
        mListView.setClipToPadding(false);
        // Leaves 45dp of bottom padding. With clipping off, rows can still scroll into the padded
        // area.
        mListView.setPadding(0, 0, 0, UIUtils.dip2px(this, 45));
        mHeaderLayout = LeaguerReturnPayHeaderLayout_.build(this);
        mListView.addHeaderView(mHeaderLayout);
        // `mAdapter` has to exist before this point, because the list is given the adapter here.
        mListView.setAdapter(mAdapter);
        mListView.setDivider(null);
    }

    public void refresh() {
        if (responseData != null) {
            mAdapter.setPointsList(responseData.clearFeeDetail);
            mAdapter.notifyDataSetChanged();
            // Same /100 scaling as elsewhere. A total of 350 shows as 3.5.
            mHeaderLayout.bind(responseData.totalClearFee / 100f);
        }
    }

}
