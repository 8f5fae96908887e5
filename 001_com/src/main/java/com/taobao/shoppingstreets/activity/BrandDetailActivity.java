/*
 * Shows one brand's detail page: a top bar with a follow toggle, a header with the logo and
 * description, and a two-column pull-to-refresh grid. onCreate reads the intent extras and starts
 * the detail query through QueryBrandDetailBusiness. Replies arrive as messages on the shared
 * handler, which either draws the header or shows a failure view. mDetailPending tracks whether a
 * detail query is still in flight, so a query destroyed in onPause is sent again in onResume.
 * Following goes through AttentionTagItemBusiness; its success message flips isAttention, updates
 * the icon and the like count, and posts an RssStateChangedEvent on EventBus.
 */
package com.taobao.shoppingstreets.activity;

import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.business.AttentionTagItemBusiness;
import com.taobao.quatavio.business.QueryBrandDetailBusiness;
import com.taobao.quatavio.business.datatype.BrandDetailDataInfo;
import com.taobao.quatavio.business.datatype.BrandDetailParam;
import com.taobao.quatavio.business.datatype.BrandDetailResult;
import com.taobao.quatavio.business.datatype.RssOprType;
import com.taobao.quatavio.business.datatype.RssType;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.model.RssStateChangedEvent;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.shoppingstreets.ui.view.ExpandableTextView;
import com.taobao.shoppingstreets.ui.view.GridViewWithHeaderAndFooter;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshGridView;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.UIHelper;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.Properties;

public class BrandDetailActivity extends ScrollActivity {
    private BaseTopBarBusiness tBarBusiness;
    private CircleImageView circleImageView;
    private PullToRefreshGridView mPullRefreshGridView;
    private GridViewWithHeaderAndFooter mGridView;
    private ExpandableTextView expandableTextView;
    private View feedsTitleView;
    private LinearLayout brandFeedsLayout;
    private long shopId;
    private long brandId;
    private long sqlId;
    /**
     * Follow state behind the right button. It is set from the loaded tag and afterwards changed
     * only by a successful follow reply (80079).
     */
    private boolean isAttention = false;
    private QueryBrandDetailBusiness mQueryBrandDetailBusiness;
    private AttentionTagItemBusiness mAttentionBrandItemBusiness;
    private View mHeaderView;
    /**
     * Last loaded detail. It stays null until a 61033 reply arrives, and addAttention returns
     * early while it or its tag is null.
     */
    private BrandDetailDataInfo dataInfo;
    /**
     * True from the moment a detail query is issued until a success, failure, network-error or
     * dialog-cancel path clears it. onResume reads it together with a null business to detect a
     * query that was interrupted.
     */
    private boolean mDetailPending = false;
    public static final String BRAND_ID = "brand_id";
    /**
     * Width of one grid cell, computed once in onCreate by getFeedImageSize.
     */
    private int mFeedImageSize = 0;
    /**
     * Compared against errCode of a failed detail result to choose the failure view that finishes
     * the page.
     */
    private static final int NOT_OPEN_BRAND = 606;
    private static final int STATUA_WIDTH = 12;
    /**
     * Sent as feedSize with every detail query.
     */
    private static final int PAGE_SIZE = 6;

    private void showAttentionResult() {
    }

