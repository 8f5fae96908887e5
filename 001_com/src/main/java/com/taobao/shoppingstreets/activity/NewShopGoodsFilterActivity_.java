package com.taobao.shoppingstreets.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;

/**
 * The screen the shop page opens for its goods search: sets the content, binds the views the
 * parent reads, wires back and clean, then runs the parent's init once the views are bound.
 */
public final class NewShopGoodsFilterActivity_ extends NewShopGoodsFilterActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_shop_goods_filter);
        onViewChanged();
    }

    private void onViewChanged() {
        statusBar = findViewById(R.id.status_bar);
        searchEd = (EditText) findViewById(R.id.search_ed);
        cleanBtn = findViewById(R.id.clean_btn);
        searchTips = (ViewGroup) findViewById(R.id.search_tips);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list_view);
        emptyView = findViewById(R.id.empty_view);
        emptyViewHint = (TextView) findViewById(R.id.empty_view_hint);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        cleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanSearch();
            }
        });
        init();
    }
}
