/*
 * Shows the tracking history of one shipment whose id comes from the logistics_id extra. onCreate
 * builds a list with a header for the courier logo, name and waybill number, then reads the id. It
 * then creates a LogisticsInfoPresenter and asks it for the trace, and the presenter answers
 * through queryLogisticsSuccess or queryLogisticsFailed. The stored trace is shared by the header,
 * the copy action and the official-site button. mPresenter is set only through setPresenter, so
 * the query runs only if the presenter registers itself that way while being built.
 */
package com.taobao.shoppingstreets.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.adapter.AnniLogisticsInfoAdapter;
import com.taobao.quatavio.business.datatype.LogistcsTraceInfo;
import com.taobao.shoppingstreets.business.datatype.LogisticsTrace;
import com.taobao.quatavio.business.presenter.LogisticsInfoPresenter;
import com.taobao.quatavio.business.presenter.LogisticsInfoPresenterContract;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ViewUtil;

import java.util.ArrayList;

/**
 * 物流详情
 */
public class AnniLogisticDetailActivity extends BaseActivity implements View.OnClickListener, LogisticsInfoPresenterContract.View {
    /**
     * Extras key holding the shipment id as a long.
     */
    public static final String LOGISTICS_ID = "logistics_id";
    private TopBar topBar;
    private ListView innerListView;
    private LogisticsTrace logisticsInfo;
    private ArrayList<LogistcsTraceInfo> mListData = new ArrayList<>();
    private AnniLogisticsInfoAdapter logisticsInfoAdapter;
    private long logisticsId;
    private MJUrlImageView logisticsLogo;
    private TextView logisticsName;
    private TextView logisticsNo;
    private View headView;
    private View topHeadView;
    private Button queryInOfficialWebsiteBtn;
    /**
     * Format string whose %s receives the waybill number when the official-site button is tapped.
     */
    private final static String SFOfficialWebsite = "http://www.sf-express.com/mobile/cn/sc/dynamic_function/waybill/waybill_query_by_billno.html?billno=%s";

    private LogisticsInfoPresenterContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anni_logistics_detail);
        // NavUrls handles the intent before initIntents reads its extras.
        NavUrls.handleLogisticIntent(this.getIntent());
        initViews();
        // Must come before the query below, which sends logisticsId; without the extra the id
        // stays 0.
        initIntents();

        new LogisticsInfoPresenter(this);
        if (mPresenter != null) {
            //请求物流数据
            mPresenter.queryLogistics(logisticsId);
        }
    }

    /**
     * 初始化Views
     */
    private void initViews() {
        topBar = (TopBar) findViewById(R.id.logistics_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.setTitle("查看物流");
        topBar.getIvLeftParent().setOnClickListener(this);

        headView = LayoutInflater.from(this).inflate(R.layout.view_anni_logistics_detail_header, null);
        topHeadView = headView.findViewById(R.id.lt_head);
        logisticsLogo = (MJUrlImageView) headView.findViewById(R.id.logistics_logo);
        logisticsName = (TextView) headView.findViewById(R.id.logistics_name);
        logisticsNo = (TextView) headView.findViewById(R.id.logistics_no);
        queryInOfficialWebsiteBtn = (Button) headView.findViewById(R.id.query_in_official_website);
        headView.findViewById(R.id.copy).setOnClickListener(this);

        innerListView = (ListView) findViewById(R.id.logistics_info_listview);
        // The header is added before setAdapter, which ListView requires on older platform
        // versions.
        innerListView.addHeaderView(headView);

        // Built over mListData, which queryLogisticsSuccess fills before calling
        // notifyDataSetChanged.
        logisticsInfoAdapter = new AnniLogisticsInfoAdapter(this, mListData);
        innerListView.setAdapter(logisticsInfoAdapter);
    }

    private void initIntents() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getLong returns 0 when the key is absent.
            logisticsId = bundle.getLong(LOGISTICS_ID);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_parent:
                finish();
                break;
            case R.id.copy:
                copyLogisticsId();
                break;
            case R.id.query_in_official_website:
                if (logisticsInfo != null && !TextUtils.isEmpty(logisticsInfo.logisticsNo)) {
                    // Reachable only once queryLogisticsSuccess has set the button's listener, and
                    // skipped while no waybill number is known.
                    NavUtil.startWithUrl(this, String.format(SFOfficialWebsite, logisticsInfo.logisticsNo));
                }
                break;
            default:
                break;
        }
    }

    private void copyLogisticsId() {
        // Does nothing until a successful query has stored logisticsInfo with a non-empty waybill
        // number. Otherwise it copies the number as plain text labelled logisticsNo and shows a
        // toast.
        if (logisticsInfo != null && !TextUtils.isEmpty(logisticsInfo.logisticsNo)) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("logisticsNo", String.valueOf(logisticsInfo.logisticsNo));
            clipboard.setPrimaryClip(clip);
            ViewUtil.showToast(getResources().getString(R.string.copy_successfully));
        }
    }

    @Override
    public void queryLogisticsSuccess(LogisticsTrace logisticsTrace) {
        // Stored first so the copy and official-site actions can use it. Each header field is
        // written only when its value is non-empty; otherwise the layout's text stays.
        logisticsInfo = logisticsTrace;
        if (!TextUtils.isEmpty(logisticsTrace.logoUrl)) {
            logisticsLogo.setImageUrl(logisticsTrace.logoUrl);
        }
        if (!TextUtils.isEmpty(logisticsTrace.company)) {
            logisticsName.setText(logisticsTrace.company);
        }
        if (!TextUtils.isEmpty(logisticsTrace.logisticsNo)) {
            logisticsNo.setText("运单号: " + logisticsTrace.logisticsNo);
        }
        // Trace entries are appended to mListData, and the header row inside the list becomes
        // visible only when at least one entry exists.
        if (logisticsTrace != null && logisticsTrace.trace != null && logisticsTrace.trace.size() > 0) {
            for (int i = 0; i < logisticsTrace.trace.size(); i++) {
                mListData.add(logisticsTrace.trace.get(i));
            }
            if (mListData != null && mListData.size() > 0) {
                logisticsInfoAdapter.notifyDataSetChanged();
                topHeadView.setVisibility(View.VISIBLE);
            }
        }
        // The official-site button is shown and wired only when the company code equals
        // LogisticsTrace.SF, ignoring case. Any other code, including null, hides it.
        if (LogisticsTrace.SF.equalsIgnoreCase(logisticsTrace.logisticsCompanyCode)) {
            queryInOfficialWebsiteBtn.setVisibility(View.VISIBLE);
            queryInOfficialWebsiteBtn.setOnClickListener(this);
        } else {
            queryInOfficialWebsiteBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void queryLogisticsFailed(String msg) {
        // Shows the presenter's message as a toast; the header and list keep their current
        // contents.
        toast(msg);
    }

    @Override
    public void setPresenter(LogisticsInfoPresenterContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
