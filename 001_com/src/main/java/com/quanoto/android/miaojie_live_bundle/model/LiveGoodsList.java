package com.quanoto.android.miaojie_live_bundle.model;

import java.util.List;

/**
 * A page of a live room's goods bag: the total as text and the items.
 */
public class LiveGoodsList {
    private String total;
    private List<LiveGoodsData> data;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<LiveGoodsData> getData() {
        return data;
    }

    public void setData(List<LiveGoodsData> data) {
        this.data = data;
    }
}