    /**
     * Fills the header and top bar from the loaded tag: logo URL, title and the follow icon
     * (topbar_confirm when followed, topbar_add otherwise). It copies tag.isLike into isAttention
     * so that the next tap on the follow button sends the matching flag. It dereferences
     * dataInfo.tag without a null check.
     */
    private void drawView(BrandDetailDataInfo dataInfo){
        circleImageView.setImageUrl(dataInfo.tag.logo);
        tBarBusiness.setTitle(dataInfo.tag.tagName);
        if(!dataInfo.tag.isLike){
            tBarBusiness.rView.getRightBtn().setIconFont(R.string.topbar_add);
        }else{
            tBarBusiness.rView.getRightBtn().setIconFont(R.string.topbar_confirm);
        }
        if(!TextUtils.isEmpty(dataInfo.tag.tagDesc)){
            expandableTextView.setText(dataInfo.tag.tagDesc);
        }else{
            expandableTextView.setVisibility(View.GONE);
        }
        isAttention = dataInfo.tag.isLike;
        showAttentionResult();
        if(isAttention){
            tBarBusiness.rView.getRightBtn().setIconFont(R.string.topbar_confirm);
        }else{
            tBarBusiness.rView.getRightBtn().setIconFont(R.string.topbar_add);
        }
        expandableTextView.setVisibility(View.GONE);
        initPostsView();
    }

    private void initPostsView() {
        feedsTitleView.setVisibility(View.GONE);
    }

    //关注品牌
    private void addAttention(){
        // A followed brand sends 0 and an unfollowed one sends 1. isAttention itself flips only
        // when 80079 arrives, so repeated taps before a reply send the same flag.
        if (dataInfo == null || dataInfo.tag == null) {
            return;
        }
        long rssFlag = 0L;
        if (isAttention) {
            rssFlag = 0L;
        }else{
            rssFlag = 1L;
        }
        // Any earlier follow request is destroyed and replaced, so the field always holds only the
        // latest request.
        if (mAttentionBrandItemBusiness != null) {
            mAttentionBrandItemBusiness.destroy();
            mAttentionBrandItemBusiness = null;
        }
        mAttentionBrandItemBusiness = new AttentionTagItemBusiness(handler,this);
        // Sends the current user id, the loaded tag id and the flag. The reply comes back on
        // handler as 80079 or 80080.
        mAttentionBrandItemBusiness.rssItem(PersonalModel.getInstance().getCurrentUserId(),dataInfo.tag.id,rssFlag);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up its views. initData starts the query and
        // shows the progress dialog before initView creates the top bar and grid.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_detail);
        //获得传参
        NavUrls.handleBrandDetailIntent(getIntent());
        mFeedImageSize = getFeedImageSize();
        initData();
        initView();
        // Cancelling the progress dialog destroys the detail query and clears mDetailPending, so
        // onResume will not resend it, then shows the cancel failure view.
        setDialogCancelListener(new UIHelper.onDialogCancelListener() {
            @Override
            public void onDialogCancel() {
                cancelRequest();
                mDetailPending = false;
                loadDataFailure(getString(R.string.cancel_request));
            }
        });
    }

