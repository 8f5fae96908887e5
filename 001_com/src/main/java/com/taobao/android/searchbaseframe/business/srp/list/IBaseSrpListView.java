/*
 * Extends the common list view for the search result list with a RelativeLayout root. It adds
 * control over a blank header area, access to the app bar partner and a vertical smooth scroll.
 */
package com.taobao.android.searchbaseframe.business.srp.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.SearchDensityUtil;
import com.taobao.android.searchbaseframe.util.ViewUtil;
import com.taobao.quatavio.R;

public interface IBaseSrpListView extends com.taobao.android.searchbaseframe.business.common.list.IBaseListView<android.widget.RelativeLayout, IBaseSrpListPresenter> {
    void setBlankHeaderHeight(int height);

    void setBlankHeight(int height);

    void setBlankHeaderHeightVisibility(int visibility);

    /**
     * PartnerRecyclerView is one implementation of this type; it allows header dragging only when
     * its scroll state is idle.
     */
    SearchAppBarLayout.AppBarPartner getAppBarPartner();

    int getBlankHeight();

    void smoothScrollBy(int dy);

    /**
     * Has the same signature as in IBaseListView, so one implementation satisfies both.
     */
    void notifyDataSetChanged();
}
