/*
 * Shows a card template's rights before purchase and leads the user into opening the card.
 * handleIntent reads the mall and template ids, initViews builds a parallax list of base rights
 * with a horizontal RecyclerView footer for the other rights, and onCreate then starts two right
 * requests. Each response comes back through handleMessage, which routes it by arg1 into one of
 * the two shared lists and decides whether the empty view shows. The charge button appears only
 * after base rights load; tapping it queries Alipay binding, and that reply either opens
 * MiaoCardOpenActivity or shows a dialog that links to binding help.
 */
package com.taobao.shoppingstreets.miaocard.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.quatavio.activity.H5CommonActivity;
import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.quatavio.business.MtopTaobaoTaojieHasAlipayAccountResponseData;
import com.taobao.quatavio.business.QueryHasAlipayAccountBusiness;
import com.taobao.shoppingstreets.leaguer.R;
import com.taobao.shoppingstreets.miaocard.business.GetCardTemplateRightBusiness;
import com.taobao.shoppingstreets.miaocard.eventbus.OpenMiaoCardSuccessEvent;
import com.taobao.shoppingstreets.miaocard.nav.MiaoCardNavUrls;
import com.taobao.shoppingstreets.miaocard.net.info.CardTemplateRightModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.ui.view.parallaxlistview.ParallaxListView;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.quanoto.android.miaojie_alipay_bundle.utils.FormatUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * handler, topBar, thisActivity and the progress dialog helpers used below are not declared in
 * this class, so they come from ScrollActivity or its ancestors.
 */
