/*
 * Lets the user pick one ForwardShopManagerInfo entry, either from the two ForwardShopListFragment
 * pages or from a keyword search, and hands it back to the caller as a one-element
 * FreshAtModels.Model list in the result intent. A fragment's search box calls searchViewOnclick,
 * which records the fragment's query type and switches the screen into search mode. Typed text
 * flows from the TextWatcher to onInputTextChanged, which debounces it through suggestHandler.
 * SuggestHanlder then starts a QueryForwardShopManagerByKeyBusiness query, whose replies reach
 * RequestHandler and refill searchResultList for SearchMatchAdapter. Picking a row or a fragment
 * item ends in itemOnClick, which sets the result and finishes.
 */
package com.taobao.quatavio.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.quatavio.business.MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordResponseData;
import com.taobao.quatavio.business.QueryForwardShopManagerByKeyBusiness;
import com.taobao.shoppingstreets.business.datatype.ForwardShopManagerInfo;
import com.taobao.quatavio.fragment.ForwardShopListFragment;
import com.taobao.quatavio.menu.MainNavigateTab;
import com.taobao.quatavio.menu.MainNavigateTabFragmentAdapter;
import com.taobao.quatavio.menu.MainNavigateTabIndicator;
import com.taobao.quatavio.menu.MainNavigateTabViewPager;
import com.taobao.quatavio.model.FreshAtModels;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.ScrollActivity;

/**
 * 带@人的，选中的结果，返回非null
 */
public class ForwardShopManagerActivity extends ScrollActivity implements ForwardShopListFragment.InnerSearchViewClickListener {

    public static String TAG = ForwardShopManagerActivity.class.getSimpleName();

    public static final String KEY_MALL_ID = "key_mall_id";
    public static final int REQUSET_FORWORD_CODE = 0xFE;
    /**
     * Extra key under which itemOnClick stores the selected model list in the result intent.
     */
    public static final String REQUSET_FORWORD_DATA_KEY = "REQUSET_FORWORD_DATA_KEY";

    /**
     * Read from the launch extras into isWithAt and copied back unchanged into the result intent.
     */
    public static final String IS_WITH_AT = "is_with_at";
    public boolean isWithAt;//是否作为发艾特的去使用
    /**
     * Stays 0 when the launch intent has no extras; it is passed to both fragments and to every
     * keyword query.
     */
    public long mallId;
    public MainNavigateTabIndicator mIndicator;
    public MainNavigateTabFragmentAdapter mAdapter;
    public MainNavigateTabViewPager mViewPager;
    public ArrayList<Fragment> mFragmentList;
    public BaseTopBarBusiness tBarBusiness;
    public QueryForwardShopManagerByKeyBusiness mSearchBusiness;




    public View innerSearchView;
    /**
     * Set by whichever fragment opened the search, using the same type value the fragment was
     * given in initTabMenus (1 or 2). It selects the query, the row icon and star, and the model
     * type in itemOnClick.
     */
    public int queryType;
    /**
     * True between showMaskArea and hideMaskArea or a back press; onBackPressed reads it to leave
     * search mode instead of closing the screen.
     */
    public boolean searchViewIsSHow;


    public InputMethodManager imm;
    public View maskArea;
    public View maskLayer;
    public EditText inputEt;
    public View cancelSearchView;
    public SearchMatchAdapter mSearchMatchAdapter;
    public ListView resultListView;//搜索建议列表
    public View clearInputView;



    public Handler handler = new RequestHandler();  //获取手动建议等api回调



    public KeywordWrapper waitingWord;//临时存储最新的关键词对象
    public Handler suggestHandler = new SuggestHanlder();
    public static final int SUGGEST_WORD_CHANGED = 0x457;//更新匹配词

    /**
     * Shared by SearchMatchAdapter and both handlers. Both handlers are built while the activity
     * is constructed on the main thread, so every edit and every adapter read runs on that thread.
     */
    public List<ForwardShopManagerInfo> searchResultList = new ArrayList<ForwardShopManagerInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        // Must run before initViews, because initTabMenus copies mallId into the fragment
        // arguments.
        handleIntent();
        setContentView(R.layout.activity_forward_shopmanager);

