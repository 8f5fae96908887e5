/*
 * Shows two brand item views from layout_brand_list plus a spacer that callers can hide or show.
 * initView looks the children up once, and bind then fills both items.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datamanager.GetPoiActivityInfoService;

public class MallBrandView extends SimpleView {

    public View blank;

    public MallBrandView(Context context) {
        super(context, R.layout.layout_brand_list);
    }

    /**
     * Both items get the same response data and bid. brandView1 and brandView2 are set in
     * initView, so bind must come after it.
     */
    public void bind(GetPoiActivityInfoService.PoiActivity data1, GetPoiActivityInfoService.PoiActivity data2, GetPoiActivityInfoService.GetPoiActivityInfoResponseData responseData, String bid) {
        brandView1.bind(data1, responseData, bid);
        brandView2.bind(data2, responseData, bid);
    }

    public MallBrandItemView brandView1, brandView2;

    @Override
    public void initView(View view) {
        brandView1 = (MallBrandItemView) findViewById(R.id.lt_brand_1);
        brandView2 = (MallBrandItemView) findViewById(R.id.lt_brand_2);
        blank = findViewById(R.id.v_blank);
    }


    /**
     * Uses GONE rather than INVISIBLE, so a hidden spacer takes no room.
     */
    public void blank(boolean isBlank) {
        if(isBlank) {
            blank.setVisibility(VISIBLE);
        } else {
            blank.setVisibility(GONE);
        }
    }
}