public class MiaoCardPreviewActivity extends ScrollActivity implements View.OnClickListener {
    public static final String TEMPLATEAMOUNT = "templateamount";
    public static final String TITLE = "title";
    /**
     * Both ids stay 0 when the intent lacks the extra; they are passed to both adapters and to
     * every request and tracking call.
     */
    private long templateId;
    private long mallId;
    private String title;
    private TextView superizeTitle;
    private Button mChargeBtn;
    // 每日特权 list
    private List<CardTemplateRightModel.TemplateRight> dailyList;
    private RecyclerView mRecycleViewSuprize;
    private MiaoCardDetailActivity.TemplateRightsRecyclerViewAdapter dailyAdapter;
    // 基础特权 list
    private BaseRightsListAdapter baseAdapter;
    private ParallaxListView mListview;
    private NoticeDialog noticeAlipayDialog;
    private List<CardTemplateRightModel.TemplateRight> baseList;
    /**
     * Counts outstanding right requests; only the 90115 branch of handleMessage decrements it.
     */
    private int loadingCount = 0;
    private QueryHasAlipayAccountBusiness mQueryHasAlipayAccountBusiness;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // handleIntent must run before initViews because both adapters copy mallId and templateId
        // when constructed. initViews must run before the requests because their replies write
        // into the lists and views it creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miaocard_preview);
        handleIntent();
        initViews();
        loadingCount = 2;
        getBaseRights();
        getSuperizRights();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page properties are pushed on every resume, so the tracking page carries the current
        // mall and template ids.
        Properties properties = new Properties();
        properties.put("mallId", mallId+"");
        properties.put("tmplId",templateId+"");
        TBSUtil.updatePageProperties(this, properties);
    }

    @Override
    protected void onDestroy() {
        // Releases a pending Alipay query so it is not left running after the page is gone.
        if (mQueryHasAlipayAccountBusiness != null) {
            mQueryHasAlipayAccountBusiness.destroy();
            mQueryHasAlipayAccountBusiness = null;
        }
        super.onDestroy();
    }

    private void handleIntent() {
        // Runs on the same intent before the extras are read. The two extras use different key
        // styles, templateId and mall_id_key.
        MiaoCardNavUrls.handleMiaoCardPreviewIntent(getIntent());
        Intent i = getIntent();
        this.templateId = i.getLongExtra("templateId", 0);
        this.mallId = i.getLongExtra("mall_id_key", 0);
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.topbar);
        // Only the first item, the left back area, is made visible.
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(thisActivity, "GoBack", new Properties());
               finish();
            }
        });
        mListview = (ParallaxListView)findViewById(R.id.list_view);

        // surprise
        View suprizeView = getLayoutInflater().inflate(R.layout.activity_miaocard_suprise_view, mListview, false);
        initSuperizeList(suprizeView);
        View space = new View(this);
        // A 30 pixel spacer header; AbsListView.LayoutParams take raw pixels, not dp.
        space.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,30));
        mListview.addHeaderView(space);
        // Adding the surprise section as a footer makes it scroll after all base rights.
        mListview.addFooterView(suprizeView);
        suprizeView.setBackgroundColor(Color.parseColor("#4e2a1d"));
        space = new View(this);
        space.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,30));
        mListview.addFooterView(space);

        // This list instance is shared with the adapter; setupBaseList appends to it rather than
        // replacing it, which is why notifyDataSetChanged is enough to refresh.
        baseList = new ArrayList<>();
        baseAdapter = new BaseRightsListAdapter(thisActivity, mallId, templateId, baseList);
        mListview.setAdapter(baseAdapter);

        // The click listener is attached only in setupBaseList, so the button does nothing before
        // base rights arrive.
        mChargeBtn = (Button)findViewById(R.id.charge);
    }

    private void initSuperizeList(View suprizeView) {
        superizeTitle = (TextView)suprizeView.findViewById(R.id.title);
        // The title and the RecyclerView both stay hidden until setupSuprizeList receives a
        // non-empty list.
        superizeTitle.setVisibility(View.GONE);
        mRecycleViewSuprize = (RecyclerView)suprizeView.findViewById(R.id.recycler_view);
        mRecycleViewSuprize.setVisibility(View.GONE);
        mRecycleViewSuprize.addItemDecoration(new MiaoCardDetailActivity.RightsItemDecoration());
        mRecycleViewSuprize.setHasFixedSize(false);
        //创建默认摆放模式，水平摆放
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleViewSuprize.setLayoutManager(linearLayoutManager);
        
        // Shared with dailyAdapter in the same way baseList is shared with baseAdapter.
        dailyList = new ArrayList<>();
        dailyAdapter = new MiaoCardDetailActivity.TemplateRightsRecyclerViewAdapter(thisActivity, mallId, templateId, "previewactivity", mRecycleViewSuprize, dailyList);
        mRecycleViewSuprize.setAdapter(dailyAdapter);
    }

    private void getBaseRights() {
        // handleMessage sends arg1 1 to setupBaseList and arg1 2 to setupSuprizeList. The 1 and 2
        // passed to the constructor and as the third argument here are the values that must match
        // that routing.
        GetCardTemplateRightBusiness business = new GetCardTemplateRightBusiness(handler, this, 1);
        business.getTemplateRight(mallId, templateId, 1,1, 100);
    }

    private void getSuperizRights() {
        GetCardTemplateRightBusiness business = new GetCardTemplateRightBusiness(handler, this, 2);
        business.getTemplateRight(mallId, templateId, 2,1, 5);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.charge) {
            Properties properties = new Properties();
            properties.put("mallId", mallId+"");
            properties.put("tmplId",templateId+"");
            TBSUtil.ctrlClicked(thisActivity, "Purchase", properties);
            hasAlipayAccountRequest();
        }
    }

    /**
     * 查询是否绑定支付宝
     */
    private void hasAlipayAccountRequest() {
        // The dialog is dismissed at the top of handleMessage, whichever message arrives next.
        showProgressDialog(getString(R.string.loading));
        // Destroying the previous query first means repeated taps keep only one request alive.
        if (mQueryHasAlipayAccountBusiness != null) {
            mQueryHasAlipayAccountBusiness.destroy();
            mQueryHasAlipayAccountBusiness = null;
        }
        mQueryHasAlipayAccountBusiness = new QueryHasAlipayAccountBusiness(handler, this);
        mQueryHasAlipayAccountBusiness.query();
    }

    private View emptyView;

    private void showEmptyView() {
        // The stub is inflated only once. After inflation the stub is no longer in the hierarchy,
        // so the inflated view is cached here for later calls.
        if (emptyView == null) {
            ViewStub stub = (ViewStub)findViewById(R.id.empty_layout);
            emptyView = stub.inflate();
        }
        mListview.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        mListview.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

    }


    @Override
    public void handleMessage(Message message) {
        // Every message closes the progress dialog, including right responses that never opened
        // one.
        dismissProgressDialog();
        switch (message.what) {
            case 90115:
                 CardTemplateRightModel right = (CardTemplateRightModel)message.obj;
                if (right != null) {
                    // A right response with another arg1 value is ignored but still counts down
                    // loadingCount.
                    if (message.arg1 == 2) {
                        setupSuprizeList(right);
                    } else if (message.arg1 == 1) {
                        setupBaseList(right);
                    }
                }
                // loadingCount is set to 2 in onCreate because the base and surprise requests are
                // started there; the empty view is shown only when it reaches 0 and both lists
                // are still empty.
                loadingCount--;
                // Example: the base reply arrives with no items, so the count is 1 and
                // hideEmptyView runs. The surprise reply then arrives with no items, the count
                // reaches 0, both lists are empty, and the empty view is shown.
                if (loadingCount == 0 && dailyList.size() == 0 && baseList.size() ==0) {
                    // both lists empty
                    showEmptyView();
                } else {
                    hideEmptyView();
                }
                break;
            // These codes show the empty view at once without changing loadingCount.
            case 90116:
            case 90117:
                showEmptyView();
                break;
            case 11074:
                MtopTaobaoTaojieHasAlipayAccountResponseData data = (MtopTaobaoTaojieHasAlipayAccountResponseData)message.obj;
                if (data != null) {
                    // The template id is passed under the key template_id, which differs from the
                    // templateId key this page reads.
                    if (data.hasAlipay) {
                        Intent intent = new Intent();
                        intent.setClass(this, MiaoCardOpenActivity.class);
                        intent.putExtra("template_id", templateId);
                        startActivity(intent);
                    } else {//check if need to bind alipay account
                        // 如果查询后返回的是没绑定支付宝账号，那么就不要跳转到下个页面了。弹窗提示用户没有绑定，并带一个按钮指向如何绑定支付宝账号。
                        if (!TextUtils.isEmpty(data.bindAlipayTipsUrl)) {
                            noticealipay(data.bindAlipayTipsUrl);
                        }
                    }
                }

                break;
        }
    }

    /**
     * 是否绑定支付宝
     * @param bindAlipayTipsUrl
     */
    private void noticealipay(final String bindAlipayTipsUrl) {
        // Cancels a dialog left from an earlier tap before a new one is built.
        if (noticeAlipayDialog != null) {
            noticeAlipayDialog.cancel();
        }
        noticeAlipayDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View v, int index) {
                // Index 0 is the first button added, "如何绑定". Index 1, "取消", has no case and opens
                // nothing.
                switch (index) {
                    case 0:
                        Intent intent = new Intent();
                        intent.setClass(MiaoCardPreviewActivity.this, H5CommonActivity.class);
                        intent.putExtra("load_url_key", bindAlipayTipsUrl);
                        intent.putExtra("title_key","订单详情");
                        startActivity(intent);
                        break;
                }
            }
        });
        noticeAlipayDialog.setNoticeText("您当前登录喵街的淘宝账号未绑定支付宝账号,无法开卡");
        noticeAlipayDialog.addNoticeButton("如何绑定");
        noticeAlipayDialog.addNoticeButton("取消");
        noticeAlipayDialog.show();

        // This event is logged when the dialog is shown, not when a button is pressed.
        Properties properties = new Properties();
        properties.put("mallId", mallId+"");
        properties.put("tmplId",templateId+"");
        TBSUtil.ctrlClicked(thisActivity, "PurchaseNeedBind", properties);
    }

    private void setupBaseList(CardTemplateRightModel right) {
        // The null check on right is repeated even though handleMessage already checks it.
        if (right ==null || right.cardTemplateRights == null)
            return;
        // Items are appended, so a second base response would add its rights after the first ones.
        baseList.addAll(right.cardTemplateRights);
        baseAdapter.notifyDataSetChanged();
        //显示base
        String title1 = FormatUtil.formatMony(right.amount) + "档特权";
        topBar.setTitle(title1);
        String text1 = "充值并激活银泰会员";
        mChargeBtn.setText(text1);
        mChargeBtn.setOnClickListener(this);
        mChargeBtn.setVisibility(View.VISIBLE);
    }

    private void setupSuprizeList(CardTemplateRightModel elite) {
        // elite itself is not null-checked here because handleMessage only calls this method with
        // a non-null model. An empty list leaves the section hidden.
        if (elite.cardTemplateRights != null) {
            if (elite.cardTemplateRights.size() > 0) {
                dailyList.addAll(elite.cardTemplateRights);
                mRecycleViewSuprize.setVisibility(View.VISIBLE);
                // getAdapter returns dailyAdapter, which was set in initSuperizeList.
                mRecycleViewSuprize.getAdapter().notifyDataSetChanged();
                superizeTitle.setVisibility(View.VISIBLE);
            }
        }

    }

    public void onEvent(OpenMiaoCardSuccessEvent successEvent) {
        // A page that is already closing ignores the event.
        if (isFinishing()) {
            return;
        }
        // The event closes the page only when both its mall id and template id equal this page's
        // ids.
        if (mallId == successEvent.mallId && templateId ==successEvent.templateId) {
            //已获得，关闭当前页面
            finish();
        }
    }

    public String getUTPageName() {
        return "Page_McardTmpl";
    }

    /**
     * Binds each base right to a row. It keeps a reference to the caller's list, so the activity's
     * appends show up after notifyDataSetChanged.
     */
    static class BaseRightsListAdapter extends BaseAdapter {
        private Activity thisActivity;
        private List<CardTemplateRightModel.TemplateRight> dataSet;
        private int maxSize = 0;
        private long mallId; private long templateId;

        public BaseRightsListAdapter(Activity activity, long mallId, long templateId, List<CardTemplateRightModel.TemplateRight> dataSet) {
            this.thisActivity = activity;
            this.dataSet = dataSet;
            this.mallId = mallId;
            this.templateId = templateId;
        }

        public void setMaxSize(int size) {
            this.maxSize = size;
        }
        @Override
        public int getCount() {
            // A maxSize of 0 or less means no limit. For example, with maxSize 3 and 5 rights the
            // count is 3; with maxSize 0 it is 5.
            return maxSize <= 0 ? dataSet.size() : Math.min(maxSize, dataSet.size());
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row is reused as it is, and every field below is rebound for the
                // current position.
                convertView = thisActivity.getLayoutInflater().inflate(R.layout.activity_miaocard_list_item, null);
            }
            // Declared final so the click listener below captures the right for this row.
            final CardTemplateRightModel.TemplateRight data = dataSet.get(position);
            MJUrlImageView backgroudView  = (MJUrlImageView)convertView.findViewById(R.id.backgroud);
            CircleImageView iconView = (CircleImageView)convertView.findViewById(R.id.icon);
            TextView title = (TextView)convertView.findViewById(R.id.title);
            TextView subTitle = (TextView)convertView.findViewById(R.id.subtitle);
            iconView.setImageUrl(data.logoUrl);
            title.setText(data.storeName);
            subTitle.setText(data.subtitle);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A non-zero instance id opens that instance directly. Otherwise the detail
                    // page opens by snapshot id and mall id, and the click is logged as a basic
                    // right.
                    if (data.rightsInstantId != 0) {
                        //跳转到特权
                        String url = "miaojie://coupon/instance?instanceId=" + data.rightsInstantId;
                        NavUtil.startWithUrl(thisActivity,url);
                    } else {
                        //跳转到特权详情
                        Properties properties = new Properties();
                        properties.put("mallId", mallId+"");
                        properties.put("tmplId",templateId+"");
                        properties.put("snapshotId",data.rightsSnapShotId+"");
                        properties.put("type","basic");
                        TBSUtil.ctrlClicked(thisActivity, "RightsEnter", properties);
                        String url = "miaojie://coupon/detail?snapshotId=" + data.rightsSnapShotId + "&mallId=" + mallId;
                        NavUtil.startWithUrl(thisActivity,url);
                    }
                }
            });

            return convertView;
        }
    }
}
