/*
 * Shows a pull-to-refresh list of rights for one mall, fetched as one response and then filtered
 * locally by tag. The fragment reads the mall id from its arguments, builds its root view once and
 * hands the list to ListViewHelper. ListViewHelper sends a GetPreInTimeRightsBusiness request; its
 * Handler callback stores the whole response, passes the tags to the host activity and shows or
 * hides an empty-state footer. Rows are filled only when the host calls select with a tag id,
 * which copies the matching rights into the list shared with PreferentialAdapter. bindItem fills
 * each row and wires its tap to the detail page.
 */
package com.taobao.shoppingstreets.fragment;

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
import com.taobao.shoppingstreets.activity.RightsBaseActivity;
import com.taobao.quatavio.business.GetPreInTimeRightsBusiness;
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

public class PendingBuyingFragment extends BaseContainerFragment {
    /**
     * Set in onAttach, and the cast there means the host must be a BaseActivity or attaching
     * throws ClassCastException.
     */
    public BaseActivity mActivity;
    public ViewGroup mRoot;
    public PullToRefreshListView mPullRefresh;
    public ListViewHelper mListViewHelper;
    /**
     * Read from the "mall_id_key" argument in onCreate; it stays 0 when there are no arguments,
     * and Bundle.getLong also gives 0 when the key is absent.
     */
    public long mMallId;

