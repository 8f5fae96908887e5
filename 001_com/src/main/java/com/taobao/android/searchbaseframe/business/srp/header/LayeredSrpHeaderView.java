/*
 * Header view variant whose root SearchAppBarLayout is inflated from the libsf_layered_srp_header
 * layout, with parent used only for layout params and not attached.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.quatavio.R;

public class LayeredSrpHeaderView extends BaseSrpHeaderView {

    @Override
    protected SearchAppBarLayout renderRootView(Context context, ViewGroup parent) {
        return (SearchAppBarLayout) LayoutInflater.from(context).inflate(R.layout.libsf_layered_srp_header, parent, false);
    }
}
