/*
 * Fills an auto-loading list with FreshThingsInfo entries taken from a mall detail result, or
 * shows emptyView when there are none. FreshListHelper does the work: init creates it; bind feeds
 * it the shop id and first entries and wires the list's idle-scroll and load-more callbacks to it;
 * onPause and onDestroy call into it. Because each of these uses freshListHelper, init must run
 * before bind, onPause or onDestroy, and listView must be set before init.
 */
package com.taobao.quatavio.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.taobao.shoppingstreets.business.datatype.FreshThingsInfo;
import com.taobao.quatavio.business.datatype.MallDetailInfo;
import com.taobao.quatavio.business.datatype.MallDetailResult;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.view.AutoLoadListView;
import com.taobao.quatavio.view.FreshListHelper;
import com.taobao.quatavio.view.scrollablelayout.ScrollAbleFragment;

import java.util.List;

public class FreshListFragment extends ScrollAbleFragment {

    public AutoLoadListView listView;

    public ViewGroup emptyView;

    public FreshListHelper freshListHelper;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Builds the JSON condition for later pages: 0 gives the empty object "{}", and 123 gives
     * {"storeId":"123"}, with the id written as a string.
     */
    private String buildCondition(long storeId) {
        if (storeId == 0) {
            return "{}";
        }

        return "{\"storeId\":\"" + storeId + "\"}";
    }

    public void bind(final MallDetailResult mallDetailResult) {
        MallDetailInfo detailInfo = mallDetailResult.data;
        MallListInfo.MallItemInfo poiInfo = null;
        // When data or poiInfo is null nothing changes, and the list and empty view keep their
        // current visibility.
        if (detailInfo != null) {
            poiInfo = detailInfo.poiInfo;
            if (poiInfo != null) {
                final long shopId = poiInfo.id;
                List<FreshThingsInfo> infos = detailInfo.freshThings;
                if (infos != null && infos.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    freshListHelper.setShopId(shopId);
                    freshListHelper.initFreshInfos(infos);
                    // Each time scrolling comes to rest, the first and last visible row positions
                    // go to the helper, for example rows 3 to 9.
                    listView.setScrollListener(new AutoLoadListView.OnScrollListener() {

                        @Override
                        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                                int firstItem = absListView.getFirstVisiblePosition();
                                int endItem = absListView.getLastVisiblePosition();
                                freshListHelper.scrollAddViewFresh(firstItem, endItem);
                            }
                        }

                        @Override
                        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                        }
                    });
                    // Each load-more request reads poiInfo.belong from mallDetailResult at call
                    // time, and uses the storeId condition built from the shop id captured here.
                    listView.setLoadMoreListener(new AutoLoadListView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            freshListHelper.getFreshThings(mallDetailResult.data.poiInfo.belong, buildCondition(shopId),
                                    false);
                        }
                    });

                } else {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public View getScrollableView() {
        return listView;
    }

    public void init() {
        Activity activity = (Activity) getContext();
        // getContext() is cast to Activity, and listView is passed for two of the helper's
        // parameters.
        freshListHelper = new FreshListHelper(this, activity, listView, listView, true);
        freshListHelper.mListViewApater.setIsShowTopic(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        freshListHelper.destory();
    }

    @Override
    public void onPause() {
        super.onPause();
        freshListHelper.uploadViewFresh();
    }
}
