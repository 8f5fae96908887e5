/*
 * Shows a pull-to-refresh list of rights (coupons, vouchers, tickets) for one mall, whose id comes
 * from the fragment arguments. initViews builds a ListViewHelper, which sends one request per load
 * through GetInTimeRightsBusiness and handles the reply in a Handler: it keeps the whole model,
 * passes its tags to the host activity, and shows or hides an empty footer. The visible rows are
 * filled only by select, which copies either all rights or those with a given tag id into the list
 * that PreferentialAdapter reads. The adapter and the static bindItem draw each row and open the
 * coupon detail page on tap. The host must be a BaseActivity that implements onInterActer.
 */
package com.taobao.shoppingstreets.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.shoppingstreets.activity.InstantPreferentialActivity;
import com.taobao.shoppingstreets.activity.RightsBaseActivity;
import com.taobao.quatavio.business.GetInTimeRightsBusiness;
import com.taobao.shoppingstreets.business.datatype.IntimeRightModel;
import com.taobao.quatavio.business.datatype.RightsDetailInfo;
import com.taobao.quatavio.business.datatype.TagInfo;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.utils.ImageUtils;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import com.taobao.quatavio.fragment.BaseContainerFragment;

public class PanicBuyingFragment extends BaseContainerFragment {
    public ViewGroup mRoot;
    public BaseActivity mActivity;
    /**
     * Mall id read from the "mall_id_key" argument; it stays 0 when the fragment has no arguments.
     */
    public long mMallId;
    public PullToRefreshListView mPullRefresh;
    public ListViewHelper mListViewHelper;

    /**
     * Callback the host activity must implement: the reply handler casts the helper's context to
     * it and passes it the tag list from each successful load.
     */
    public interface onInterActer {
        void onFinishData(List<TagInfo> mTagInfoList);
    }

    /**
     * Holds paging state, the loaded model and the empty footer; mListViewData is the same list
     * object the adapter reads, so changes show after notifyDataSetChanged.
     */
    public static class ListViewHelper {
        public int currentPage;
        public int totalPage;
        public List<RightsDetailInfo> mListViewData = new ArrayList<RightsDetailInfo>();
        public IntimeRightModel allListData = new IntimeRightModel();
        public ArrayList<TagInfo> tagList =  new ArrayList<TagInfo>();;
        public PullToRefreshListView mPullRefresh;
        public onInterActer mInterActer;
        public ListView mListView;
        public Activity mContext;
        public LayoutInflater mLayoutInflater;
        public View emptyFooterView;
        public GetInTimeRightsBusiness business;
        /**
         * Cleared once a result brings currentPage up to totalPage; while it is false, getCurrent
         * only ends the refresh animation.
         */
        public boolean hasMore = true;
        /**
         * Set by a pull-down refresh so that the next getCurrent restarts paging from zero.
         */
        public boolean isReseted = false;
        public PreferentialAdapter mListViewApater;
        public long mallId;
        /**
         * Limits the empty-result redirect to page 1 to at most once per helper.
         */
        public boolean redirectIfEmpty = true;

