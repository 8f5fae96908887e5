/*
 * A screen for picking one tag of the type given in the launching intent, such as mall, brand,
 * store, category or featured. It queries a tag list for the current user, city, location,
 * optional mall and search keyword, and shows it in a pull-to-refresh list. Editing the search
 * text, clearing it and pulling to refresh each empty the list and send a new query. Results come
 * back as messages to a handler that appends the tags to shared row maps. Tapping a row ends the
 * screen with RESULT_OK, passing the chosen TagInfo under "data", or no extra when the store
 * list's "no choice" row is tapped.
 */
package com.taobao.shoppingstreets.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.business.QueryTagsListBusiness;
import com.taobao.quatavio.business.datatype.TagInfo;
import com.taobao.quatavio.business.datatype.TagsListParam;
import com.taobao.quatavio.business.datatype.TagsListResult;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.UIHelper;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * 选择标签（商场、品牌、店铺、品类、精选）
 */
public class TagsActivity extends ScrollActivity implements PullToRefreshBase.OnRefreshListener, UIHelper.onDialogCancelListener {

    /**
     * Intent extra keys for the store that is already selected. They are read only when type is 4
     * and mark the matching row with a check icon.
     */
    public static final String TARGET_CHOICE_SHOP_GD_ID = "TARGET_CHOICE_SHOP_GD_ID";
    public static final String TARGET_CHOICE_SHOP_STORE_ID = "TARGET_CHOICE_SHOP_STORE_ID";

    public PullToRefreshListView mRefreshView;
    public EditText searchView;
    public ImageView clearView;
    public TextView noneView;
    /**
     * Passed as the page size on every query. onLoadMore is empty, so only this first page is ever
     * shown.
     */
    public int mPageSize = 100;
    public static String TAG = "TagsActivity";

    // Tags
    public int type = 1;
    /**
     * A mall id from the intent. It is put on the query only when it is positive, so the default 0
     * leaves the query without a mall.
     */
    public long mMallId = 0L;
    public TagsListResult mTagsResult = null;
    /**
     * The data list of the last successful result. updateData copies it into mListData; the
     * adapters never read it.
     */
    public List<TagInfo> mTagsList = null;
    public BaseAdapter mListAdapter;
    /**
     * Row maps shared by both adapters and the click listener. They are cleared before a new
     * query, except the first one from onCreate, because updateData only appends.
     */
    public ArrayList<HashMap<String, Object>> mListData;
    /**
     * SimpleAdapter binds the "tag_name" map key to the R.id.tag_name view. This is why updateData
     * stores the name under both "tagName" and "tag_name".
     */
    public String[] listStrs = {"tag_name"};
    public int[] listInts = {R.id.tag_name};
    public ListView mListView;

    //店铺标签修改需要的跟着传过来的数据
    public String mTargetGdId;
    public long mTargetShopId;

    /**
     * View
     */
    public BaseTopBarBusiness tBarBusiness;

    /**
     * Business
     */
    public QueryTagsListBusiness mQueryTagsListBusiness;


