/*
 * Shows a two-column, pull-to-refresh grid of shops for one category, filled page by page from a
 * shop-list query. The host calls setArguments before the view is created, then queryNewShoplist
 * to start a fresh search; the grid's load-more calls queryMoreShoplist to fetch the next page.
 * Both paths go through QueryShoplist, which builds the request from the saved filter fields and
 * hands it to a query object with mHandler. Replies reach mSafeHandlerCallBack, which hides the
 * progress dialog, ends the refresh state, and either replaces or extends mShopListInfoList, the
 * list the adapter reads. The mIsRefresh flag from the last query decides both whether results
 * replace the list and how a failure is rolled back.
 */
package com.taobao.shoppingstreets.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.activity.IndoorMapAndShopActivity;
import com.taobao.quatavio.business.MtopTaobaoTaojieSearchShopsResponseData;
import com.taobao.quatavio.business.QueryShopListBusiness;
import com.taobao.quatavio.business.datatype.NewShopListParam;
import com.taobao.quatavio.business.datatype.ShopListParam;
import com.taobao.quatavio.business.datatype.ShopListPoiInfo;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.shoppingstreets.ui.view.GridViewWithHeaderAndFooter;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshGridView;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.component.SafeHandler;
import com.taobao.quatavio.utils.component.SafeHandlerCallBack;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import com.taobao.quatavio.view.ShopSearchLinearLayout;

public class ShopInfoFragment extends Fragment {
    private Activity mActivity;
    private View mContentView;
    private LayoutInflater mInflater;
    private int mCategoryId;
    private long mMallId;
    private String mCategoryName;

    private GridViewWithHeaderAndFooter mGridViewWithHeaderandFooter;
    private PullToRefreshGridView mPullRefreshGridView;
    private MyGridAdapter mGridAdapter;
    /**
     * Backing list for MyGridAdapter; it is cleared only for refresh replies and otherwise only
     * grows, one page at a time.
     */
    private List<ShopListPoiInfo> mShopListInfoList = new ArrayList<ShopListPoiInfo>();
    /**
     * Page index sent as pageNum: queryNewShoplist resets it to 0, load-more raises it before
     * querying, and a failed load-more lowers it again.
     */
    private int mPageNo;
    /**
     * Kept as a string because the request parameters are all strings.
     */
    private String mPageSize="20";
    /**
     * Version number supplied by the host through setArguments, setShopInfoVer or queryNewShoplist
     * and read back with getShopInfoVer.
     */
    private int mShopInfoVer;
    /**
     * The only query object held; QueryShoplist and destroy tear down the previous one before it
     * is replaced or dropped.
     */
    private QueryShopListBusiness mQueryShopListBusiness;

    private int mStatusbarHeight;
    private int mTopbarHeight;
    /**
     * Sum of the status bar, tab and top bar heights computed in InitView; checkGridTopNoMore
     * compares an on-screen y coordinate against it.
     */
    private int mHeaderViewH;
    private int mTabHeight;
    private int mScreenW;
    private int mScreenH;
    /**
     * The three search filters are stored by queryNewShoplist and reused unchanged by every
     * load-more, so later pages follow the same search.
     */
    private String mSearchFloorId;
    private String mSearchTypeId;
    private String mSearchSortId;
    /**
     * True for the latest query when it came from queryNewShoplist, false for load-more.
     */
    private boolean mIsRefresh;


    /**
     * Only stores values. InitView reads mActivity and the three bar heights when the view is
     * first created, so this must run before onCreateView for them to take effect.
     */
    public void setArguments(Activity activity, long mallId, int classId, String name, int ver,int statusbarHeight, int tabHeight, int topbarHeight,int screenW, int screenH, ShopSearchLinearLayout indoortabView) {
        this.mActivity = activity;
        mMallId = mallId;
        this.mCategoryId = classId;
        this.mCategoryName = name;
        this.mShopInfoVer = ver;
        this.mStatusbarHeight = statusbarHeight;
        this.mTabHeight = tabHeight;
        this.mTopbarHeight = topbarHeight;
        this.mScreenW = screenW;
        this.mScreenH = screenH;
    }