        initViews();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // With no intent or no extras, isWithAt stays false and mallId stays 0.
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            isWithAt = extras.getBoolean(IS_WITH_AT, false);
            mallId = extras.getLong(KEY_MALL_ID);
        }
    }

    private void initViews() {
        initTopbar();

        initTabMenus();
        
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        maskArea = findViewById(R.id.mask_area);
        maskLayer = findViewById(R.id.mask_layer);
        maskLayer.setOnClickListener(this);
        cancelSearchView = findViewById(R.id.cancel_search);
        cancelSearchView.setOnClickListener(this);
        inputEt = (EditText) findViewById(R.id.top_search);

        mSearchMatchAdapter = new SearchMatchAdapter(this);
        resultListView = (ListView) findViewById(R.id.search_result_list);
        resultListView.setAdapter(mSearchMatchAdapter);

        // The picked item comes from the row's Holder tag, since this adapter's getItem returns
        // null.
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object tag = view.getTag();
                if(tag!=null && tag instanceof Holder){
                    Holder holder = (Holder) tag;
                    Object itemObject = holder.itemObject;
                    if(itemObject instanceof ForwardShopManagerInfo){
                        ForwardShopManagerInfo searchedInfo = (ForwardShopManagerInfo) itemObject;
                        itemOnClick(searchedInfo, queryType);
                    }
                }
            }
        });
        clearInputView = findViewById(R.id.search_clear_input);
        clearInputView.setOnClickListener(this);

        // Consumes the keyboard's search action so that nothing more happens; searches are started
        // only by text changes.
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        // Swallows Enter key-down events for the same reason.
        inputEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;

            }
        });
        inputEt.addTextChangedListener(new TextWatcher() {
            // Last keyword that triggered a search, kept so that edits which leave the trimmed
            // text unchanged are ignored.
            public String prvKeyword = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = inputEt.getText().toString().trim();
                // Example: prvKeyword "ab" and new text "ab " trims to "ab", so nothing happens.
                // An empty keyword always passes, so clearing the box always reaches
                // onInputTextChanged and hides the list.
                if (TextUtils.isEmpty(prvKeyword) || TextUtils.isEmpty(keyword)
                        || !prvKeyword.trim().equals(keyword.trim())) {
                    prvKeyword = keyword;

                    KeywordWrapper wrap = new KeywordWrapper(keyword);
                    onInputTextChanged(wrap);

                    clearInputView.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    private void initTabMenus() {
        // Two pages, built with "type" 1 and 2; the type becomes queryType when that page's search
        // box is tapped.
        mFragmentList = new ArrayList<Fragment>(2);
        ForwardShopListFragment myFragment = new ForwardShopListFragment();
        myFragment.setSearchViewClickListener(this);
        Bundle args = new Bundle();
        args.putInt("type", 1);
        args.putLong("mallId",mallId);
        myFragment.setArguments(args);
        mFragmentList.add(myFragment);
        
        ForwardShopListFragment recomFragment = new ForwardShopListFragment();
        recomFragment.setSearchViewClickListener(this);
        Bundle argsMember = new Bundle();
        argsMember.putLong("mallId",mallId);
        argsMember.putInt("type", 2);
        recomFragment.setArguments(argsMember);
        mFragmentList.add(recomFragment);


        mIndicator = (MainNavigateTabIndicator) findViewById(R.id.id_indicator);
        mViewPager = (MainNavigateTabViewPager) findViewById(R.id.id_pager);

        mAdapter = new MainNavigateTabFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mAdapter);


        MainNavigateTab navigateTab = new MainNavigateTab(mViewPager);
        // Only one tab is registered here, so setCurrentViewPage clamps any index above 0 back to
        // 0.
        navigateTab.addTab(R.string.forward_type_shop, 0, 0, android.R.color.transparent, R.layout.tab_forward_shop_class);
        
        mIndicator.setNavigateTab(navigateTab);
        mIndicator.setOnTabReselectedListener(mTabReselectedListener);
        // The pager gets the same RequestHandler that receives search replies.
        mViewPager.setHandler(handler);
        setCurrentViewPage(0);
    }


    private void initTopbar() {
        // Only the first top-bar item is made visible, and its left button is wired below to log
        // the click and close the screen.
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.top_bar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(ForwardShopManagerActivity.this,"GoBack",new Properties());
                ForwardShopManagerActivity.this.finish();
            }
        });
        tBarBusiness.setTitle(getString(R.string.forward_shopmanager_title));

    }


    /**
     * Re-tapping a tab only restyles the tabs through updateTabState.
     */
    public MainNavigateTabIndicator.OnTabReselectedListener mTabReselectedListener = new MainNavigateTabIndicator.OnTabReselectedListener() {
        
        @Override
        public void onTabReselected(int index) {
            updateTabState(index);
        }
    };



    /**
     * Clamps a bad index to 0. Example: index 1 with one tab gives size 1, 1 >= 1, so tab 0 is
     * selected. Any exception, such as a null indicator, is caught and printed.
     */
    public void setCurrentViewPage(int index) {
        try {
            if ((index < 0) || (mIndicator != null && mIndicator.getMainNavigateTab() != null && index >= mIndicator.getMainNavigateTab().getTabParams().size())) {
                index = 0;
            }

            mIndicator.setCurrSelectedIndex(index);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        // Clearing the text fires the TextWatcher with an empty keyword, which hides the results,
        // shows the mask layer and drops any pending search.
        if (v.getId() == R.id.search_clear_input) {
            if (null != inputEt) {
                inputEt.setText("");
                inputEt.setSelection(0);
            }
        } else if(v.getId() == R.id.mask_layer){
            hideMaskArea();
        }else if(v.getId()==R.id.cancel_search){
            hideMaskArea();
            resultListView.setVisibility(View.GONE);
            suggestHandler.removeMessages(SUGGEST_WORD_CHANGED);
        }
    }

    /**
     * Callback from a fragment's search box; the view is kept so that it can be hidden now and
     * shown again when search mode ends.
     */
    @Override
    public void searchViewOnclick(View searchView,int queryType) {
        this.innerSearchView = searchView;
        this.queryType = queryType;
        showMaskArea();
    }

    /**
     * Enters search mode by focusing the input, asking for the soft keyboard, and hiding the tab
     * indicator, top bar and the fragment's own search view behind maskArea.
     */
    private void showMaskArea(){
        
        inputEt.requestFocus();
        imm.showSoftInput(inputEt, InputMethodManager.SHOW_IMPLICIT);

        mIndicator.setVisibility(View.GONE);

        
        tBarBusiness.setVisibility(View.GONE);
        maskArea.setVisibility(View.VISIBLE);

        if(innerSearchView!=null){
            innerSearchView.setVisibility(View.GONE);
        }
        searchViewIsSHow = true;

    }

    /**
     * Reverses showMaskArea step by step, including hiding the keyboard and clearing
     * searchViewIsSHow.
     */
    private void hideMaskArea(){
        inputEt.clearFocus();
        imm.hideSoftInputFromWindow(inputEt.getWindowToken(), 0);

        mIndicator.setVisibility(View.VISIBLE);

        tBarBusiness.setVisibility( View.VISIBLE);
        maskArea.setVisibility(View.GONE);
        if(innerSearchView!=null){
            innerSearchView.setVisibility(View.VISIBLE);
        }
        searchViewIsSHow = false;
    }


    /**
     * Shows searchResultList directly; the count is 0 when the list is null.
     */
    public class SearchMatchAdapter extends BaseAdapter {
        public LayoutInflater mInflater;
        public Context mContext;

        public SearchMatchAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
            mContext = context;
        }


        @Override
        public int getCount() {
            return searchResultList != null ? searchResultList.size() : 0;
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
            
            // A reused row keeps its old values, so the title, star, icon and itemObject are all
            // set again on every call.
            ForwardShopManagerInfo item = searchResultList.get(position);
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(com.taobao.quatavio.R.layout.forward_shop_list_item, null);
                holder = new Holder();
                holder.ivIcon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                holder.star = convertView.findViewById(R.id.star);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.tvTitle.setText(item.title);
            // queryType is read when the row is drawn, not when the result arrived, so rows follow
            // whichever type is current.
            holder.star.setVisibility(queryType==1?View.VISIBLE:View.GONE);
            holder.itemObject = item;
            
            // A placeholder drawable chosen by queryType is set first and replaced by the logo URL
            // only when item.logo is non-empty.
            if(queryType==1){
                holder.ivIcon.setImageResource(R.drawable.kakalib_capture_info);
            }else{
                
                holder.ivIcon.setImageResource(R.drawable.ic_app_launcher);
            }

            if (!TextUtils.isEmpty(item.logo)) {
                holder.ivIcon.setImageUrl(item.logo);
            }

            return convertView;
        }


    }

    /**
     * Per-row view cache; itemObject links a row back to its data for the item click listener.
     */
    static class Holder{
        public CircleImageView ivIcon;
        public TextView tvTitle;
        public Object itemObject;
        public View star;
    }

    private class SuggestHanlder extends Handler{

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each search discards the old results and destroys the previous business object
            // before starting a new one, so only the newest query stays active.
            if(msg.what==SUGGEST_WORD_CHANGED){
                Object obj = msg.obj;
                if(obj instanceof KeywordWrapper){

                    // Also updates the debounce reference point in onInputTextChanged.
                    waitingWord = (KeywordWrapper)obj;

                    searchResultList.clear();
                    mSearchMatchAdapter.notifyDataSetChanged();

                    if(mSearchBusiness!=null){
                        mSearchBusiness.destroy();
                        mSearchBusiness = null;
                    }

                    mSearchBusiness = new QueryForwardShopManagerByKeyBusiness(handler,ForwardShopManagerActivity.this);
                    mSearchBusiness.query(mallId,queryType,waitingWord.keyword);
                }
            }
        }
    }

    /**
     * createTime is taken when the wrapper is made, and onInputTextChanged compares it against the
     * previous wrapper's time.
     */
    public class KeywordWrapper {
        public String keyword;
        public long createTime;

        public KeywordWrapper(String keyword) {
            this.keyword = keyword;
            createTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onBackPressed() {
        // In search mode, back restores the hidden views and clears the text; the TextWatcher then
        // hides the result list and cancels pending searches.
        if(searchViewIsSHow){
            mIndicator.setVisibility(View.VISIBLE);
            tBarBusiness.setVisibility(View.VISIBLE);
            
            if(innerSearchView!=null){
                innerSearchView.setVisibility(View.VISIBLE);
            }
            
            if(null!=inputEt) {
            	inputEt.setText("");
				inputEt.setSelection(0);
            }
            
            maskArea.setVisibility(View.GONE);
            searchViewIsSHow = false;
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void itemOnClick(ForwardShopManagerInfo item,int type){
        // query type 1 maps to model type 1, type 2 to 0, anything else to -1
        int fromType = type == 1 ? 1 : type == 2 ? 0 : -1;
        // storeId and tbUserId are turned into strings by concatenating them with an empty string.
        FreshAtModels.Model model = new FreshAtModels.Model(fromType,item.storeId+"", item.storeName,item.tbUserId+"", item.title);
        ArrayList<FreshAtModels.Model> a = new ArrayList<FreshAtModels.Model>();
        a.add(model);

        Intent resultIntent = new Intent();
        resultIntent.putParcelableArrayListExtra(REQUSET_FORWORD_DATA_KEY, a);

        resultIntent.putExtra(IS_WITH_AT, isWithAt);
        // When the activity is hosted inside a parent activity, the result is set on the parent.
        if(getParent()==null){
            setResult(RESULT_OK, resultIntent);
        }else{
            getParent().setResult(RESULT_OK, resultIntent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key through onBackPressed so that it can leave search mode first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending messages are dropped before the business object is destroyed, so a delayed
        // search cannot start a new query and no reply can touch the views after destruction.
        suggestHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        if(mSearchBusiness!=null){
            mSearchBusiness.destroy();
            mSearchBusiness = null;
        }
        super.onDestroy();
    }






    @SuppressLint("HandlerLeak")
    private class RequestHandler extends Handler {
        public RequestHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                
                case 80102:
                    // Code 80102 carries the response object; its list replaces the results only
                    // when it is non-empty. Since SuggestHanlder already cleared the list before
                    // querying, an empty reply leaves the list empty.
                    MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordResponseData msgData = (MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordResponseData) msg.obj;
                    List<ForwardShopManagerInfo> data = msgData.data;
                    if (data != null && data.size() > 0) {
                        searchResultList.clear();
                        for (ForwardShopManagerInfo item : data) {
                            searchResultList.add(item);
                        }
                        mSearchMatchAdapter.notifyDataSetChanged();
                    }
                    break;
                // Code 80103 empties the result list.
                case 80103:
                    searchResultList.clear();
                    mSearchMatchAdapter.notifyDataSetChanged();
                    break;

                // Code 39313 only shows the no_net toast and leaves the results unchanged.
                case 39313:
                    ViewUtil.showToast(getString(R.string.no_net));
                    break;

                default:
                    break;
            }
        }
    }

    public void onInputTextChanged(KeywordWrapper waitingWord) {
        // Ignored while the activity is finishing or when no wrapper is given.
        if (isFinishing() || waitingWord == null) {
            return;
        }

        if (!TextUtils.isEmpty(waitingWord.keyword)) {
            resultListView.setVisibility(View.VISIBLE);
            maskLayer.setVisibility(View.GONE);

            Message waitMsg = Message.obtain();
            waitMsg.what = SUGGEST_WORD_CHANGED;
            waitMsg.obj = waitingWord;

            // debounce keywords typed within 200ms of the previous one
            if(this.waitingWord!=null&&waitingWord.createTime-this.waitingWord.createTime<200){
                suggestHandler.removeMessages(SUGGEST_WORD_CHANGED);
                suggestHandler.sendMessageDelayed(waitMsg, 200);
            }else{
                suggestHandler.sendMessage(waitMsg);
            }

            // Always updated, even for delayed messages, so the gap is measured from the last
            // accepted keystroke.
            this.waitingWord = waitingWord;
        } else {
            // An empty keyword brings back the mask layer and cancels any queued search.
            maskLayer.setVisibility(View.VISIBLE);
            resultListView.setVisibility(View.GONE);
            suggestHandler.removeMessages(SUGGEST_WORD_CHANGED);
        }
    }

    /**
     * Styles the tab at index as selected (colour, activated line, selected icon) and every other
     * tab as unselected. It depends on each tab view containing navi_tab_title, navi_tab_line and
     * icon_type.
     */
    @TargetApi(11) private void updateTabState(int index) {

        int count = mIndicator.getMainNavigateTab().getTabParams().size();
        for (int i = 0; i < count; i++) {
            View view = mIndicator.getTabView(i);
            if (i == index) {
                ((TextView) view.findViewById(R.id.navi_tab_title)).setTextColor(getResources()
                        .getColor(R.color.login_bg_color));
                view.findViewById(R.id.navi_tab_line).setActivated(true);
                view.findViewById(R.id.icon_type).setSelected(true);
            } else {
                ((TextView) view.findViewById(R.id.navi_tab_title)).setTextColor(getResources()
                        .getColor(R.color.feeds_number_color));
                view.findViewById(R.id.navi_tab_line).setActivated(false);
                view.findViewById(R.id.icon_type).setSelected(false);
            }
        }
    }
}
