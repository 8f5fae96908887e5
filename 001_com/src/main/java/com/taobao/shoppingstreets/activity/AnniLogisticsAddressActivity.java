/*
 * Lists the user's delivery addresses and returns the one tapped to the caller. The chosen address
 * goes back as the SEL_ADDRESS extra with RESULT_OK, and the activity finishes. The caller's
 * current choice arrives as SEL_ADDRESS_ID and is handed to the adapter. Addresses are requested
 * through the presenter on every onResume, so coming back from the address manager page reloads
 * the list. An empty result swaps the content for an empty-state layout.
 */
package com.taobao.shoppingstreets.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.adapter.AnniLogsticsAddressAdapter;
import com.taobao.shoppingstreets.business.datatype.LogisticsAddressinfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.presenter.AnniLogisticsAddressPresenter;
import com.taobao.quatavio.presenter.AnniLogisticsAddressPresenterImpl;
import com.taobao.quatavio.presenter.AnniLogisticsAddressView;
import com.taobao.shoppingstreets.ui.recyvlerview.HorizontalDividerItemDecoration;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流地址
 */
public class AnniLogisticsAddressActivity extends ScrollActivity implements View.OnClickListener, AnniLogisticsAddressView {
    /**
     * Result extra carrying the picked LogisticsAddressinfo.
     */
    public final static String SEL_ADDRESS = "SEL_ADDRESS";
    /**
     * Extras key for the id of the address already selected, read as a long.
     */
    public final static String SEL_ADDRESS_ID = "SEL_ADDRESS_ID";

    private LinearLayout mainPage;
    private LinearLayout emptyPape;
    private TopBar topBar;
    private RecyclerView logisticsAddressView;
    /**
     * One list object given to the adapter; results are copied into it in place rather than by
     * reassigning the field.
     */
    private List<LogisticsAddressinfo> addresses;

    private AnniLogisticsAddressPresenter presenter;

    private AnniLogsticsAddressAdapter logisticsAddressAdapter;

    private Button manageAddressBtn, addAddressBtn;
    private long selAddressId;
    private LogisticsAddressinfo selAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anni_logistics_address);
        // NavUrls handles the intent before handleIntent reads SEL_ADDRESS_ID from it.
        NavUrls.handleAddressIntent(this.getIntent());
        // Runs before initView because the adapter is built with selAddressId.
        handleIntent();
        // The presenter field is filled only by setPresenter, so this must run before onResume
        // triggers the first query.
        new AnniLogisticsAddressPresenterImpl(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queries on each resume, including the first, so changes made on the address manager page
        // show up on return.
        queryLogisticsAddress();
    }

    private void handleIntent() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            selAddressId = bundle.getLong(SEL_ADDRESS_ID);
        }
    }

    private void queryLogisticsAddress() {
        presenter.queryDeliverAddress(false);
    }

    private void initView() {
        mainPage = (LinearLayout) findViewById(R.id.content);
        emptyPape = (LinearLayout) findViewById(R.id.no_logistics_address);
        initTopbar();
        initLogisticsAddressView();
        manageAddressBtn = (Button) findViewById(R.id.manage_logistics_address);
        manageAddressBtn.setOnClickListener(this);
        addAddressBtn = (Button) findViewById(R.id.add_logistics_address);
        addAddressBtn.setOnClickListener(this);
    }

    private void initTopbar() {
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnniLogisticsAddressActivity.this.finish();
            }
        });
        topBar.setTitle("选择地址");
    }

    private void initLogisticsAddressView() {
        logisticsAddressView = (RecyclerView) findViewById(R.id.logistics_address);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        logisticsAddressView.setLayoutManager(manager);
        // 通过自定义的HorizontalDividerItemDecoration设置不同的dimen
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.line).size(UIUtils.dip2px(this, 1.0F)).build();
        logisticsAddressView.addItemDecoration(decoration);
        logisticsAddressView.setHasFixedSize(false);
        addresses = new ArrayList<LogisticsAddressinfo>();
        // The adapter receives selAddressId, which stays 0 when no id was passed.
        logisticsAddressAdapter = new AnniLogsticsAddressAdapter(this, addresses, selAddressId);
        logisticsAddressAdapter.setOnClickListener(new AnniLogsticsAddressAdapter.OnAddressClickListener() {
            @Override
            public void onAddressClick(LogisticsAddressinfo address) {
                // Tapping any address ends the screen at once, returning that address under
                // SEL_ADDRESS with RESULT_OK.
                selAddress = address;
                Intent addressIntent = new Intent();
                addressIntent.putExtra(SEL_ADDRESS, selAddress);
                setResult(Activity.RESULT_OK, addressIntent);
                AnniLogisticsAddressActivity.this.finish();
            }
        });
        logisticsAddressView.setAdapter(logisticsAddressAdapter);
    }

    @Override
    public void showProgress() {
        showProgressDialog("");
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    @Override
    public void queryDeliverAddressSuccess(List<LogisticsAddressinfo> data) {
        // A null or empty list shows the empty page; the previous rows stay in addresses, but the
        // main page is hidden.
        if (data == null || data.size() == 0) {
            mainPage.setVisibility(View.GONE);
            emptyPape.setVisibility(View.VISIBLE);
        } else {
            mainPage.setVisibility(View.VISIBLE);
            emptyPape.setVisibility(View.GONE);
            // Picks the entry whose addressId equals selAddressId; if several match, the last one
            // wins. Example: ids 5 and 9 with selAddressId 9 set selAddress to the second entry.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).addressId == selAddressId) {
                    selAddress = data.get(i);
                }
            }
            // Clears and refills the same list the adapter was given, so the adapter sees the new
            // rows on notifyDataSetChanged.
            if (addresses.size() > 0) {
                addresses.clear();
            }
            addresses.addAll(data);
            logisticsAddressAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void queryDeliverAddressFailed(String error) {
        // Falls back to a fixed message when the error is null or empty.
        toast(TextUtils.isEmpty(error) ? "获取收货地址失败" : error);
    }

    @Override
    public void setPresenter(AnniLogisticsAddressPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.manage_logistics_address:
            // Both buttons open the same LOGISTICS_ADDRESS_MANAGER_URL page; returning from it
            // triggers onResume and a fresh query.
            case R.id.add_logistics_address:
                NavUtil.startWithUrl(AnniLogisticsAddressActivity.this,
                        CommonUtil.getEnvValue(ApiEnvEnum.LOGISTICS_ADDRESS_MANAGER_URL, null));
                break;
        }
    }
}