    /**
     * 网络请求处理
     * **/
    public Handler handler = new Handler() {
        // Runs on the main thread for every result message. Each case first dismisses the progress
        // dialog, so the dialog opened in onCreate closes whatever the outcome.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int requestStatus = msg.what;
            TagsActivity.this.dismissProgressDialog();
            switch (requestStatus) {
                // 无网络
                case 39313:
                    mRefreshView.onRefreshComplete();
                    ViewUtil.showToast(TagsActivity.this.getString(R.string.no_net));
                    break;
                // 请求成功
                case 80069:
                    LogUtil.logD(TAG, "Request tags type " + type + " list success");
                    // The success case expects msg.obj to be a TagsListResult. The cast throws if
                    // another type arrives.
                    mTagsResult = (TagsListResult)msg.obj;
                    mTagsList = mTagsResult.data;
                    // An empty or null list leaves the rows as they were, which is empty after the
                    // clear done before each query. The visibility of both views is also left
                    // unchanged.
                    if (mTagsList != null && mTagsList.size() > 0) {
                        updateData();
                        mRefreshView.setVisibility(View.VISIBLE);
                        noneView.setVisibility(View.GONE);
                    }
                    //状态设为完成
                    mRefreshView.onRefreshComplete();
                    break;
                // 无数据
                case 80071:
                    LogUtil.logD(TAG, "Request tags type " + type + " list no data");
                    //状态设为完成
                    mRefreshView.onRefreshComplete();
                    // The hint is shown only when a keyword was typed. An empty result for a blank
                    // search passes silently.
                    if (!TextUtils.isEmpty(searchView.getText().toString())) {
                        toast("换个关键字试试吧");
                    }
                    break;
                // 请求失败
                case 80070:
                    LogUtil.logD(TAG, "Request tags type " + type + " list error");
                    //状态设为完成
                    mRefreshView.onRefreshComplete();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Fills type, mMallId and, for store picking, the targets. A null intent keeps the field
     * defaults: type 1, mall id 0, no target.
     */
    private void initIntent(Intent intent) {
        if (intent != null) {
            type = intent.getIntExtra("type", 1);
            mMallId = intent.getLongExtra("mall_id_key", 0L);
            if (4 == type) {
                mTargetGdId = intent.getStringExtra(TARGET_CHOICE_SHOP_GD_ID);
                mTargetShopId = intent.getLongExtra(TARGET_CHOICE_SHOP_STORE_ID, 0L);
            }
        }
    }

    private void initListView() {
        //拉动布局
         mRefreshView = (PullToRefreshListView) findViewById(R.id.pull_refresh_view);
         mRefreshView.setOnRefreshListener(this);
        //拉动容器
         mListView = mRefreshView.getRefreshableView();
        mListView.setDividerHeight(0);
        // ListView数据
        mListData = new ArrayList<>();
        // Store picking (type 4) uses ShopItemAdapter, which adds a leading "no choice" row and
        // check icons. Every other type uses a plain SimpleAdapter over the same mListData.
        if(type == 4) {
            mListAdapter = new ShopItemAdapter();
        }else {
            mListAdapter = new SimpleAdapter(this, mListData, R.layout.item_note_tags, listStrs, listInts);
        }
        //美化作用
        View headView = new View(this);
        mListView.addHeaderView(headView);
        mListView.setAdapter(mListAdapter);
        // 数据设置完成后移除header
        mListView.removeHeaderView(headView);
        // listview的点击事件，返回归属的id
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.logD(TAG, "Clicked position: " + position);
                // For type 4, adapter row 0 is "no choice". Tapping position 3 reads mListData
                // index 2, and tapping position 0 becomes -1, so tagData stays null.
                if(type == 4){
                    position--;
                }
                HashMap<String, Object> data = null;
                TagInfo tagData = null;
                if (position >= 0) {
                    data = mListData.get(position);
                    tagData = new TagInfo();
                    // These casts match the boxed Integer and Long values that updateData put into
                    // the map.
                    tagData.tagType = (Integer)data.get("tagType");
                    tagData.tagName = (String)data.get("tagName");
                    tagData.outId = (Long)data.get("outId");
                    tagData.tagId = (Long)data.get("tagId");
                    if (4 == type){
                        tagData.gdFId = (String)data.get("gdId");
                    }
                }
                // RESULT_OK is always set. Without a "data" extra the caller gets an OK result
                // that means no tag was chosen.
                Intent intent = new Intent();
                if (null != tagData) {
                    intent.putExtra("data", tagData);
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initType() {
        // Types with no case here keep the title and hint from the layout. Case 6 uses literal
        // strings instead of resources.
        switch (type) {
            case 2:
                tBarBusiness.setTitle(this.getString(R.string.tags_brand_title));
                searchView.setHint(R.string.tags_brand_search);
                break;
            case 4:
                tBarBusiness.setTitle(this.getString(R.string.tags_store_title));
                searchView.setHint(R.string.tags_store_search);
                break;
            case 1:
                tBarBusiness.setTitle(this.getString(R.string.tags_mall_title));
                searchView.setHint(R.string.tags_mall_search);
                break;
            case 7:
                tBarBusiness.setTitle(this.getString(R.string.tags_type_title));
                searchView.setHint(R.string.tags_type_search);
                break;
            case 6:
                tBarBusiness.setTitle("选择精选");
                searchView.setHint("搜索精选");
        }
    }

    /**
     * Must run after setContentView because it looks up views.
     */
    private void initView() {
        //topBar
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.top_bar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true,false,false,false,false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(TagsActivity.this,"GoBack",new Properties());
                TagsActivity.this.finish();
            }
        });
        //搜索内容
        searchView = (EditText) this.findViewById(R.id.search_view);
        // The callback uses mListData, mListAdapter and clearView, which are assigned later. So
        // onCreate must run initView and then initListView before any text change can fire.
        searchView.addTextChangedListener(new TextWatcher() {//搜索内容改变回调
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String strNew = s.toString();
                LogUtil.logD(TAG, "onTextChannged, text: " + strNew);

                //清空数据，重新填充数据
                mListData.clear();
                mListAdapter.notifyDataSetChanged();
                //重新进行数据请求
                requestTags();

                // 如果内容不为空，启用清除键
                if (strNew != null && !strNew.equals("")) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    clearView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //清除搜索内容按钮回调
        clearView = (ImageView) this.findViewById(R.id.clear_view);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting null empties the field, which triggers onTextChanged. That clears the
                // list, hides this button and queries again with an empty keyword.
                searchView.setText(null);
            }
        });
        //空结果提示
        noneView = (TextView) this.findViewById(R.id.none_view);
        // Called last so that searchView already exists when its hint is set.
        initType();
    }