        public ListViewHelper(final Activity mContext, PullToRefreshListView pullRefresh, ListView us) {
            this.mContext = mContext;
            this.mPullRefresh = pullRefresh;
            this.mListView = us;

            this.mListView.setDividerHeight(0);

            mLayoutInflater = mContext.getLayoutInflater();
            // mallId is still 0 at this point; getCurrent copies the real id into the adapter
            // before each request.
            mListViewApater = new PreferentialAdapter(mContext, mallId, mListViewData);
            mListView.setAdapter(mListViewApater);

            mListView.setOnItemClickListener(new ListView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
            // Pull-down resets paging and reloads; load-more reloads with the current state, which
            // returns early once hasMore is false.
            mPullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    resetListView();
                    getCurrent(mallId);
                }

                @Override
                public void onLoadMore(PullToRefreshBase refreshView) {
                    getCurrent(mallId);
                }
            });
        }
        /**
         * The footer is removed before it is added again, so the list never holds it twice; its
         * height is then set to the list height so the empty view fills the visible area.
         */
        private void addEmptyFooter() {
            if (emptyFooterView == null) {
                emptyFooterView = mLayoutInflater.inflate(R.layout.intime_empty_view, mListView, false);
            }else{
                mListView.removeFooterView(emptyFooterView);
            }
            mListView.addFooterView(emptyFooterView);
            emptyFooterView.getLayoutParams().height = mListView.getHeight();
        }

        /**
         * Replaces the list contents with the non-null entries of results and counts one page;
         * null results leave both the list and the page count untouched. Example: with totalPage
         * still 0, the first call raises currentPage to 1, so no-more-data is set and hasMore
         * becomes false.
         */
        private void onListDataQueryCallback(List<RightsDetailInfo> results, boolean isMore) {
            if (results != null) {
                mListViewData.clear();
                if (results.size() > 0) {
                    for (RightsDetailInfo r : results) {
                        if(r != null){
                            mListViewData.add(r);
                        }
                    }
                }
                currentPage++;
            }
            mListViewApater.notifyDataSetChanged();
            isReseted = false;
            if (currentPage >= totalPage) {
                mPullRefresh.setNoMoreData(true);
                mPullRefresh.setAutoLoad(false);
                hasMore = false;
            }else if(currentPage == 0){
                // Reached only when no page has been counted yet and totalPage is above zero; the
                // list is then emptied.
                mListViewData.clear();
                mListViewApater.notifyDataSetChanged();
            }
        }

        @SuppressLint("HandlerLeak")
        public void getCurrent(final long mallId) {
            // A pending reset restores paging to its start and turns no-more-data off and
            // auto-load back on before the hasMore check, so a refresh always gets through.
            if (isReseted) {
                hasMore = true;
                currentPage = 0;
                totalPage = 0;
                mPullRefresh.setNoMoreData(false);
                mPullRefresh.setAutoLoad(true);
            }
            if(!hasMore){
                if (emptyFooterView != null) {
                    mListView.removeFooterView(emptyFooterView);
                }
                mPullRefresh.onRefreshComplete();
                return;
            }
            // Only one request is kept: the previous business is destroyed before a new one is
            // created.
            if (this.business != null){
                this.business.destroy();
            }
            business = new GetInTimeRightsBusiness(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Every reply, whatever its what code, closes the progress dialog opened in
                    // initViews and ends the refresh animation. These casts require the list's
                    // context to be a BaseActivity and mContext to be an onInterActer.
                    BaseActivity activity = (BaseActivity) mPullRefresh.getContext();
                    activity.dismissProgressDialog();
                    mPullRefresh.onRefreshComplete();
                    mInterActer = (onInterActer)mContext;
                    switch (msg.what) {
                        case 90097:
                            // On success the full model is kept for select and its tags go to the
                            // host; the rows themselves are not filled here.
                            allListData = (IntimeRightModel) msg.obj;
                            tagList = (ArrayList<TagInfo>) allListData.tags;
                            mInterActer.onFinishData(tagList);
                            break;
                        case 39313:
                            ViewUtil.showToast(mListView.getContext().getResources().getString(R.string.no_net));
                            break;
                        case 90098:
                        case 90099:
                            LogUtil.logD(msg.what + "");
                            ViewUtil.showToast("没有更多了");
                            break;
                    }
                    // Checked after every reply. An empty list shows the empty footer and, on the
                    // first empty result only, switches the host to page 1; otherwise the footer
                    // is removed.
                    if(mListViewData.size() == 0) {// 数据为空
                        addEmptyFooter();
                         if(redirectIfEmpty){
                             redirectIfEmpty = false;
                             ((InstantPreferentialActivity)(mContext)).setCurrentViewPage(1);
                         }
                    } else {
                        if (emptyFooterView != null) {
                            mListView.removeFooterView(emptyFooterView);
                        }
                    }
                }
            }, mPullRefresh.getContext());
            // The id is stored on the helper for later refresh and load-more calls, and on the
            // adapter for the row click URLs.
            this.mallId = mallId;
            mListViewApater.mallId = mallId;
            business.getInTimeRights(mallId);
        }

        public void resetListView() {
            isReseted = true;
        }
        /**
         * Tag id 0 shows all rights. Any other id keeps the rights whose tagIds contain it when
         * parsed as a long; the break adds each right only once. A non-numeric tag string throws
         * NumberFormatException. Example: tagId 3 keeps a right with tagIds "1","3" and drops one
         * with only "2".
         */
        public void select(long tagId){
            // Returns without touching the list when no model or no rights list is loaded.
            if(allListData == null)return;
            List<RightsDetailInfo> results = allListData.rights;
            if(results == null)return;
            if(tagId == 0l){
                onListDataQueryCallback(results, false);
            }else{
              List<RightsDetailInfo> filterData = new ArrayList<RightsDetailInfo>();
              for(int i =0;i<allListData.rights.size();i++){
                  RightsDetailInfo currentRight = allListData.rights.get(i);
                  List<String> tagIds = currentRight.tagIds;
                  if(tagIds != null&&!tagIds.isEmpty()){
                      for (String s: tagIds) {
                          if(s == null)continue;
                          long ts = Long.parseLong(s);
                          if(ts == tagId){
                              filterData.add(currentRight);
                              break;
                          }
                      }
                  }
              }
              onListDataQueryCallback(filterData, false);
            }
        }
    }

    /**
     * Draws the helper's shared list; getItem and getItemId return fixed placeholders, so rows are
     * identified only by position.
     */
    public static class PreferentialAdapter extends BaseAdapter {
        public Activity mContext;
        public LayoutInflater mLayoutInflater;
        public List<RightsDetailInfo> mListViewData;
        public long mallId;

        public PreferentialAdapter(Activity context, long mallId, List<RightsDetailInfo> listViewData) {
            this.mListViewData = listViewData;
            this.mContext = context;
            this.mLayoutInflater = context.getLayoutInflater();
            this.mallId = mallId;
        }

        @Override
        public int getCount() {
            return mListViewData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses the recycled row when one is given, otherwise inflates a new one without
         * attaching it to parent.
         */
        public View createItemView(View v, ViewGroup parent) {
            if (v == null) {
                v = mLayoutInflater.inflate(R.layout.instant_preferencetail_list_item, parent, false);
            }
            return v;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = createItemView(convertView, parent);
            final RightsDetailInfo model = mListViewData.get(position);
            // bindItem fills the common fields and reports whether the buy button is active; this
            // adapter adds the sales line and the button background.
            boolean isClickable = bindItem(mallId, model, view);
            TextView remainNumber = (TextView)view.findViewById(R.id.remain_number);
            TextView btnView = (TextView) view.findViewById(R.id.buy);
            // Zero stock shows a sold-out line with stockLimit. Otherwise receiveCount is shown:
            // hidden at zero or below and capped in the text. Example: 12000 gives the 9999+
            // label, and 35 gives 35.
            if(model.stock == 0){
                remainNumber.setVisibility(View.VISIBLE);
                remainNumber.setText("售罄" + model.stockLimit + "份");
            }else{
	    		// The int cast is used only for the range checks; the shown number is the original
	    		// receiveCount.
	    		int num = (int)model.receiveCount;
	    		if(num <= 0) {
	    			remainNumber.setVisibility(View.GONE);
	    		} else if(num > 9999){
	    		    remainNumber.setVisibility(View.VISIBLE);
                    remainNumber.setText("已售9999+份");
	    		}else {
	    			remainNumber.setVisibility(View.VISIBLE);
	    			remainNumber.setText("已售" + model.receiveCount + "份");
	    		}
            }
   
            if (isClickable) {
                btnView.setBackgroundResource(R.drawable.instant_buying_btn_bg);
            } else {
                btnView.setBackgroundResource(R.drawable.gray_border_with_solid_gray_sharp);
            }
            return view;
        }

    }

    /**
     * Binds the image, name, store and prices of one right into a row and sets its tap handler;
     * returns what setUpBuyBtnBeforeBuy reports for the buy button.
     */
    public static boolean bindItem(final long mallId, final RightsDetailInfo model, final View view) {
        final MJUrlImageView image = (MJUrlImageView)view.findViewById(R.id.image);
        // Falls back to the default icon when picUrl is null, empty, or its first entry is empty.
        if (model.picUrl == null || model.picUrl.size() <= 0 || TextUtils.isEmpty(model.picUrl.get(0))) {
            image.setImageResource(R.drawable.miaocard_default_list_rights_icon);
        } else {
            image.setImageUrl(model.picUrl.get(0));
        }
        TextView productName = (TextView)view.findViewById(R.id.product_name);
        productName.setText(model.name);
        
        TextView subTitle = (TextView)view.findViewById(R.id.sub_title);
        subTitle.setText(model.storeName);

        TextView mainPriceView = (TextView)view.findViewById(R.id.main_price);
        TextView subPriceView = (TextView)view.findViewById(R.id.sub_price);
        TextView ingotPriceView = (TextView)view.findViewById(R.id.ingot_price);
        // All price views start hidden (the ingot view as GONE) and the discountType branches
        // below reveal what applies; any view missing from the layout is skipped here.
        if(mainPriceView != null){
        	mainPriceView.setTextColor(view.getContext().getResources().getColor(R.color.D));
        	mainPriceView.setVisibility(View.INVISIBLE);
        }
        
        if(subPriceView != null){
        	subPriceView.setVisibility(View.INVISIBLE);
        }
        if(ingotPriceView != null){
        	ingotPriceView.setVisibility(View.GONE);
        }
        // Coupon, discount and reduction types show a main price only, and vouchers show main and
        // sub price. Tickets show prices only when purchaseType is set and not FREE. Show-only and
        // qualification tickets, unknown types and a null type keep all prices hidden.
        if (model.discountType != null) {
            if (model.discountType.equals("NORMAL_COUPON")) {
                RightsBaseActivity.setUpMainPriceOnly(mainPriceView, model);
                // 优惠券
            } else if (model.discountType.equals("DISCOUNT_RIGHTS")) {
                RightsBaseActivity.setUpMainPriceOnly(mainPriceView, model);
                // 折扣券
            } else if (model.discountType.equals("REDUCTION_RIGHTS")) {
                RightsBaseActivity.setUpMainPriceOnly(mainPriceView, model);
                // 满减
            } else if (model.discountType.equals("NORMAL_VOUCHER")) {
                // 代金券
                RightsBaseActivity.setUpMainAndSubPrice(mainPriceView, subPriceView, ingotPriceView, subPriceView,
                        model);
            } else if (model.discountType.equals("NORMAL_TICKET")) {
                // 入场券
                RightsDetailInfo.ExtendsInfo extendsInfo = model.extendsMap;
                if (extendsInfo != null) {
                    String purchaseType = extendsInfo.purchaseType;
                    if (purchaseType != null && !"FREE".equals(purchaseType)) {
                        RightsBaseActivity.setUpMainAndSubPrice(mainPriceView, subPriceView, ingotPriceView, subPriceView,
                                model);
                    }
                }
            } else if (model.discountType.equals("SHOW_ONLY_TICKET")) {
                // 观演券
            } else if (model.discountType.equals("BUY_QUAL_TICKET")) {
                // 购票资格券
            }
        }

        TextView btnView = (TextView)view.findViewById(R.id.buy);
        // The button's look comes from setUpBuyBtnBeforeBuy, but the button is made non-clickable
        // so it does not take taps itself; the whole row handles them below.
        boolean isClickable = RightsBaseActivity.setUpBuyBtnBeforeBuy(null, btnView, null, null, model, null);
        btnView.setClickable(false);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rows with snapshotId 0 do nothing on tap. Others open the coupon detail URL with
                // snapshotId and mallId (e.g. snapshotId 5 and mallId 7 add
                // ?snapshotId=5&mallId=7) and log a RightEnter click with status now.
                if (model.snapshotId != 0) {
                    NavUtil.startWithUrl(view.getContext(), "miaojie://coupon/detail" + "?snapshotId="
                            + model.snapshotId + "&mallId=" + mallId);
                    Properties p = new Properties();
                    p.put("snapshotId", model.snapshotId + "");
                    p.put("status", "now");
                    TBSUtil.ctrlClicked(image.getContext(), "RightEnter", p);
                }
               
            }
        });
        return isClickable;

    }

    /**
     * Needs mRoot and mActivity to be set, so it runs from onCreateView after onAttach. The empty
     * header view is added before the helper sets the adapter, and the progress dialog opened here
     * is closed by the reply handler.
     */
    private void initViews() {
        mPullRefresh = (PullToRefreshListView)mRoot.findViewById(R.id.pull_refresh_view);
        ImageView emptyImageView = (ImageView) mRoot.findViewById(R.id.imageview);
        emptyImageView.setImageBitmap(ImageUtils.getBitmapWithoutOOM(mActivity, R.drawable.life_circle_last_page_empty));
        mPullRefresh
                .getRefreshableView()
                .addHeaderView(new View(getActivity()));
        mListViewHelper = new ListViewHelper(mActivity, mPullRefresh, mPullRefresh.getRefreshableView());
        mActivity.showProgressDialog("");
        mListViewHelper.getCurrent(mMallId);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as a BaseActivity for the progress dialog; a host of any other type throws
        // ClassCastException here.
        mActivity = (BaseActivity)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            // A missing key gives 0.
            mMallId = bundle.getLong("mall_id_key",0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view and the first load are created only once. Later calls reuse mRoot and
        // first detach it from its old parent, since a view that already has a parent cannot be
        // added again.
        if (mRoot== null) {
            mRoot = (ViewGroup)inflater.inflate(R.layout.fragment_instant_list, container, false);
            initViews();
        }
        ViewGroup parent = (ViewGroup)mRoot.getParent();
        if(parent != null)
            parent.removeView(mRoot);
        return mRoot;
    }

    /**
     * 选择某个tagId 匹配的数据
     * 
     * @param tagId
     */
    public void select(long tagId) {
        // Delegates to the helper, which exists only after onCreateView has run.
        mListViewHelper.select(tagId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the outstanding request object and drops the reference to it.
        if (null != mListViewHelper && null != mListViewHelper.business) {
            mListViewHelper.business.destroy();
            mListViewHelper.business = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false so back presses are not consumed here.
        return false;
    }
}
