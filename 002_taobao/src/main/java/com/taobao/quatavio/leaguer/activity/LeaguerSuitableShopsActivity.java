/*
 * Lists the shops where a card template can be used. It reads `templateId` from the intent, builds
 * the top bar and list, then makes one service query. On success the shop models are copied into
 * the list backing the adapter, a footer caption is set and the progress dialog is closed. On
 * failure a no-data toast is shown and the dialog is closed.
 */
package com.taobao.quatavio.leaguer.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.leaguer.adapter.LeaguerSuitableShopListAdapter;
import com.taobao.quatavio.leaguer.business.datamanager.LeaguerSuitShopsService;
import com.taobao.quatavio.leaguer.nav.LeaguerNavUrls;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

public class LeaguerSuitableShopsActivity extends ScrollActivity {

    private long templateId;

    private ListView mListView;
    private LeaguerSuitableShopListAdapter mListViewAdapter;
    private ArrayList<LeaguerSuitShopsService.SuitShopsModel> mListViewDataSet;
    private TextView footer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on the intent before `handleIntent` reads `templateId` from it.
        LeaguerNavUrls.handleSuitShopsIntent(getIntent());
        setContentView(R.layout.leaguer_suitable_shops_activity);
        handleIntent();
        initTopBar();
        // Has to run before `queryShopList`, because the callback writes to `mListViewDataSet`,
        // `mListViewAdapter` and `footer`.
        intListView();
        queryShopList();

    }

    private void handleIntent() {
        // A missing extra gives 0, and the query still goes out with that id.
        templateId = getIntent().getLongExtra("templateId", 0);
    }

    private void queryShopList() {
        showProgressDialog("");
        LeaguerSuitShopsService.queyShops(templateId, new CallBack(this) {
            public void callBack(ResponseParameter responseParameter) {
                // Assumes the returned data is a SuitShopsResponse. A different type throws
                // ClassCastException.
                LeaguerSuitShopsService.SuitShopsResponse response = (LeaguerSuitShopsService.SuitShopsResponse) responseParameter.getMtopBaseReturn().getData();
                // An empty or null model list keeps whatever rows were there before. The adapter
                // is still notified and the footer is still set.
                if (response.model != null && response.model.size() > 0) {
                    mListViewDataSet.clear();
                    mListViewDataSet.addAll(response.model);
                }
                mListViewAdapter.notifyDataSetChanged();
                // The caption appears only after a successful response. Until then the footer is
                // an empty TextView.
                footer.setText("您可使用喵卡消费的商户");
                dismissProgressDialog();
            }

            @Override
            public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                super.onResponseFailed(responseParameter, mtopBaseReturn);
                // Shows the same toast whatever the cause of the failure.
                ViewUtil.showToast("暂无数据");
                dismissProgressDialog();
            }
        });
    }

    private void initTopBar(){
        // `topBar` and `thisActivity` are not declared in this class, so they come from a
        // superclass.
        topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TBSUtil.ctrlClicked(thisActivity,"GoBack",new Properties());
                finish();
            }
        });
        topBar.setTitle("适用商户");
    }

    private void intListView() {
        mListViewDataSet = new ArrayList<>();
        mListViewAdapter = new LeaguerSuitableShopListAdapter(this, mListViewDataSet);
        mListView = (ListView) findViewById(R.id.list_view);
        mListView.setAdapter(mListViewAdapter);
        footer = new TextView(this);
        footer.setPadding(UIUtils.dip2px(this, 15), UIUtils.dip2px(this, 10), 0, 0);
        footer.setTextColor(Color.parseColor("#A6A6A6"));
        // The 12 is in scaled pixels, so it follows the user's font-size setting.
        footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mListView.addFooterView(footer);
    }
}