    public void setShopInfoVer(int shopInfoVer) {
        this.mShopInfoVer = shopInfoVer;
    }

    public int getShopInfoVer() {
        return mShopInfoVer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The layout is inflated once and kept. Later onCreateView calls return the same view, so
        // InitView and its listeners are set up only the first time.
        if(mContentView==null) {
            mContentView = inflater.inflate(R.layout.shop_search_fragment, null);
            // Saved for MyGridAdapter, which inflates grid cells with it.
            this.mInflater = inflater;
            InitView();
        }
        return mContentView;
    }


    public void InitView() {
        mPullRefreshGridView = (PullToRefreshGridView)mContentView.findViewById(R.id.pull_to_refresh_shopinfo);
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>(){

            @Override
            public void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {

            }

            // Pulling past the bottom fetches the next page with the stored filters.
            @Override
            public void onLoadMore(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                queryMoreShoplist();
            }
        });

        mGridViewWithHeaderandFooter =  mPullRefreshGridView.getRefreshableView();

        mGridViewWithHeaderandFooter.setNumColumns(2);
        // 2 px is the fallback spacing if converting 1 dp throws, for example when mActivity was
        // never set.
        int grid_linespace = 2;
        try{
            grid_linespace = UIUtils.dip2px(mActivity,1);
        }catch(Exception e){
            e.printStackTrace();
        }
        mGridViewWithHeaderandFooter.setVerticalSpacing(grid_linespace);
        mGridViewWithHeaderandFooter.setHorizontalSpacing(grid_linespace);
        // A StateListDrawable with no states draws nothing, so pressed cells get no highlight.
        StateListDrawable transparentGridItem = new StateListDrawable();
        mGridViewWithHeaderandFooter.setSelector(transparentGridItem);

        mGridAdapter = new MyGridAdapter();
        mGridViewWithHeaderandFooter.setAdapter(mGridAdapter);

        // Computed here, so checkGridTopNoMore uses the bar heights that were set before the view
        // was built.
        mHeaderViewH = mStatusbarHeight + mTabHeight + mTopbarHeight;