    /**
     * Wires the top bar: the right button toggles follow, and the left button logs a "GoBack"
     * click and finishes. Pull-down re-runs the detail query, while load-more only ends the
     * refreshing state. The inflated header holding the logo, description and feeds title is added
     * above the grid's items.
     */
    private void initView() {
        brandFeedsLayout = (LinearLayout) findViewById(R.id.l_brand_feeds_main_layout);
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this,R.id.l_brand_detail_top_bar, BaseTopBarBusiness.class,BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true,false,false,false,true);
        tBarBusiness.rView.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addAttention();
            }
        });
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                TBSUtil.ctrlClicked(BrandDetailActivity.this, "GoBack", new Properties());
                BrandDetailActivity.this.finish();
            }
        });
        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.brand_detail_refresh_root);
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>() {

            @Override
            public void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                initAsyncTask();
            }

            @Override
            public void onLoadMore(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {

                // A new Handler is created for each load-more. After 500 ms it ends the refresh
                // state and scrolls the grid by 80 px with zero duration.
                Handler handler = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        mPullRefreshGridView.onRefreshComplete();
                        mGridView.smoothScrollBy(80,0);
                    }
                };
                handler.sendEmptyMessageDelayed(0,500);
            }
        });

        mHeaderView = LayoutInflater.from(this).inflate(R.layout.l_brand_detail, null);
        circleImageView = (CircleImageView)mHeaderView.findViewById(R.id.ic_brand_logo);
        expandableTextView = (ExpandableTextView)mHeaderView.findViewById(R.id.v_expand_text_view);
        feedsTitleView = mHeaderView.findViewById(R.id.feeds_title);
        mGridView = mPullRefreshGridView.getRefreshableView();
        // Two columns with 24 px vertical spacing. An empty StateListDrawable as the selector
        // draws no press highlight.
        mGridView.setNumColumns(2);
        mGridView.setVerticalSpacing(24);
        mGridView.setSelector(new StateListDrawable());
        mGridView.addHeaderView(mHeaderView);
    }

    @Override
    public void onResume() {
        // The check on a null business keeps this from re-querying while a query is still live.
        super.onResume();
        // A detail query destroyed by onPause before any result arrived is sent again.
        if (mDetailPending && mQueryBrandDetailBusiness == null) {
            initAsyncTask();
        }
    }

    /**
     * Reads the shop and brand ids from the extras, builds the query parameters and starts the
     * detail query behind the progress dialog. Both ids stay 0 when there are no extras or a key
     * is missing, because Bundle.getLong defaults to 0.
     */
    private void initData() {
        Bundle b = getIntent().getExtras();
        if(b !=null){
            shopId = b.getLong("shop_id_key");
            brandId = b.getLong("brand_id_key");
        }
        BrandDetailParam brandDetailParam = new BrandDetailParam();
        brandDetailParam.outId = shopId;
        brandDetailParam.tagId = brandId;
        brandDetailParam.userId = PersonalModel.getInstance().getCurrentUserId();
        brandDetailParam.feedSize = PAGE_SIZE;
        //闪蒙
        showProgressDialog(getString(R.string.is_loding));
        if (mQueryBrandDetailBusiness != null) {
            mQueryBrandDetailBusiness.destroy();
            mQueryBrandDetailBusiness = null;
        }
        mQueryBrandDetailBusiness = new QueryBrandDetailBusiness(handler, this);
        mQueryBrandDetailBusiness.query(brandDetailParam);
        // Set only after the query has been issued; each of the detail reply cases clears it.
        mDetailPending = true;
    }

    @Override
    public void onPause() {
        // Destroys the detail query but leaves mDetailPending set, so onResume can tell an
        // interrupted query from a finished one.
        super.onPause();
        cancelRequest();
    }

    @Override
    public void onDestroy() {
        // Only the follow request is released here, because onPause has already dropped the detail
        // query.
        super.onDestroy();

        if (mAttentionBrandItemBusiness != null) {
            mAttentionBrandItemBusiness.destroy();
            mAttentionBrandItemBusiness = null;
        }
    }



    /**
     * Receives replies from both businesses. Each detail outcome (61033, 61034, 39313) clears
     * mDetailPending, dismisses the dialog and ends the refresh state.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 61033: // brand detail loaded
                    mDetailPending = false;
                    loadDataSuccessful();
                    dismissProgressDialog();
                    // The success message is expected to carry a BrandDetailResult whose data
                    // holds the tag drawView reads.
                    BrandDetailResult result = (BrandDetailResult) msg.obj;
                    dataInfo = result.data;
                    drawView(dataInfo);
                    mPullRefreshGridView.onRefreshComplete();
                    break;
                case 61034: // brand detail failed
                    mDetailPending = false;
                    // A failed request carries no obj. Error code 606 gets a failure view whose
                    // button finishes; any other failure gets the generic text.
                    if (msg.obj instanceof BrandDetailResult && ((BrandDetailResult) msg.obj).errCode == NOT_OPEN_BRAND) {
                        toast(getString(R.string.not_open));
                        loadDataFailure(getString(R.string.not_open), "\u8fd4\u56de", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    } else {
                        loadDataFailure("\u83b7\u53d6\u54c1\u724c\u4fe1\u606f\u5931\u8d25");
                    }
                    dismissProgressDialog();
                    mPullRefreshGridView.onRefreshComplete();
                    break;
                case 39313: // network error
                    mDetailPending = false;
                    loadDataFailure(getString(R.string.no_net));
                    dismissProgressDialog();
                    mPullRefreshGridView.onRefreshComplete();
                    break;
                case 80079: // follow / unfollow succeeded
                    RssOprType type;
                    // The flip follows the current state. For example, when isAttention is true,
                    // it becomes false, DIS_ATTENTION is posted, the add icon is shown and the
                    // like count goes down by one.
                    if (isAttention) {
                        isAttention = false;
                        type = RssOprType.DIS_ATTENTION;
                        tBarBusiness.rView.getRightBtn().setIconFont(R.string.topbar_add);

                        ViewUtil.showToast(getString(R.string.mall_search_brand_rss_cancel_success_txt));
                        PersonalModel.getInstance().countLikeMinus();
                    } else {
                        isAttention = true;
                        type = RssOprType.ATTENTION;
                        tBarBusiness.rView.getRightBtn().setIconFont(R.string.topbar_confirm);
                        ViewUtil.showToast(getString(R.string.mall_search_brand_rss_success_txt));
                        PersonalModel.getInstance().countLikePlus();
                    }
                    // Uses the loaded tag id, so EventBus subscribers learn which brand's follow
                    // state changed.
                    EventBus.getDefault().post(new RssStateChangedEvent(dataInfo.tag.id, RssType.BRAND, type));
                    showAttentionResult();
                    break;
                case 80080: // follow / unfollow failed
                    // isAttention has not changed on failure, so it still tells which operation
                    // failed: true means the unfollow failed.
                    if (isAttention) {
                        ViewUtil.showToast(getString(R.string.mall_search_brand_rss_cancel_failed_txt));
                    } else{
                        ViewUtil.showToast(getString(R.string.mall_search_brand_rss_failed_txt));
                    }
                    break;
                case 61046: // posts loaded
                    feedsTitleView.setVisibility(View.GONE);
                    initPostsView();
                    mPullRefreshGridView.onRefreshComplete();
                    break;
                case 61047: // posts failed
                    mPullRefreshGridView.onRefreshComplete();
                    break;
                case 61048: // no more posts
                    mPullRefreshGridView.onRefreshComplete();
                    // Marks the grid as having no more data in addition to ending the refresh.
                    mPullRefreshGridView.setNoMoreData(true);
                    toast("\u6ca1\u6709\u66f4\u591a\u5e16\u5b50");
                    break;
            }
        };


    };

/**
 * Destroys only the detail query; a follow request is left running. Calling it with no query live
 * does nothing.
 */