    /**
     * Builds the query from the current user, the saved city code, the search text, type, page
     * size and current longitude/latitude. If no city code is saved, the default given here is
     * used.
     */
    private void requestTags() {
        LogUtil.logD(TAG, "To request attention type:" + type + " list");
        TagsListParam param = new TagsListParam();
        //获取当前用户ID
        param.userId = PersonalModel.getInstance().getCurrentUserId();
        //默认是解析城市
        String cityCode = SharePreferenceHelper.getInstance().getSharedPreferences().getString("REAL_CITY_CODE_KEY", "0571");
        param.cityCode = cityCode;
        //搜索关键字，每次输入改动都进行
        param.keyWord = searchView.getText().toString();
        //请求的是哪一栏的Tags
        param.tagType = type;
        //最多100条
        param.pageSize = mPageSize;
        // The string passed in is the fallback used by LocationUtils. posX carries longitude and
        // posY carries latitude.
        param.posX = LocationUtils.getLng("0");
        param.posY = LocationUtils.getLat("0");
        if (mMallId > 0) {
            param.mallId = mMallId;
        }
        // At most one business object is held at a time. The previous one is destroyed and
        // replaced by a new one that posts to the same handler.
        if(mQueryTagsListBusiness!=null){
            mQueryTagsListBusiness.destroy();
            mQueryTagsListBusiness = null;
        }
        mQueryTagsListBusiness = new QueryTagsListBusiness(handler,this);
        mQueryTagsListBusiness.query(param);
    }

    // 更新ListView数据
    private void updateData() {
        // Copies each TagInfo into a map with the keys the click listener and ShopItemAdapter read
        // back. Three tags add three maps after any rows already present.
        int size = mTagsList.size();
        if (size <= 0) {
            return;
        }

        for (int i = 0; i < size; i++) {
            TagInfo data4List = mTagsList.get(i);
            //界面显示TagName
            int tagType = data4List.tagType;
            String tagName = data4List.tagName;
            long outId = data4List.outId;
            long tagId = data4List.tagId;

            // make data
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("tagType", tagType);
            map.put("tagName", tagName);
            map.put("outId", outId);
            map.put("tagId", tagId);
            map.put("tag_name", tagName);
            // gdId is copied for every type, but it is only read back for type 4.
            map.put("gdId", data4List.gdFId);
            mListData.add(map);
        }
        mListAdapter.notifyDataSetChanged(); // 重新设置数据
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags);
        // The order matters: the intent sets type, initView needs the top bar and search box, and
        // initListView chooses the adapter by type.
        initIntent(this.getIntent());
        initView();
        initListView();

