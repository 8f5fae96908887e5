/*
 * Drives a paged feed list: it binds a FreshListAdapter to the given ListView, requests pages
 * through GetFreshThingsBusiness with a page number and a last-id cursor, appends the results, and
 * reports to the pull-refresh view and an optional OnFreshThingsCallBack. currentPage,
 * lastFeedsId, hasMore and isReseted are shared by getFreshThings and its result handler.
 * resetListView only raises a flag, and the next getFreshThings acts on it. Edits made elsewhere
 * arrive as EventBus events that patch, like-update or remove rows in place, while rows seen
 * during scrolling are collected and sent by uploadViewFresh.
 */
package com.taobao.quatavio.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taobao.login4android.Login;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.shoppingstreets.activity.FangleDetailActivity;
import com.taobao.quatavio.adapter.FreshListAdapter;
import com.taobao.quatavio.business.GetFreshThingsBusiness;
import com.taobao.shoppingstreets.business.datatype.FreshThingsInfo;
import com.taobao.shoppingstreets.business.datatype.FreshThingsParam;
import com.taobao.shoppingstreets.business.datatype.FreshThingsResult;
import com.taobao.quatavio.eventbus.CreateFreshCountChangedEvent;
import com.taobao.shoppingstreets.eventbus.FreshUpdateEvent;
import com.taobao.quatavio.eventbus.LikeNewFreshCountChangedEvent;
import com.taobao.quatavio.model.FreshViewManager;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * 好货订阅的公用视图
 */
public class FreshListHelper {
    /**每页的数目*/
    public static final int PAGE_SIZE = 10;
    /**
     * At most one request object is held: each getFreshThings destroys the previous one before
     * creating a new one.
     */
    private GetFreshThingsBusiness business;
    /**
     * Pages appended since the last reset; the next request asks for page currentPage+1, so 0
     * means page 1 comes next.
     */
    int currentPage;
    /**
     * Paging cursor sent as lastId: taken from the lastId of the last row of the latest non-empty
     * page, and set to 0 on reset.
     */
    long lastFeedsId;
    private long shopId;
    private long mallId;
    /**
     * Created lazily by addEmptyFooter and kept so it can be removed again once rows exist.
     */
    protected View emptyFooterView;
    public ArrayList<View> footViews;
    protected FreshPullRefreshView mPullRefresh;
    public ListView mListView;
    public FreshListAdapter mListViewApater;
    public List<FreshThingsInfo> mListViewData;
    protected Context mContext;
    protected Resources resources;
    protected LayoutInflater mLayoutInflater;
    /**是否有更多信息*/
    boolean hasMore;
    /**列表是不是被清空了*/
    boolean isReseted;
    int headOffset;
    private OnFreshThingsCallBack onFreshThingsCallBack;

    /**
     * 当前好货订阅的标签
     */
    private int currentTagId = -1;

