/*
 * Shows the shipment details for one logistics id. onCreate builds the views, reads the id from
 * the intent extras, creates the presenter and asks it to query that id. The presenter answers
 * through queryLogisticsSuccess or queryLogisticsFailed. On success the logo, company and waybill
 * texts are filled in and the trace entries are appended to mListData, the same list the adapter
 * was built on, so notifyDataSetChanged is enough to show them.
 */
package com.taobao.quatavio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.LogisticsInfoAdapter;
import com.taobao.quatavio.business.datatype.LogistcsTraceInfo;
import com.taobao.shoppingstreets.business.datatype.LogisticsTrace;
import com.taobao.quatavio.business.presenter.LogisticsInfoPresenter;
import com.taobao.quatavio.business.presenter.LogisticsInfoPresenterContract;
import com.taobao.quatavio.ui.view.InnerListView;
import com.taobao.quatavio.utils.MJUrlImageView;

import java.util.ArrayList;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class LogisticDetailActivity extends ScrollActivity implements LogisticsInfoPresenterContract.View {

    /**
     * Extras key, read as a long in initIntents.
     */
    public static final String LOGISTICS_ID = "logistics_id";

    /**
     * Set only through setPresenter; if it is still null after the presenter is built, onCreate
     * sends no query.
     */
    public LogisticsInfoPresenterContract.Presenter mPresenter;

    public BaseTopBarBusiness tBarBusiness;

    public MJUrlImageView logisticsLogo;
    public TextView logisticsName;
    public TextView logisticsNo;
    public View content;

    /**
     * Handed to the adapter by reference in initViews, so it must be changed in place, not
     * replaced, for the list view to show new entries.
     */
    public ArrayList<LogistcsTraceInfo> mListData = new ArrayList<>();
    public InnerListView innerListView;

    /**
     * Stays 0 when the intent carries no extras, and getLong also yields 0 when the key is absent.
     */
    public long logisticsId;

    public LogisticsInfoAdapter logisticsInfoAdapter;


    private void initIntents() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the id stays 0 and the query is still sent with it.
        if (bundle == null) {
            return;
        }

        logisticsId = bundle.getLong(LOGISTICS_ID);
    }


    private void initViews() {
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(LogisticDetailActivity.this, R.id.logistics_topbar, BaseTopBarBusiness.class,
                BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.setTitle("查看物流");
        // Only the left item is made visible by the flags above, so this back handler is the only
        // top bar listener.
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogisticDetailActivity.this.finish();
            }
        });


        logisticsLogo = (MJUrlImageView) findViewById(R.id.logistics_logo);
        logisticsName = (TextView) findViewById(R.id.logistics_name);
        logisticsNo = (TextView) findViewById(R.id.logistics_no);
        content = findViewById(R.id.log_content);
        innerListView = (InnerListView) findViewById(R.id.logistics_info_listview);

        logisticsInfoAdapter = new LogisticsInfoAdapter(this,mListData);


        innerListView.setAdapter(logisticsInfoAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_logistics_detail);

        // Views are built before the presenter exists, since its callbacks write straight into
        // them.
        initViews();
        initIntents();

        // the presenter registers itself through setPresenter
        new LogisticsInfoPresenter(this);

        if (mPresenter != null) {
            mPresenter.queryLogistics(logisticsId);
        }

    }

    @Override
    public void queryLogisticsFailed(String failReason) {
        toast(failReason);
    }

    @Override
    public void queryLogisticsSuccess(LogisticsTrace logisticsTrace) {

        // A null result leaves the screen exactly as the layout built it.
        if (logisticsTrace == null) {
            return;
        }

        // Each field is set only when non-empty, so a partial result updates just the fields it
        // carries and the rest keep their layout text.
        if (!TextUtils.isEmpty(logisticsTrace.logoUrl)) {
            logisticsLogo.setImageUrl(logisticsTrace.logoUrl);
        }

        if (!TextUtils.isEmpty(logisticsTrace.company)) {
            logisticsName.setText(logisticsTrace.company);
        }

        if (!TextUtils.isEmpty(logisticsTrace.logisticsNo)) {
            logisticsNo.setText("运单号: " + logisticsTrace.logisticsNo);
        }
        if (logisticsTrace != null) {
            if (logisticsTrace.trace != null && logisticsTrace.trace.size() > 0) {
                // Entries are appended to what is already there, so a second success shows its
                // entries after the earlier ones.
                for (int i = 0; i < logisticsTrace.trace.size(); i++) {
                    mListData.add(logisticsTrace.trace.get(i));
                }
                if (mListData != null && mListData.size() > 0){
                    // Visibility is switched on only here, so a trace with no entries leaves
                    // content as the layout set it.
                    content.setVisibility(View.VISIBLE);
                    logisticsInfoAdapter.notifyDataSetChanged();
                }
            }
        }


    }


    @Override
    public void setPresenter(LogisticsInfoPresenterContract.Presenter presenter) {
        // Called from the presenter's constructor in onCreate, before queryLogistics runs.
        this.mPresenter = presenter;
    }
}