        // The request is sent before the dialog is shown. The handler dismisses the dialog when
        // any result message arrives.
        requestTags();
        showProgressDialog(getString(R.string.is_loding));
        // Registers onDialogCancel so that cancelling the loading dialog drops the pending request
        // object.
        setDialogCancelListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //输入法退出
        View view = this.getCurrentFocus();
        if ( null != view ) {
            InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //关闭正在进行网络请求，清除网络请求业务类
        if(mQueryTagsListBusiness!=null) {
            mQueryTagsListBusiness.destroy();
            mQueryTagsListBusiness = null;
        }
    }

    /**
     * Dialog点击时的取消网络回调
     * */
    @Override
    public void onDialogCancel() {
        // Only drops the request. The list keeps whatever rows it had before.
        if(mQueryTagsListBusiness!=null) {
            mQueryTagsListBusiness.destroy();
            mQueryTagsListBusiness = null;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        //清楚数据列表
        LogUtil.logD(TAG, "Enter onRefresh");
        // Pull-to-refresh reloads the first page with the current keyword. The list is cleared
        // first because updateData appends.
        mListData.clear();
        mListAdapter.notifyDataSetChanged();
        requestTags();
    }

    @Override
    public void onLoadMore(PullToRefreshBase refreshView) {
    }

    /**
     * Adapter for store picking. Row 0 is a "no choice" row, and row n shows mListData entry n-1
     * with a check icon on the entry that matches the target passed in.
     */
    private class ShopItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // No rows at all while there is no data, so the "no choice" row appears only after
            // results arrive. With three tags the count is 4.
            if (mListData.size() == 0) {
                return 0;
            }
            return mListData.size() + 1;
        }

        @Override
        public String getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder mHolder;
            // Views are recycled, so each branch below sets the visibility of both text views and
            // the icon. A reused row must not keep the state of its previous position.
            if(convertView != null){
                mHolder = (Holder)convertView.getTag();
            }else {
                convertView = TagsActivity.this.getLayoutInflater().inflate(R.layout.item_tag_shop,parent,false);
                mHolder = new Holder();
                mHolder.textView = (TextView) convertView.findViewById(R.id.tv_text);
                mHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_choice);
                mHolder.noneTextView = (TextView) convertView.findViewById(R.id.tv_none);
                convertView.setTag(mHolder);
            }
            if(position ==0){
                //第一行展示不选择
                mHolder.textView.setVisibility(View.GONE);
                mHolder.noneTextView.setVisibility(View.VISIBLE);
                // The "no choice" row is checked only when neither a target gdId nor a positive
                // shop id was passed in.
                if(TextUtils.isEmpty(mTargetGdId) && mTargetShopId <= 0){
                    mHolder.imageView.setVisibility(View.VISIBLE);
                }else {
                    mHolder.imageView.setVisibility(View.GONE);
                }
                return convertView;
            }
            HashMap<String, Object> item = mListData.get(position-1);
            mHolder.textView.setVisibility(View.VISIBLE);
            mHolder.noneTextView.setVisibility(View.GONE);
            boolean shouldShowIcon = false;
            if(item != null){
                mHolder.textView.setText(item.get("tag_name")+"");
                // A positive shop id takes precedence and is compared with outId. Only when no
                // such id was passed is the row's gdId compared as a string with mTargetGdId. For
                // example, with mTargetShopId 12 only the row whose outId is 12 is checked.
                if(mTargetShopId>0){
                    if(mTargetShopId == (Long)item.get("outId")){
                        shouldShowIcon = true;
                    }
                }else {
                    if(!TextUtils.isEmpty((String)  item.get("gdId")) && item.get("gdId").equals(mTargetGdId)){
                        shouldShowIcon = true;
                    }
                }
            }
            if(shouldShowIcon){
                mHolder.imageView.setVisibility(View.VISIBLE);
            }else {
                mHolder.imageView.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Caches the row's three child views in the view tag, so recycled rows skip findViewById.
         */
        class Holder{
            public TextView textView;
            public ImageView imageView;
            public TextView noneTextView;
        }
    }
}