    /**
     * Called only from onCreateView while mRoot is still null, and it relies on onAttach and
     * onCreate having set mActivity and mMallId. The progress dialog shown here is dismissed by
     * the request's Handler callback.
     */
    private void initViews() {
        mPullRefresh = (PullToRefreshListView) mRoot.findViewById(R.id.pull_refresh_view);
        ImageView mImageView = (ImageView) mRoot.findViewById(R.id.imageview);
        mImageView.setImageBitmap(ImageUtils.getBitmapWithoutOOM(mActivity, R.drawable.life_circle_last_page_empty));
        // Once a header view exists, ListView wraps the adapter, so positions given to item
        // listeners count this empty header as position 0.
        View hv = new View(getActivity());
        mPullRefresh.getRefreshableView().addHeaderView(hv);

        mListViewHelper = new ListViewHelper(mActivity, mPullRefresh, mPullRefresh.getRefreshableView());
        mActivity.showProgressDialog("");
        mListViewHelper.getCurrent(mMallId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (BaseActivity) activity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (null != bundle) {
            mMallId = bundle.getLong("mall_id_key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated root is kept across view recreations, so the layout is built and the first
        // request is sent only once per fragment instance.
        if (null == mRoot) {
            mRoot = (ViewGroup) inflater.inflate(R.layout.fragment_instant_list, container, false);
            initViews();
        }
        // 复用已创建的根视图，先从旧父容器中移除
        ViewGroup parent = (ViewGroup) mRoot.getParent();
        if (null != parent) {
            parent.removeView(mRoot);
        }

        return mRoot;
    }

    /**
     * Needs onCreateView to have run first, because mListViewHelper is created in initViews.
     */
    public void select(long moduleId) {
        mListViewHelper.select(moduleId);
    }

    // 宿主 Activity 实现此接口以接收标签列表
    public interface onInterActer {
        void onFinishData(List<TagInfo> tagList);
    }

    /**
     * Owns the paging flags, the row list shared with the adapter and the current request;
     * getCurrent fetches, its Handler stores the response, and select turns the stored rights into
     * rows.
     */
    public static class ListViewHelper {
        public PullToRefreshListView mPullRefresh;
        public ListView mListView;
        /**
         * The adapter holds this same list instance, so it is cleared and refilled in place and
         * the adapter is told through notifyDataSetChanged.
         */
        public List<RightsDetailInfo> mListViewData = new ArrayList<RightsDetailInfo>();
        public PreferentialAdapter mListViewApater;
        public Activity mContext;
        /**
         * Incremented once per non-empty fill in onListDataQueryCallback and compared with
         * totalPage to decide whether loading may continue.
         */
        public int currentPage;
        public int totalPage;
        public LayoutInflater mLayoutInflater;
        /**
         * Holds the last full response; select filters its rights, so rows change without a new
         * request.
         */
        public IntimeRightModel allListData = new IntimeRightModel();
        public ArrayList<TagInfo> tagList = new ArrayList<TagInfo>();
        public onInterActer mInterActer;//用于向宿主 Activity 回传数据
        /**
         * When false, getCurrent sends nothing until a pull-to-refresh sets isReseted and the next
         * call restores it.
         */
        public boolean hasMore = true;
        public boolean isReseted = false;
        public int headOffset = 0;
        public GetPreInTimeRightsBusiness business;
        public long mallId;

        public ListViewHelper(Activity context, PullToRefreshListView p, ListView l) {
            mContext = context;
            mPullRefresh = p;
            mListView = l;
            mListView.setDividerHeight(0);
            mLayoutInflater = context.getLayoutInflater();
            // The adapter keeps the mallId it is given here; getCurrent passes later values on.
            mListViewApater = new PreferentialAdapter(context, mallId, mListViewData);
            mListView.setAdapter(mListViewApater);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                }
            });

            // Pull-down marks a reset so the next getCurrent clears the paging state first;
            // load-more calls getCurrent with the stored mall id and no reset.
            mPullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    resetListView();
                    getCurrent(mallId);
                }

                @Override
                public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                    getCurrent(mallId);
                }

            });
        }

        public View emptyFooterView;

        /**
         * An existing footer is removed before it is added again, so it is never attached twice.
         * Its height is set to the list's current height so the empty view fills the visible area.
         */
        private void addEmptyFooter() {
            if (emptyFooterView == null) {
                emptyFooterView = mLayoutInflater.inflate(R.layout.intime_empty_view, mListView, false);
            }else {
                mListView.removeFooterView(emptyFooterView);
            }
            mListView.addFooterView(emptyFooterView);
            ViewGroup.LayoutParams lp = emptyFooterView.getLayoutParams();
            lp.height = mListView.getHeight();
        }

        public void resetListView() {
            isReseted = true;
        }

        /**
         * Replaces the rows rather than appending to them, and skips null entries. An empty list
         * clears the rows but does not advance currentPage.
         */
        private void onListDataQueryCallback(List<RightsDetailInfo> list, boolean fromCache) {
            if (list != null) {
                mListViewData.clear();
                if (list.size() > 0) {
                    for (RightsDetailInfo obj : list) {
                        if (obj == null)
                            continue;
                        mListViewData.add(obj);
                    }
                    currentPage++;
                }
                mListViewApater.notifyDataSetChanged();
                isReseted = false;
                // Example: with totalPage at 0, the first non-empty fill makes currentPage 1, 1 >=
                // 0 holds, so no-more-data is set, auto-load is turned off and hasMore becomes
                // false.
                if(currentPage >= totalPage){
                    mPullRefresh.setNoMoreData(true);
                    mPullRefresh.setAutoLoad(false);
                    hasMore = false;
                }
            } else {
                // A null list clears the rows only while no page has been counted; after that the
                // current rows stay.
                if (currentPage == 0) {
                    mListViewData.clear();
                    mListViewApater.notifyDataSetChanged();
                }
            }
        }

        public void getCurrent(long mall_id) {
            // The reset runs before the hasMore check so that a pull-to-refresh can fetch again
            // after the no-more-data state.
            if (isReseted) {
                hasMore = true;
                currentPage = 0;
                totalPage = 0;
                mPullRefresh.setNoMoreData(false);
                mPullRefresh.setAutoLoad(true);
            }
            // With nothing more to fetch, only the spinner is closed and the empty footer removed;
            // no request is sent.
            if (!hasMore){
                if (emptyFooterView != null) {
                    mListView.removeFooterView(emptyFooterView);
                }
                mPullRefresh.onRefreshComplete();
                return;
            }
            // Keeps at most one request per helper: the previous one is destroyed before a new one
            // replaces it.
            if (null != business) {
                business.destroy();
            }
            // A Handler built without a Looper binds to the calling thread's Looper, so
            // handleMessage runs on that thread; it touches views, so getCurrent has to be called
            // from the UI thread.
            business = new GetPreInTimeRightsBusiness(new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    ((BaseActivity) mPullRefresh.getContext()).dismissProgressDialog();//关闭对话框
                    mPullRefresh.onRefreshComplete();
                    mInterActer = (onInterActer) mContext;//宿主 Activity 需实现 onInterActer
                    switch (msg.what) {
                        // Only this case reads data: msg.obj must be an IntimeRightModel and its
                        // tags must be an ArrayList for the casts to hold.
                        case 90100:
                            allListData = (IntimeRightModel) msg.obj;//存储
                            tagList = (ArrayList<TagInfo>) allListData.tags;//存储标签
                            mInterActer.onFinishData(tagList);//把标签传给宿主
                            break;
                        case 90101:
                        case 90102:
                            LogUtil.logD(msg.what+"");
                            ViewUtil.showToast("没有更多了");
                            break;
                        case 39313:
                            ViewUtil.showToast(mListView.getContext().getResources().getString(R.string.no_net));
                            break;
                        default:
                            break;
                    }
                    
                    // Runs after every message. The response alone does not fill rows, so until
                    // select is called the list is empty and the empty footer is shown.
                    if (mListViewData.size() == 0){
                        addEmptyFooter();
                    }else {
                        if (emptyFooterView != null) {
                            mListView.removeFooterView(emptyFooterView);
                        }
                    }
                }
            }, mPullRefresh.getContext());
            // Stored so refresh and load-more reuse the same mall, and copied into the adapter so
            // row taps carry it.
            mallId = mall_id;
            mListViewApater.mallId = mall_id;
            business.getPreInTimeRights(mall_id);

        }

        /**
         * A moduleId of 0 shows all stored rights. Otherwise a right is kept when any of its
         * tagIds parses to moduleId; for tagIds ["3","7"] and moduleId 7 it is kept once, since
         * the break stops at the first match. Long.parseLong throws NumberFormatException for a
         * non-numeric tag id. Nothing changes while no response with rights has been stored.
         */
        public void select(long moduleId){
            if(allListData != null && allListData.rights != null){
                if(moduleId == 0){
                    onListDataQueryCallback(allListData.rights, false);
                }else{
                    List<RightsDetailInfo> rightList = new ArrayList<RightsDetailInfo>();
                    for(RightsDetailInfo preferential: allListData.rights){
                        if(preferential.tagIds != null && !preferential.tagIds.isEmpty()){
                            for(String mId : preferential.tagIds){
                                if(mId != null && Long.parseLong(mId) == moduleId){
                                    rightList.add(preferential);
                                    break;
                                }
                            }
                        }
                    }
                    onListDataQueryCallback(rightList, false);
                }
            }
        }
    }


    /**
     * Reads the helper's shared list, reuses recycled row views through createItemView and hands
     * field binding to bindItem.
     */
    public static class PreferentialAdapter extends BaseAdapter {

        public Activity mContext;
        public LayoutInflater mLayoutInflater;
        public List<RightsDetailInfo> mListViewData;
        public long mallId;

        public PreferentialAdapter(Activity context, long mall_id, List<RightsDetailInfo> listViewData) {
            this.mListViewData = listViewData;
            mContext = context;
            mLayoutInflater = context.getLayoutInflater();
            mallId = mall_id;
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
            View view = convertView;

            // Inflates a row only when ListView offers no recycled view.
            if (view == null)
                view = mLayoutInflater.inflate(R.layout.instant_preferencetail_list_item,
                        parent, false);

            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = createItemView(convertView, parent);
            RightsDetailInfo preferential = mListViewData.get(position);
            // The boolean from bindItem picks the buy button background below.
            boolean enableBuy = bindItem(mallId, preferential, view);
            TextView remainNumTv = (TextView) view.findViewById(R.id.remain_number);
            TextView buyBtn = (TextView) view.findViewById(R.id.buy);
            if (preferential.stock > 0) {
                remainNumTv.setVisibility(View.VISIBLE);
                // Large stock is capped in the label: 12000 shows as "共计9999+份". Stock of 0 or
                // less hides this view.
                remainNumTv.setText("共计" + (preferential.stock > 9999 ? "9999+" : preferential.stock) + "份");
            } else {
                remainNumTv.setVisibility(View.GONE);
            }
            if(enableBuy){
                buyBtn.setBackgroundResource(R.drawable.instant_pending_btn_bg);
            }else{
                buyBtn.setBackgroundResource(R.drawable.gray_border_with_solid_gray_sharp);
            }
            return view;
        }
    }

    /**
     * Fills one row from model and returns whether buying is enabled, as reported by
     * RightsBaseActivity.setUpBuyBtnBeforeBuy.
     */
    public static boolean bindItem(final long mallId, final RightsDetailInfo model, final View parent) {
        MJUrlImageView image = (MJUrlImageView) parent.findViewById(R.id.image);
        if (null != model.picUrl && model.picUrl.size() > 0 && !TextUtils.isEmpty(model.picUrl.get(0))) {
            String url = model.picUrl.get(0);
            image.setImageUrl(url);
        } else {
            image.setImageResource(R.drawable.miaocard_default_list_rights_icon);
        }

        TextView title = (TextView) parent.findViewById(R.id.product_name);
        title.setText(model.name);

        TextView subTitle = (TextView) parent.findViewById(R.id.sub_title);
        subTitle.setText(model.storeName);

        TextView price = (TextView)parent.findViewById(R.id.main_price);
        TextView priceUnit = (TextView)parent.findViewById(R.id.sub_price);
        TextView goldPriceTextView = (TextView)parent.findViewById(R.id.ingot_price);

        // Rows are recycled, so all price views are hidden first; then the discount type decides
        // which RightsBaseActivity helper runs. SHOW_ONLY_TICKET, BUY_QUAL_TICKET, unknown types
        // and a null type leave them hidden.
        if(price!=null) {
            price.setVisibility(View.INVISIBLE);
        }
        if(priceUnit!=null) {
            priceUnit.setVisibility(View.INVISIBLE);
        }
        if(goldPriceTextView!=null){
            goldPriceTextView.setVisibility(View.GONE);
        }

        String type = model.discountType;
        if(type!=null){
            if(type.equals("NORMAL_COUPON")) {
                RightsBaseActivity.setUpMainPriceOnly(price,model);
            }else if(type.equals("DISCOUNT_RIGHTS")){
                RightsBaseActivity.setUpMainPriceOnly(price,model);
            }else if(type.equals("REDUCTION_RIGHTS")){
                RightsBaseActivity.setUpMainPriceOnly(price,model);
            }else if(type.equals("NORMAL_VOUCHER")){
                RightsBaseActivity.setUpMainAndSubPrice(price,priceUnit,goldPriceTextView,priceUnit,model);
            }else if(type.equals("NORMAL_TICKET")){
                // NORMAL_TICKET prices are set up only when extendsMap and purchaseType are
                // present and purchaseType is not "FREE".
                if(model.extendsMap != null){
                    if(model.extendsMap.purchaseType != null && !"FREE".equals(model.extendsMap.purchaseType)){
                        RightsBaseActivity.setUpMainAndSubPrice(price,priceUnit,goldPriceTextView,priceUnit,model);
                    }
                }
            }else if(type.equals("SHOW_ONLY_TICKET")){
                // 仅展示券不显示价格
            }else if(type.equals("BUY_QUAL_TICKET")){
                // 不显示购买凭证的价格
            }
        }
        TextView buy = (TextView) parent.findViewById(R.id.buy);
        boolean enableBuy = RightsBaseActivity.setUpBuyBtnBeforeBuy(null,buy, null,null,model, null);
        // The buy label does not take clicks, so a tap on it goes to the row's listener below.
        buy.setClickable(false);

        // The listener captures this row's model and mallId. A snapshotId of 0 makes a tap do
        // nothing; otherwise it opens the coupon detail route with snapshotId and mallId as query
        // parameters, then reports a "RightEnter" click with status "later".
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(model.snapshotId!=0) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("miaojie://coupon/detail");
                    builder.append("?");
                    builder.append("snapshotId");
                    builder.append("=");
                    builder.append(model.snapshotId);
                    builder.append("&");
                    builder.append("mallId");
                    builder.append("=");
                    builder.append(mallId);
                    NavUtil.startWithUrl(parent.getContext(), builder.toString());

                    Properties pp = new Properties();
                    pp.put("snapshotId",model.snapshotId+"");
                    pp.put("status","later");
                    TBSUtil.ctrlClicked(image.getContext(),"RightEnter",pp);
                }
            }
        });
        return enableBuy;
    }

    /**
     * Destroys the current request and clears the reference, so getCurrent's null check will not
     * destroy it a second time.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mListViewHelper && null != mListViewHelper.business) {
            mListViewHelper.business.destroy();
            mListViewHelper.business = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

}
