/*
 * Shows a pull-to-refresh list of rights records for one mall and channel, filtered by a tag id.
 * The fragment reads the mall id and channel from its arguments, builds a ListViewHelper on its
 * list and starts the first fetch under a progress dialog. The helper requests data through
 * GetChannelPrerightsBusiness and keeps the whole response. It hands the tag list to the host
 * activity once and copies the matching rights into a list it shares with PreferentialAdapter. The
 * adapter renders each row through the static bindItem, which also sets up the row click.
 */
package com.taobao.shoppingstreets.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.shoppingstreets.activity.RightsBaseActivity;
import com.taobao.quatavio.business.GetChannelPrerightsBusiness;
import com.taobao.shoppingstreets.business.datatype.GetChannelRightsModel;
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

public class NewPendingBuyingFragment extends BaseContainerFragment {
	/**
	 * Fills one row view from a RightsDetailInfo and returns the flag from setUpBuyBtnBeforeBuy,
	 * which getView uses to pick the buy button background. The image, product_name, sub_title and
	 * buy views are used without null checks, so the row layout must contain them.
	 */
	public static boolean bindItem(final long mallId, final RightsDetailInfo model, final View item) {
		MJUrlImageView image = (MJUrlImageView)item.findViewById(R.id.image); 
		// The first picture URL is used only when the list is non-null and non-empty and its first
		// entry is non-empty. Otherwise the default rights icon is set, which also replaces any
		// picture left on a recycled row.
		if (model.picUrl != null &&  model.picUrl.size() > 0 && !TextUtils.isEmpty(model.picUrl.get(0))) {
            image.setImageUrl(model.picUrl.get(0));
        }
        else {
        	image.setImageResource(R.drawable.miaocard_default_list_rights_icon);
        }
        TextView tv = (TextView)item.findViewById(R.id.product_name);
        tv.setText(model.name);

        tv = (TextView)item.findViewById(R.id.sub_title);
        tv.setText(model.storeName);

        TextView main_price = (TextView)item.findViewById(R.id.main_price);
        TextView sub_price = (TextView)item.findViewById(R.id.sub_price);
        TextView ingot_price = (TextView)item.findViewById(R.id.ingot_price);
        
        // All price views are hidden first so a recycled row does not keep the prices of its
        // previous item. They are null-checked, so a layout may leave them out.
        if (main_price != null) {
            main_price.setVisibility(View.INVISIBLE);
        }
        if (sub_price != null) {
            sub_price.setVisibility(View.INVISIBLE);
        }
        if (ingot_price != null) {
            ingot_price.setVisibility(View.GONE);
        }

        
        String discountType = model.discountType;
        // A null or unlisted discountType leaves every price hidden. Coupons, discount rights,
        // reduction rights and parking show only the main price, vouchers show main and sub price,
        // and the two ticket types with empty branches show none.
        if (discountType != null) {
        	if (discountType.equals("NORMAL_COUPON")) {
        		RightsBaseActivity.setUpMainPriceOnly(main_price, model);
        	}
        	else if (discountType.equals("DISCOUNT_RIGHTS")) {
        		RightsBaseActivity.setUpMainPriceOnly(main_price, model);
        	}
        	else if (discountType.equals("REDUCTION_RIGHTS")) {
        		RightsBaseActivity.setUpMainPriceOnly(main_price, model);
        	}
        	else if (discountType.equals("NORMAL_VOUCHER")) {
        		RightsBaseActivity.setUpMainAndSubPrice(main_price, sub_price, ingot_price, sub_price, model);
        	}
        	else if (discountType.equals("NORMAL_TICKET")) {
        		// Tickets get prices only when extendsMap is present and its purchaseType is set
        		// and not FREE. The cast requires extendsMap to hold an ExtendsInfo.
        		if (model.extendsMap != null) {
        			RightsDetailInfo.ExtendsInfo extendInfo = (RightsDetailInfo.ExtendsInfo)model.extendsMap;
        			String purchaseType = extendInfo.purchaseType;
        			if (purchaseType != null && !"FREE".equals(purchaseType)) {
        				RightsBaseActivity.setUpMainAndSubPrice(main_price, sub_price, ingot_price, sub_price, model);
        			}
        		}
        	}
        	else if (discountType.equals("SHOW_ONLY_TICKET")) {
        		// no price shown
            }
        	else if (discountType.equals("BUY_QUAL_TICKET")) {
        		// no price shown
            }
        	else if (discountType.equals("NORMAL_PARKING")) {
        		RightsBaseActivity.setUpMainPriceOnly(main_price, model);
            }
        }
        
        TextView buy = (TextView)item.findViewById(R.id.buy);
        boolean pending = RightsBaseActivity.setUpBuyBtnBeforeBuy(null, buy, null, null, model, null);
        // The buy view is made non-clickable so that taps reach the row listener set below.
        buy.setClickable(false);
        item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                if( 0 != model.snapshotId ) {
	        	  	NavUtil.startWithUrl(item.getContext(), "miaojie://coupon/detail?snapshotId="
	        	  			+ model.snapshotId + "&mallId=" + mallId);
	        	    Properties pro = new Properties();
	        	    pro.setProperty("snapshotId", model.snapshotId+"");
	        	    pro.setProperty("status", "later");
	        	    TBSUtil.ctrlClicked(image.getContext(),"RightEnter",pro);
                }
			}
		});
        return pending;
    }
	/**
	 * Holds the same list instance that ListViewHelper fills, so the helper's clear-and-refill
	 * followed by notifyDataSetChanged is how the rows change.
	 */
	public static class PreferentialAdapter extends BaseAdapter {
        public List<RightsDetailInfo> mListViewData;
        public Activity mContext;
        public LayoutInflater mLayoutInflater;
        /**
         * Starts as the helper's mallId, which is still 0 when the adapter is built. It gets the
         * real value only when getCurrent copies it in before each request.
         */
        public long mallId;
        public PreferentialAdapter(Activity context, long mallId, List<RightsDetailInfo> listViewData) {
        	mListViewData = listViewData;
            mContext = context;
            mLayoutInflater = mContext.getLayoutInflater();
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

        public View createItemView(View convertView, ViewGroup parent) {
            View item = null;
            // Inflates a new row only when no recycled view is offered. A recycled view is reused
            // as it is and fully rebound by bindItem.
            if(convertView == null) {
                item = mLayoutInflater.inflate(R.layout.instant_preferencetail_list_item,parent,false);
            }
            else {
                item = convertView;
            }
            return item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item = createItemView(convertView,parent);
            final RightsDetailInfo model = mListViewData.get(position);
            boolean pending = bindItem(mallId, model, item);
            
            TextView remainNumber = (TextView)item.findViewById(R.id.remain_number);
            TextView buy = (TextView)item.findViewById(R.id.buy);
            // Stock over 9999 is shown as "9999+", so 12000 shows 共计9999+份 and 25 shows 共计25份.
            // Zero or negative stock hides the label.
            if (model.stock > 0) {
            	remainNumber.setVisibility(View.VISIBLE);
            	remainNumber.setText("共计" + (model.stock > 9999 ? "9999+" : model.stock) + "份");
            }
            else {
            	remainNumber.setVisibility(View.GONE);
            }
            if (pending == true) {
            	buy.setBackgroundResource(R.drawable.instant_pending_btn_bg);
            }
            else {
            	buy.setBackgroundResource(R.drawable.gray_border_with_solid_gray_sharp);
            }
           
            return item;
        }
    }

    /**
     * The host activity must implement this. The response handler casts the helper's context to it
     * and passes the tag list to onFinishData.
     */
    public interface onInterActer{
        void onFinishData(List<TagInfo> value);
    }

	/**
	 * Owns the row data, paging state and current request. Being an inner class, it also uses the
	 * fragment's mActivity and lastVisibleItem.
	 */
	public class ListViewHelper {

		public List<RightsDetailInfo> mListViewData = new ArrayList<RightsDetailInfo>();
		public PreferentialAdapter mListViewApater;
		public PullToRefreshListView mPullRefresh;
		public ListView mListView;
		public LayoutInflater mLayoutInflater;
		public Activity mContext;
		public View emptyFooterView;
		/**
		 * Holds the latest successful response. A tag change re-filters it through select without
		 * a new request.
		 */
		public GetChannelRightsModel allListData = new GetChannelRightsModel();
		public int totalPage;
		public int currentPage;
		public onInterActer mInterActer;
		/**
		 * Filled from the first response. Once it is non-empty, later responses re-filter with the
		 * current tag instead of sending tags again.
		 */
		public final ArrayList<TagInfo> tagList= new ArrayList<TagInfo>();

		public long mallId;
		public String channel;
		
		public ListViewHelper(Activity context, PullToRefreshListView view, ListView listView) {
			mContext = context;
            mPullRefresh = view;
            mListView = listView;
			mLayoutInflater = mContext.getLayoutInflater();
			
			mListViewApater = new PreferentialAdapter(context, mallId, mListViewData);
			mListView.setAdapter(mListViewApater);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
				}
			});
			mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // Writes the fragment's lastVisibleItem, which getVisiableList uses to limit
                    // its output to rows scrolled into view.
                    lastVisibleItem = mListView.getLastVisiblePosition();//获取当前屏幕最后Item的ID
                }
            });
            mPullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // A pull-down marks a reset first, so getCurrent clears paging and re-enables
                    // load-more before it requests. Load-more skips the reset.
                    resetListView();
                    // Reuses the mall and channel saved by the last getCurrent call.
                    getCurrent(mallId, channel);
                }

                @Override
                public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                    getCurrent(mallId, channel);
                }
            });
		}
        public boolean hasMore = true;
        public boolean isReseted = false;
        public int headOffset = 0;

        /**
         * The empty-message footer is inflated only once. On later calls it is removed before
         * being added again, so it is never attached twice, and it is sized to the list's current
         * height.
         */
        private void addEmptyFooter() {
            if (emptyFooterView == null) {
                emptyFooterView = mLayoutInflater.inflate(R.layout.com_instant_empty_view, mListView, false);
                final TextView emptyTips = (TextView) emptyFooterView.findViewById(R.id.empty_tips);
                emptyTips.setText("咦？没有东西了，去左边看看吧");

            } else {
                mListView.removeFooterView(emptyFooterView);
            }
            mListView.addFooterView(emptyFooterView);
            emptyFooterView.getLayoutParams().height = mListView.getHeight();
        }


        /**
         * Replaces the displayed rows with the non-null entries of result rather than appending
         * them. currentPage counts non-empty results, and load-more is switched off once it
         * reaches totalPage. After a reset totalPage is 0, so the first non-empty result gives
         * currentPage 1 and stops further loads.
         */
        private void onListDataQueryCallback(List<RightsDetailInfo> result, boolean reset) {
            if (result != null) {
            	mListViewData.clear();
                if(result.size() > 0) {

                    for (RightsDetailInfo model : result) {
                        if (model != null) {
                        	mListViewData.add(model);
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
                }
                
            } else {
                // A null result clears the rows only while no page has loaded; after that the old
                // rows stay.
                if (currentPage == 0) {
                	mListViewData.clear();
                	mListViewApater.notifyDataSetChanged();
                	return;
                }
            }
        }

        /**
         * First logs the tab, tag and page and applies any pending reset. Once hasMore is false it
         * only ends the refresh animation and sends no request. Otherwise it replaces the request
         * object and saves mallId and channel for the refresh listeners.
         */
        public void getCurrent(long mallId, String channel) {
            Properties ut = new Properties();
            ut.put("mallId", "" + mallId);
            ut.put("channel", "" + channel);
            ut.put("topTabName", "即将开抢");
            ut.put("secondaryTabName", selectId+"");
            ut.put("rownum", "" + currentPage);
            // Uses the fragment's mActivity, so onAttach must have run first.
            TBSUtil.ctrlClicked(mActivity,"",ut);
        	
        	if (isReseted) {
        		hasMore = true;
                currentPage = 0;
                totalPage = 0;
                mPullRefresh.setNoMoreData(false);
                mPullRefresh.setAutoLoad(true);
        	}
            if(!hasMore){
                if (emptyFooterView != null){
                    mListView.removeFooterView(emptyFooterView);
                }
                mPullRefresh.onRefreshComplete();
                return;
            }
            // The previous request object is destroyed before it is replaced, so only one is held.
            // onDestroy uses this field to destroy the last one.
            if(business != null){
                business.destroy();
            }
            // The Handler has no Looper argument, so it binds to the looper of the calling thread.
            // getCurrent is called from initViews and the refresh listeners.
            business = new GetChannelPrerightsBusiness(new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    ((BaseActivity)mPullRefresh.getContext()).dismissProgressDialog();
                    mPullRefresh.onRefreshComplete();
                    // The context must implement onInterActer, or this cast throws
                    // ClassCastException.
                    mInterActer = (onInterActer) mContext;
                    switch (msg.what) {
                        case 90100:
                            // On the first load that brings tags, no rows are filled here. They
                            // fill only when select runs, for instance from the host's
                            // onFinishData.
                            allListData = (GetChannelRightsModel) msg.obj;

                            // Tags are forwarded only on the first load that returns them. Later
                            // loads keep the first tag list and refilter with the current tag.
                            if (tagList.size() == 0){
                                for (TagInfo tag : allListData.tags){
                                    tagList.add(tag);
                                }
                                mInterActer.onFinishData(tagList);
                            } else {
                                select(selectId);
                            }
                            break;
                        // These codes log the code and show a "no more" toast, leaving the rows
                        // unchanged.
                        case 90101:
                        case 90102:
                            LogUtil.logD("" + msg.what);
                            ViewUtil.showToast("没有更多了");
                            break;
                        // This code shows the no-network string.
                        case 39313:
                            ViewUtil.showToast(mListView.getContext().getResources().getString(R.string.no_net));
                            break;
                    }
                    // After each response the empty footer is added when no rows are shown and
                    // removed otherwise.
                    if(mListViewData.size() == 0){
                        addEmptyFooter();
                    }
                    else{
                        if (emptyFooterView != null){
                            mListView.removeFooterView(emptyFooterView);
                        }
                    }
                }
            },this.mPullRefresh.getContext());
            this.mallId = mallId;
            this.channel = channel;
            mListViewApater.mallId = mallId;
            // The request is sent only after the adapter's mall id is updated, so rows bound from
            // this response link to the right mall.
            business.getPreInTimeRights(mallId, channel);
		}

        /**
         * Only sets a flag; the paging state is cleared by the next getCurrent.
         */
        public void resetListView() {
        	isReseted = true;
        }
        
        public GetChannelPrerightsBusiness business;
        
        /**
         * 0 means no tag filter.
         */
        public long selectId = 0;
        /**
         * Rebuilds the rows from the stored response without a new request. With 0, every right is
         * shown; any other id keeps rights whose tagIds contain it, and the break adds each right
         * once. For selectId 5, tagIds ["3","5"] keeps the item and ["3"] drops it. A non-numeric
         * tag id makes Long.parseLong throw NumberFormatException. With allListData or its rights
         * null, only selectId changes.
         */
        public void select(long selectId) {
        	this.selectId = selectId;
        	if (allListData != null && allListData.rights != null) {
            	if (selectId == 0) {
            		onListDataQueryCallback(allListData.rights, false);
            	}
            	else {
            		List<RightsDetailInfo> list = new ArrayList<RightsDetailInfo>();
                	for (RightsDetailInfo info : allListData.rights) {
                		List<String> tags = info.tagIds;
                		if (tags != null && !tags.isEmpty()) {
                			for (String id : tags) {
                				if (id != null && Long.parseLong(id) == selectId) {
	                				list.add(info);
	                				break;
                				}
                			}
                		}
                	}
                	onListDataQueryCallback(list, false);
                }
            }
        }
	}
	
	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onDestroy() {
		// Destroys the last request object, if any, before the fragment is torn down.
		if (mListViewHelper != null && mListViewHelper.business != null) {
			mListViewHelper.business.destroy();
		}
		super.onDestroy();
	}
	
	public ViewGroup mRoot;
    public PullToRefreshListView mPullRefresh;
    public BaseActivity mActivity;


	public ListViewHelper mListViewHelper;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, or this cast throws.
        mActivity = (BaseActivity)activity;
    }
    
    public long mMallId;
    public String channel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Without arguments, mMallId stays 0 and channel stays null, and both go to the first
        // fetch unchanged.
        Bundle bundle = getArguments();
        if (bundle != null) {
	        mMallId = bundle.getLong("mall_id_key");
	        channel = bundle.getString("channel_key");
        }	    
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated once and reused when the view is recreated, so initViews and the
        // first fetch run once per fragment instance.
        if(mRoot == null){
            mRoot = (ViewGroup) inflater.inflate(R.layout.fragment_instant_list, container, false);
            
            initViews();
        }
        // A cached root may still be attached to its old container. It is detached here because a
        // view that has a parent cannot be added to another.
        ViewGroup parent = (ViewGroup)mRoot.getParent();
        if(parent != null){
            parent.removeView(mRoot);
        }
        return mRoot;

    }

    private void initViews() {
        mPullRefresh = (PullToRefreshListView) mRoot.findViewById(R.id.pull_refresh_view);
        ImageView empty=(ImageView)mRoot.findViewById(R.id.imageview);
        Bitmap lastPageEmptyBitmap = ImageUtils.getBitmapWithoutOOM(mActivity, R.drawable.life_circle_last_page_empty);
        empty.setImageBitmap(lastPageEmptyBitmap);
        View headerView = new View(getActivity());
        mPullRefresh.getRefreshableView().addHeaderView(headerView);

		mListViewHelper = new ListViewHelper(mActivity, 
                mPullRefresh, 
                ((ListView)mPullRefresh.getRefreshableView()));
		// The response handler dismisses this dialog.
		mActivity.showProgressDialog("");
		mListViewHelper.getCurrent(mMallId, channel);
    }
    
    /**
     * Set by the scroll listener; it stays 0 until the first scroll callback.
     */
    public int lastVisibleItem = 0;
    
    /**
     * Joins the instanceIds of the first min(row count, lastVisibleItem) rows with ":". For
     * example, 10 rows with lastVisibleItem 3 give "a:b:c" for rows 0 to 2, and no rows or
     * lastVisibleItem 0 give "".
     */
    public String getVisiableList() {
        int index = mListViewHelper.mListViewData.size();
        if (lastVisibleItem < index) {
            index = lastVisibleItem;
        }
        boolean first = true;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < index; i++) {
            if (first) {
                first = false;
            }
            else {
                sb.append(":");
            }
            sb.append(mListViewHelper.mListViewData.get(i).instanceId);
        }
        return sb.toString();
    }
    
    /**
     * Lets the host change the tag filter, for example after onFinishData. It needs
     * mListViewHelper, which exists only after onCreateView has run.
     */
    public void select(long selectId) {
        mListViewHelper.select(selectId);
    }
}