public void cancelRequest() {
        if (mQueryBrandDetailBusiness != null) {
            mQueryBrandDetailBusiness.destroy();
            mQueryBrandDetailBusiness = null;
        }
    }

    /**
     * Issues the same query as initData but reuses the stored shopId and brandId instead of
     * re-reading the extras. Pull-down refresh and onResume call it.
     */
    public void initAsyncTask() {
        BrandDetailParam param = new BrandDetailParam();
        param.outId = shopId;
        param.tagId = brandId;
        param.userId = PersonalModel.getInstance().getCurrentUserId();
        param.feedSize = PAGE_SIZE;
        showProgressDialog(getString(R.string.is_loding));
        if (mQueryBrandDetailBusiness != null) {
            mQueryBrandDetailBusiness.destroy();
            mQueryBrandDetailBusiness = null;
        }
        mQueryBrandDetailBusiness = new QueryBrandDetailBusiness(handler, this);
        mQueryBrandDetailBusiness.query(param);
        mDetailPending = true;
    }

    private int getFeedImageSize() {
        // Screen width minus a 12 dp gap, halved for two columns. For example, a 1080 px screen at
        // density 3 gives (1080 - 36) / 2 = 522.
        return ((int) UIUtils.getScreenWidth(this) - UIUtils.dip2px(this, STATUA_WIDTH)) / 2;
    }
}