    /**
     * target goes to the adapter and is the page used for click tracking; activity supplies
     * context, resources and inflater. The helper registers itself on the default EventBus here,
     * so the owner must call destory to drop that registration.
     */
    public FreshListHelper(Object target,Activity activity,FreshPullRefreshView pullRefresh, ListView listView,  boolean isSelfView) {
        footViews = new ArrayList<View>();
        mListViewData = new ArrayList<FreshThingsInfo>();
        hasMore=true;
        isReseted=false;
        headOffset=0;
        mPullRefresh = pullRefresh;
        mListView = listView;
        mListView.setDividerHeight(0);
        mContext = activity;
        resources = activity.getResources();
        mLayoutInflater = (LayoutInflater) activity.getLayoutInflater();
        mListViewApater = new FreshListAdapter(mListViewData, mLayoutInflater,isSelfView);
        mListViewApater.setContext(activity);
        mListViewApater.setIsShowTopic(true);
        mListViewApater.setTarget(target);
        mListView.setAdapter(mListViewApater);
        mPullRefresh.setNoMoreData(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Header rows shift adapter positions, so subtracting them gives the data index;
				// taps on headers or footers fall outside the data range and are ignored.
				position=position-mListView.getHeaderViewsCount();
                if(position<0 || position >= mListViewData.size()) return;
                FreshThingsInfo info=mListViewData.get(position);
                if(info!=null){
                    Properties properties = new Properties();
                    properties.put("mallId", ""+mallId);
                    properties.put("shopId", "0");
                    properties.put("feedId",""+ info.id);
                    // feedOwner is reported only when the row carries a user object.
                    if(info.userDO!=null){
                    	properties.put("feedOwner",""+ info.userDO.tbUserId);
                    }
                    properties.put("topicId",""+ info.tagId);
                    properties.put("topicName",""+ info.topic);
                    TBSUtil.ctrlClicked(target, "FreshNewsFeedEnter", properties);
                    Intent intent = new Intent(view.getContext(), FangleDetailActivity.class);
                    intent.putExtra("mall_id", mallId);
                    // shop_id is added only when the row has a POI, so otherwise the intent
                    // carries no shop_id extra.
                    if(info.poiInfo!=null){
                    	intent.putExtra("shop_id", info.poiInfo.id);
                    }
                    intent.putExtra("trans_feed_id", info.id);
                    intent.putExtra("trans_feed_user_id", info.tbUserId);
                    view.getContext().startActivity(intent);
                }
			}
        });
        // Visible rows are recorded only when scrolling comes to rest; see DefaultScrollListener.
        mListView.setOnScrollListener(new DefaultScrollListener());
        freshViewManager = FreshViewManager.getInstance();
        viewFreshSet = new HashSet<>();
        EventBus.getDefault().register(this);
    }

    /**
     * Pairs with the register call in the constructor; after it the onEvent methods stop receiving
     * events.
     */
    public void destory() {
    	EventBus.getDefault().unregister(this);
    	
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
        if(mListViewApater!=null){
        	mListViewApater.setShopId(shopId);
        }
    }
    
	/**
	 * Only sets the flag: the counters are cleared by the next getFreshThings, and current rows
	 * stay until that request returns a list.
	 */
	public void resetListView(){
    	 isReseted=true;
    }
	
	public void setHeadOffset(int offset){
		headOffset=offset;
	}
	
	public interface FreshPullRefreshView {

    	public void setNoMoreData(boolean hasMore);
    	public void setAutoLoad(boolean canLoad);
    	public void refreshComplete();
    }

    public interface OnFreshThingsCallBack{
        public void onFreshThingsCallBack(long visitRoomCount);
		public void onGetFreshThingsSuccess(FreshThingsResult result);
    }
	
	public List<FreshThingsInfo> getListViewData(){
		return mListViewData;
	}
	
	public void setCurrentTagId(int currentTagId){
		this.currentTagId = currentTagId;
	}

	/**
	 * Adds a FreshViewMode (row id, owner user id) for each data index from startPostion to
	 * endPostion inclusive. The end is clamped to the last index, so 12 rows with end 15 stop at
	 * 11; an end below the start, such as a negative one when only headers show, adds nothing.
	 */
	public void scrollAddViewFresh(int startPostion,int endPostion){
		if(mListViewData!=null&&mListViewData.size()>0){
			if(endPostion>=mListViewData.size()-1){
				endPostion=mListViewData.size()-1;
			}
			for(int i=startPostion;i<=endPostion;i++){
				FreshThingsInfo info = mListViewData.get(i);
				viewFreshSet.add(new FreshViewManager.FreshViewMode(info.id,info.tbUserId));
			}
		}
	}

	/**
	 * Records the rows visible in view. The list's header views are taken off the positions so
	 * they index the data.
	 */
	public void scrollAddVisibleFresh(AbsListView view){
		// Example: with one header and visible positions 1 to 4, data rows 0 to 3 are recorded;
		// clamping the start at 0 keeps a visible header from giving index -1.
		int headerCount = mListView.getHeaderViewsCount();
		scrollAddViewFresh(Math.max(0, view.getFirstVisiblePosition() - headerCount),
				view.getLastVisiblePosition() - headerCount);
	}

	/**
	 * Does nothing without a logged-in user id or with no recorded rows. The set is passed to
	 * filterCache first and its size is checked again afterwards, so the remote call happens only
	 * if entries remain.
	 */
	public void uploadViewFresh(){
		if (!TextUtils.isEmpty(Login.getUserId())&&viewFreshSet.size()>0) {
			freshViewManager.filterCache(Login.getUserId(), viewFreshSet);
			if (viewFreshSet.size()>0){
				freshViewManager.doViewRemote(mContext,PersonalModel.getInstance().getCurrentUserId() + "",viewFreshSet);
			}
		}
	}

	private FreshViewManager freshViewManager;
	/**
	 * Filled by scrollAddViewFresh and handed to FreshViewManager by uploadViewFresh.
	 */
	private Set<FreshViewManager.FreshViewMode> viewFreshSet;

	/**
	 * Only the change to idle records visible rows; onScroll does nothing.
	 */
	public class DefaultScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
				scrollAddVisibleFresh(view);
			}
		}

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    
        }
    }
	
	/**
	 * Seeds the list from rows already at hand and replaces the current data; null or empty input
	 * changes nothing. currentPage becomes 2, so the next getFreshThings asks for page 3, using
	 * the cursor of the last given row.
	 */
	public void initFreshInfos(List<FreshThingsInfo> freshThingsInfos){
		if(freshThingsInfos!=null && freshThingsInfos.size()!=0){
			mListViewData.clear();
			mListViewData.addAll(freshThingsInfos);
			mListViewApater.notifyDataSetChanged();
			lastFeedsId = freshThingsInfos.get(freshThingsInfos.size()-1).lastId;
			currentPage=2;
		}
	}
	
	/**
	 * Inserts a new row after the leading pinned (top) rows: for [top, top, normal] it goes at
	 * index 2. If no row is unpinned, index stays 0 and the row goes first. An empty list is left
	 * unchanged, so the first rows must come from a normal load.
	 */
	public void addFreshInfo(FreshThingsInfo freshThingsInfo){
		if(freshThingsInfo!=null && mListViewData!=null && mListViewData.size()!=0){
            int index = 0;
            int size = mListViewData.size();
            for(int i = 0; i < size; i++) {
                if (!mListViewData.get(i).top) {
                    index = i;
                    break;
                }
            }
            mListViewData.add(index, freshThingsInfo);
			mListViewApater.notifyDataSetChanged();
		}
	}
	
	/**
	 * EventBus calls onEvent on the posting thread, so the change is posted to the list's thread
	 * before adapter data is touched. Only the first row with the same id is replaced, by a copy
	 * of the event's info, and only when equals reports a difference.
	 */
	public void onEvent(final FreshUpdateEvent event){
		mListView.post(new Runnable() {
			
			@Override
			public void run() {
				if(event!=null && event.info!=null){
					FreshThingsInfo mFreshThingsInfo = event.info;
                    if(mListViewData!=null && mListViewData.size()>0){
                        int len=mListViewData.size();
                        for(int i=0;i<len;i++){
                            FreshThingsInfo data=mListViewData.get(i);
                            if(data.id == mFreshThingsInfo.id && !data.equals(mFreshThingsInfo)){
                                FreshThingsInfo newData = new FreshThingsInfo(mFreshThingsInfo);
                                mListViewData.set(i,newData);
                                mListViewApater.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
				}
			}
		});
	}
	
	/**
	 * Updates the like flag and count of the first row whose id matches, on the list's thread.
	 * feedId is checked for null first because comparing it with the long id unboxes it.
	 */
	public void onEvent(final LikeNewFreshCountChangedEvent event){
		mListView.post(new Runnable() {
			
			@Override
			public void run() {
				if(event!=null ){
					for(FreshThingsInfo data:mListViewData){
						if (event.feedId!=null&& data.id == event.feedId){
							data.isLike=event.isLiked;
							data.likeCount = event.likeCnt;
							mListViewApater.notifyDataSetChanged();
							break;
						}
					}
				}
			}
		});
	}

    /**
     * Only delete events matter; unlike the other handlers this one runs directly on the posting
     * thread.
     */
    public void onEvent(CreateFreshCountChangedEvent event) {
        if(event!=null && event.isDelete) {
            boolean isChanged = false;
            for(FreshThingsInfo info: mListViewData) {
                if(info.id == event.feedId) {
                    // The break right after the removal stops the for-each loop before it advances
                    // over the changed list, which would throw ConcurrentModificationException.
                    mListViewData.remove(info);
                    isChanged = true;
                    break;
                }
            }

            if(isChanged) {
                mListViewApater.notifyDataSetChanged();
            }
        }
    }
	
	/**
	 * Requests the next page for mallId. A pending reset first zeroes the counters and turns
	 * load-more back on. With no more data it only closes the progress dialog and refresh state,
	 * and shows a toast only if a page was already loaded. The list's context must be a
	 * BaseActivity, since it is cast for dismissProgressDialog.
	 */
	public void getFreshThings(long mallId,String conditions,final boolean isAutoScrollToLocation){
		mListViewApater.setMallId(mallId);
		if(isReseted){
			//刚重置listview
			hasMore=true;
		    currentPage = 0;
		    lastFeedsId = 0;
		    mPullRefresh.setNoMoreData(false);
		    mPullRefresh.setAutoLoad(true);
		}
		
		if (!hasMore) {
    		if (currentPage > 0) {
    			ViewUtil.showToast(resources.getString(R.string.get_rss_list_nomore_data));
    		}
    		((BaseActivity)mListView.getContext()).dismissProgressDialog();
	        mPullRefresh.refreshComplete();
            return;
        }
		
	    if (business != null) {
	    	business.destroy();
	    }
        this.mallId=mallId;
        // Handler() binds to the calling thread's Looper, so replies are handled on the thread
        // that called getFreshThings; every message first ends the progress dialog and the
        // refresh.
        business=new GetFreshThingsBusiness(new Handler() {
			
			@Override
			 public void handleMessage(Message msg) {
				((BaseActivity)mListView.getContext()).dismissProgressDialog();
                mPullRefresh.refreshComplete();
				switch (msg.what) {
				// These three codes are handled alike: the result is merged, then passed on to
				// onGetFreshThingsSuccess if a callback is set. Codes other than these and 39313
				// get only the common cleanup.
				case 90064:
				case 90065:
				case 90066:
					onListDataQueryCallback((FreshThingsResult)msg.obj,isAutoScrollToLocation);
					if(onFreshThingsCallBack != null){
			            onFreshThingsCallBack.onGetFreshThingsSuccess((FreshThingsResult)msg.obj);
			        }
					break;
				case 39313:
					ViewUtil.showToast(mListView.getContext().getResources().getString(R.string.no_net));
					break;
				}
				// Runs after any message: an empty list gets the empty footer, otherwise an
				// existing footer is removed.
				if(mListViewData.size()==0){
					addEmptyFooter();
				}else if(emptyFooterView!=null){
					mListView.removeFooterView(emptyFooterView);
				}
			};
		},mListView.getContext());
        FreshThingsParam param=new FreshThingsParam();
    	param.userId=PersonalModel.getInstance().getCurrentUserId();
        if (!TextUtils.isEmpty(conditions)) {
    		param.conditions=conditions;
        }
        param.pageSize=PAGE_SIZE;
        // Page numbers are 1-based: after a reset currentPage is 0, so page 1 is requested with
        // lastId 0.
        param.pageNo=currentPage+1;
        param.lastId=lastFeedsId;
        param.mallId=mallId;
        business.getFreshThings(param);
	}
	
	/**
	 * Removing before re-adding keeps the footer from being attached twice. Its height is the
	 * list's current height minus recycle_select_view_height.
	 */
	public void addEmptyFooter(){
		 int height;
	     if(emptyFooterView == null){
	        	 emptyFooterView = mLayoutInflater.inflate(R.layout.fragment_mall_home_empty_footer, mListView,false);
	     }else{
	    	 mListView.removeFooterView(emptyFooterView);
	     }
	     mListView.addFooterView(emptyFooterView);
	     height = mListView.getHeight() - (int)(mContext.getResources().getDimension(R.dimen.recycle_select_view_height));
	     emptyFooterView.getLayoutParams().height = height;
	}
	
	/**
	 * Merges one reply. A failed result gives a null list. Rows are cleared for a pending reset
	 * only when a list arrives, so old rows stay on screen until then. A page shorter than
	 * PAGE_SIZE, such as 7 of 10 or 0, ends paging: hasMore becomes false and load-more is
	 * switched off.
	 */
	private void onListDataQueryCallback(FreshThingsResult result,boolean isAutoScrollToLocation) {
		List<FreshThingsInfo> obj = null;
        if(result!=null && result.success) {
        	obj=result.freshThings;
        }
        if (obj != null) {
            mListViewApater.setCurrentTagId(currentTagId);
            if(isReseted)
            	mListViewData.clear();
            if (obj.size() > 0) {
            	mListViewData.addAll(obj);
                currentPage++;
                lastFeedsId =obj.get(obj.size()-1).lastId;
            }
            mListViewApater.notifyDataSetChanged();
            // The reset flag is cleared only on this path; after a failed reply it stays set, so
            // the next getFreshThings resets again.
            isReseted=false;
            if (obj.size() < PAGE_SIZE) {
                mPullRefresh.setNoMoreData(true);
                mPullRefresh.setAutoLoad(false);
                hasMore = false;
            }
        } else {
            //有可能是下拉刷新第一页没有数据,此时也需要清空数据集
            if(currentPage == 0) {
	            mListViewData.clear();
	            lastFeedsId = 0;
	            mListViewApater.notifyDataSetChanged();
            }
        }
      
        // The online count is forwarded for any successful result, even one whose freshThings is
        // null.
        if(result!=null &&result.success){
        	long onlinePerson = result.onlinePerson;
            if(onFreshThingsCallBack != null){
                onFreshThingsCallBack.onFreshThingsCallBack(onlinePerson);
            }
        }
    }

	public void setOnFreshThingsCallBack(
			OnFreshThingsCallBack onFreshThingsCallBack) {
		this.onFreshThingsCallBack = onFreshThingsCallBack;
	}

}