        mGridViewWithHeaderandFooter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Navigation runs first. Any exception from building the tracking properties or
                // from the host cast is printed and swallowed, so tracking can never stop the
                // jump.
                openShopdetailActivity(position);
                try {
                    Properties pro = new Properties();
                    pro.put("mallId",""+mMallId);
                    pro.put("cateId",""+mCategoryId);
                    pro.put("cateName",mCategoryName);
                    pro.put("shopId",""+mShopListInfoList.get(position).id);

                    TBSUtil.ctrlClicked((IndoorMapAndShopActivity) mActivity,"ShopEnter" , pro);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports whether the grid is scrolled to its top. A missing grid or an empty grid counts as
     * top. Otherwise the first visible position must be 0 and its cell's screen y must not be
     * above mHeaderViewH. Example: with a 300 px header, a first cell at y=300 gives true, and at
     * y=250 it gives false.
     */
    public boolean checkGridTopNoMore(){
        if(mGridViewWithHeaderandFooter == null)
            return true;

        View v = mGridViewWithHeaderandFooter.getChildAt(0);
        if(v == null)
            return true;

        int position = mGridViewWithHeaderandFooter.getFirstVisiblePosition();
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        if(position == 0 && location[1] >= mHeaderViewH)
        	return true;
        else
        	return false;
    }

    /**
     * Reads mShopListInfoList directly, so callers must call notifyDataSetChanged after changing
     * it. Item ids are simply the positions.
     */
    class MyGridAdapter extends BaseAdapter {
        class gridHold{
            RelativeLayout shopIteminfo;
            MJUrlImageView shopBackgroudImg;
            CircleImageView shopLogoImg;
        }

        @Override
        public int getCount() {
            return mShopListInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mShopListInfoList.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            gridHold hold;
            // The view holder is stored as the tag. A recycled cell's info layout is emptied
            // because constructShopInfoLayout adds a fresh title and icons on every bind.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.shop_grid_item, null);
                hold = new gridHold();
                hold.shopBackgroudImg = (MJUrlImageView)convertView.findViewById(R.id.rect_shopback_img);
                hold.shopLogoImg = (CircleImageView)convertView.findViewById(R.id.circle_shoplogo_img);
                hold.shopIteminfo = (RelativeLayout)convertView.findViewById(R.id.l_shotItemInfo);
                convertView.setTag(hold);
            } else {
                hold = (gridHold)convertView.getTag();
                hold.shopIteminfo.removeAllViews();
            }

            ShopListPoiInfo poiinfo = mShopListInfoList.get(position);
            // Empty or null URLs fall back to a default drawable, so a recycled cell never keeps
            // the previous shop's picture.
            if(poiinfo.backgroundPic!=null && !poiinfo.backgroundPic.equals(""))
            	hold.shopBackgroudImg.setImageUrl(poiinfo.backgroundPic);
            else
            	hold.shopBackgroudImg.setImageResource(R.drawable.default_background_pic);
            	
            if(poiinfo.logoUrl!= null && !poiinfo.logoUrl.equals(""))
            	hold.shopLogoImg.setImageUrl(poiinfo.logoUrl);
            else
            	hold.shopLogoImg.setImageResource(R.drawable.ic_mall_logo);

            String shopTitleStr = poiinfo.name;
            boolean isHaveQuan = false;
            boolean isHaveQueue = false;
            // Assumes attributes and quanBizTags are non-null. A bizTag of 13 turns on the first
            // icon, a bizTag of 9 the second, and duplicates have no extra effect.
            List<ShopListPoiInfo.QuanInfo> quanList = poiinfo.attributes.quanBizTags;
            int quanListlen = quanList.size();
            for(int i=0; i<quanListlen; i++){
                if(quanList.get(i).bizTag == 13)
                    isHaveQuan = true;
                if(quanList.get(i).bizTag == 9)
                    isHaveQueue = true;
            }
            constructShopInfoLayout(hold.shopIteminfo, position, shopTitleStr, isHaveQuan, isHaveQueue);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Fills an emptied cell layout. A centered single-line title comes first, then up to two 14 dp
     * icons placed by RIGHT_OF rules, so the children are ordered title, quan icon, queue icon.
     */
    private void constructShopInfoLayout(RelativeLayout relativelayout, int index, String title, boolean isquan, boolean isqueue){
        int rl_paddingLeft = UIUtils.dip2px(mActivity,5);
        int rl_paddingRight = UIUtils.dip2px(mActivity,14);
        // The width budget starts from half the screen, which is one of the two grid columns.
        int maxWidthTV = calMaxWidthForTextView(mScreenW/2, rl_paddingLeft, rl_paddingRight, isquan, isqueue);
        TextView shopTitleTV = new TextView(mActivity);
        RelativeLayout.LayoutParams shopTitlelayoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        shopTitlelayoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        shopTitleTV.setLayoutParams(shopTitlelayoutparams);
        shopTitleTV.setTextSize(16);
        shopTitleTV.setTextColor(Color.parseColor("#090909"));

        shopTitleTV.setText(title);
        shopTitleTV.setMaxWidth(maxWidthTV);
        shopTitleTV.setSingleLine();
        // Ids are single-bit values: the title gets 1<<(index*4+20), and the icons use +21 and
        // +22; index 0 gives 1<<20, 1<<21 and 1<<22. Java takes the shift count mod 32, so from
        // index 3 the values cycle (index 3's title gets 1). RIGHT_OF lookups only search this
        // cell's own children.
        shopTitleTV.setId(1 << (index*4+20));
        relativelayout.addView(shopTitleTV);

        if(isquan){
            ImageView quanIV = new ImageView(mActivity);
            int quanIVW = UIUtils.dip2px(mActivity, 14);
            int quanIVH = UIUtils.dip2px(mActivity, 14);
            RelativeLayout.LayoutParams quanIVLayout = new RelativeLayout.LayoutParams(quanIVW, quanIVH);
            quanIVLayout.addRule(RelativeLayout.CENTER_VERTICAL);
            // Child 0 is always the title, because the layout was emptied before this method ran.
            quanIVLayout.addRule(RelativeLayout.RIGHT_OF, relativelayout.getChildAt(0).getId());
            quanIVLayout.leftMargin = UIUtils.dip2px(mActivity, 5);
            quanIV.setLayoutParams(quanIVLayout);
            quanIV.setScaleType(ImageView.ScaleType.FIT_XY);
            quanIV.setImageResource(R.drawable.ic_quan_quan);
            quanIV.setId(1 << (index*4+21));
            relativelayout.addView(quanIV);
        }

        if(isqueue){
            ImageView queueIV = new ImageView(mActivity);
            int queueIVW = UIUtils.dip2px(mActivity, 14);
            int queueIVH = UIUtils.dip2px(mActivity, 14);
            RelativeLayout.LayoutParams queueIVLayout = new RelativeLayout.LayoutParams(queueIVW, queueIVH);
            queueIVLayout.addRule(RelativeLayout.CENTER_VERTICAL);
            // The queue icon follows the quan icon (child 1) when that exists, otherwise the
            // title.
            if(isquan)
                queueIVLayout.addRule(RelativeLayout.RIGHT_OF, relativelayout.getChildAt(1).getId());
            else
                queueIVLayout.addRule(RelativeLayout.RIGHT_OF, relativelayout.getChildAt(0).getId());
            queueIVLayout.leftMargin = UIUtils.dip2px(mActivity, 5);
            queueIV.setLayoutParams(queueIVLayout);
            queueIV.setScaleType(ImageView.ScaleType.FIT_XY);
            queueIV.setImageResource(R.drawable.ic_quan_queue);
            queueIV.setId(1 << (index*4+22));
            relativelayout.addView(queueIV);
        }

    }

    /**
     * Halves split_w, takes left plus right padding off once per icon, takes the right padding off
     * once more, then doubles the result. Example at 2x density: split_w=540 and paddings 10 and
     * 28 give 270, then 194 for one icon and 156 for two, minus 28 gives 128, and doubled gives
     * 256. With no icons the result is 484.
     */
    private static int calMaxWidthForTextView(int split_w, int paddingLeft, int paddingRight, boolean isquan, boolean isqueue){
        int maxWidthTV = split_w;
        maxWidthTV = maxWidthTV/2;
        // 图片的宽度
        if(isquan){
            maxWidthTV = maxWidthTV - paddingLeft - paddingRight;
        }
        if(isqueue){
            maxWidthTV = maxWidthTV - paddingLeft - paddingRight;
        }
        // TextView PaddingRight
        maxWidthTV = maxWidthTV - paddingRight;
        maxWidthTV = maxWidthTV * 2;
        return maxWidthTV;
    }

    /**
     * Out-of-range positions are ignored. The shop id is passed to navigation as a decimal string.
     */
    private void openShopdetailActivity(int index){
        if (index >= 0 && index < mShopListInfoList.size() ) {
            long shopId = mShopListInfoList.get(index).id;
            NavUrls.jump2Poi(mActivity, String.valueOf(shopId));
        }
    }

    /**
     * Declaring no more data also turns auto-load off, so scrolling stops firing load-more.
     * Exceptions, such as a null grid before InitView, are printed and ignored.
     */
    public void setNoMoreDataOfShopInfo(boolean isnodata){
        try {
            mPullRefreshGridView.setNoMoreData(isnodata);
            mPullRefreshGridView.setAutoLoad(!isnodata);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Ends the pull-to-refresh or load-more indicator. It is called on every reply type so the
     * indicator never stays up.
     */
    public void onRefreshShopInofComplete(){
        try{
            mPullRefreshGridView.onRefreshComplete();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 楼层信息查询，刷新列表
     */
    public void queryNewShoplist(int shopinfoVer, String floorId,  String queryStr, String sort){
        // Stores the filters for later pages, restarts at page 0 and marks the query as a refresh
        // so its reply replaces the list.
        mSearchFloorId = floorId;
        mSearchTypeId = queryStr;
        mSearchSortId = sort;
        mIsRefresh = true;
        mPageNo = 0;
        mShopInfoVer = shopinfoVer;
        QueryShoplist();
    }

    /**
     * 上滑加载,追加商铺信息
     */
    public void queryMoreShoplist(){
        // Keeps the stored filters. The page is raised before the query, and a failed reply steps
        // it back so the same page is asked for next time.
        mIsRefresh = false;
        mPageNo++;
        QueryShoplist();
    }

    /**
     * Requires the host to be an IndoorMapAndShopActivity for the progress dialog. The user id is
     * added only when the current id is positive. Any earlier query object is destroyed before the
     * new one is created.
     */
    private void QueryShoplist(){
        ((IndoorMapAndShopActivity)mActivity).showProgressDialog(mActivity.getString(R.string.is_loding));
        NewShopListParam param = getShopListParam();
        long userid = PersonalModel.getInstance().getCurrentUserId();
        if(userid > 0){
            param.userId = PersonalModel.getInstance().getCurrentUserId();
        }
        if(mQueryShopListBusiness != null){
            mQueryShopListBusiness.destroy();
            mQueryShopListBusiness = null;
        }
        mQueryShopListBusiness = new QueryShopListBusiness(mHandler, mActivity);
        mQueryShopListBusiness.query(param);
    }

    /**
     * Packs the filters into paramStr and the sort fields into sortStr, both as fastjson strings.
     * Floor, query tag and location are added only when non-empty, the mall id only when non-zero,
     * and the category id always.
     */
    private NewShopListParam getShopListParam(){
        NewShopListParam QueryList = new NewShopListParam();

        ShopListParam.ShopListQueryParam qp = new ShopListParam.ShopListQueryParam();

        String distanceSort = "";
        String sortBy = null;
        String queryStr = null;

        if(mSearchFloorId!= null && !mSearchFloorId.equals(""))
            qp.setFloorNum(mSearchFloorId);
        qp.setCatId(""+mCategoryId);

        queryStr = mSearchTypeId;
        if(mSearchSortId != null && !mSearchSortId.equals(""))
            sortBy = mSearchSortId;

        if(mMallId != 0){
            qp.setMallId(""+mMallId);
        }

        // Page number and size are always sent, both as strings.
        qp.setPageNum(""+mPageNo);
        qp.setPageSize(""+mPageSize);
        String curlat = LocationUtils.getLat();
        String curlng = LocationUtils.getLng();
        // Coordinates are added only when both are known, with longitude as X and latitude as Y.
        if(!TextUtils.isEmpty(curlat) && !TextUtils.isEmpty(curlng)){
            qp.setPosX(curlng);
            qp.setPosY(curlat);
        }

        if(!TextUtils.isEmpty(queryStr))
            qp.setQueryTag(queryStr);

        QueryList.cityCodeOrId = PersonalModel.getInstance().getLastSelectCityId();
        QueryList.paramStr = JSON.toJSONString(qp);

        ShopListParam.ShopListSortParam sort = new ShopListParam.ShopListSortParam();
        // A mall id of 0 takes the city-wide branch, which adds at most one of a price sort or a
        // distance sort. Inside a mall only the price sort can be added.
        if(mMallId == 0) {
            // 全城搜索
            if(!TextUtils.isEmpty(sortBy) || !TextUtils.isEmpty(distanceSort)){
                if(TextUtils.isEmpty(distanceSort) && !TextUtils.isEmpty(sortBy))
                    sort.addSortField("averagePrice", sortBy);
                else if(TextUtils.isEmpty(sortBy) && !TextUtils.isEmpty(distanceSort))
                    sort.addSortField("distance", distanceSort);
            }
        }
        else {
            // 商城内筛选
            if(!TextUtils.isEmpty(sortBy))
                sort.addSortField("averagePrice", sortBy);
        }

        if(sort.getSortFields()!=null && sort.getSortFields().size()>0){
            QueryList.sortStr = JSON.toJSONString(sort.getSortFields());
        }
        QueryList.sortStr = JSON.toJSONString(sort.getSortFields());
        return QueryList;
    }

    /**
     * On a refresh the list is cleared first. Items are then appended in response order, so msl
     * and its data list must be non-null.
     */
    public void updateShopPoiInfoList(MtopTaobaoTaojieSearchShopsResponseData msl){
        if(mIsRefresh) {
            mShopListInfoList.clear();
        }

        MtopTaobaoTaojieSearchShopsResponseData data = msl;
        for(ShopListPoiInfo s: data.data) {
            mShopListInfoList.add(s);
        }

        if(mGridAdapter != null)
            mGridAdapter.notifyDataSetChanged();
    }

    /**
     * Scrolls back to the first item. Exceptions, such as being called before the view exists, are
     * printed and ignored.
     */
    public void resetGridViewLayout(){
        try {
            mGridViewWithHeaderandFooter.setSelection(0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Drops every message once the host is null, is finishing, or cannot be cast.
     */
    private SafeHandlerCallBack mSafeHandlerCallBack = new SafeHandlerCallBack() {

        @Override
        public void handleMessage(Message msg) {
            try {
                if(mActivity ==  null){
                    return;
                }
                if(((IndoorMapAndShopActivity)mActivity).isFinishing()){
                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
                return;
            }

            switch (msg.what) {
                // network error
                case 39313:
                    ViewUtil.showToast(ShopInfoFragment.this.getString(R.string.no_net));
                    ((IndoorMapAndShopActivity)mActivity).dismissProgressDialog();
                    onRefreshShopInofComplete();
                    // A failed refresh lowers mShopInfoVer by one. A failed load-more leaves it
                    // unchanged and steps the page number back, so the page is asked for again.
                    if(mIsRefresh)
                        mShopInfoVer =  mShopInfoVer-1;
                    else
                        mPageNo--;

                    break;
                // shop list query failed
                case 61031:
                    // Same rollback as the network-error case, so the next refresh or load-more
                    // repeats the lost step.
                    if(mIsRefresh)
                        mShopInfoVer =  mShopInfoVer-1;
                    else
                        mPageNo--;

                    onRefreshShopInofComplete();
                    ((IndoorMapAndShopActivity)mActivity).dismissProgressDialog();
                    ((IndoorMapAndShopActivity)mActivity).toast("加载失败,请稍候再试");
                    break;
                // shop list query succeeded
                case 61030:
                    ((IndoorMapAndShopActivity)mActivity).dismissProgressDialog();
                    // A success reply carries the response in obj. Clearing the no-more flag turns
                    // auto-load back on for the next page.
                    MtopTaobaoTaojieSearchShopsResponseData responseData = (MtopTaobaoTaojieSearchShopsResponseData) msg.obj;
                    onRefreshShopInofComplete();
                    updateShopPoiInfoList(responseData);
                    setNoMoreDataOfShopInfo(false);
                    break;
                // no more data
                case 61032:
                    ((IndoorMapAndShopActivity)mActivity).dismissProgressDialog();
                    onRefreshShopInofComplete();
                    setNoMoreDataOfShopInfo(true);
                    // An empty reply to a refresh also empties the grid. An empty load-more keeps
                    // what is already shown.
                    if(mIsRefresh) {
                        mShopListInfoList.clear();
                        if(mGridAdapter != null)
                            mGridAdapter.notifyDataSetChanged();
                    }
                    ((IndoorMapAndShopActivity)mActivity).toast("没有更多了");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Field initializers run in textual order, so the callback above is already assigned when this
     * handler is built.
     */
    private SafeHandler mHandler = new SafeHandler(mSafeHandlerCallBack);

    /**
     * Destroys the live query and clears every pending message on mHandler, so no reply is handled
     * after teardown.
     */
    public void destroy(){
        if(mQueryShopListBusiness != null){
            mQueryShopListBusiness.destroy();
            mQueryShopListBusiness = null;
        }

        try {
            mHandler.removeCallbacksAndMessages(null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
