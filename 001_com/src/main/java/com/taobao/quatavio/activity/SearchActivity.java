/*
 * Runs a search screen for shops and brands in one mall, built on ScrollActivity. Each edit of the
 * header field fills a NewSearchTipParam and starts a SearchBusiness query. The reply reaches
 * searchHandler, which rebuilds the shared searchResultList that SearchMatchAdapter draws. Tapping
 * the field while no search is pending lists the saved history words, newest first. Clicking a row
 * either opens a POI or brand page, or puts a word back into the field, which starts a new search
 * through the text watcher. setupSearch must run before onResume or any listener, because the
 * views, the adapter and the param are created there.
 */
package com.taobao.quatavio.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.MtopTaobaoTaojieSearchPoiAndBrandResponseData;
import com.taobao.quatavio.business.SearchBusiness;
import com.taobao.quatavio.business.datatype.NewSearchTipParam;
import com.taobao.quatavio.business.datatype.SearchByKeyInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.CacheData;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.BrandDetailActivity;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class SearchActivity extends ScrollActivity implements AdapterView.OnItemClickListener {

    /**
     * Mall to search within, read from the "mall_id_key" extra in onCreate. It stays 0 when the
     * intent has no extras, and it is sent with every query and tracking event.
     */
    public long mallId ;

    private String mKeyword;
    /**
     * Set when the editor action fires on non-blank text. The next tap on the field then skips the
     * history list once and clears the flag.
     */
    private boolean searchKey = false;

    private ImageView searchBackView;
    private RelativeLayout backLayout;
    private View mainLayout;
    private RelativeLayout topTitleLayout;
    private LinearLayout listMainView;
    private RelativeLayout deleteLayout;
    private ImageView deleteView;
    private ListView searchResultListView;
    private TextView notDataView;

    private EditText mHeaderCenterEdit;
    private TextView himTextView;

    /**
     * Backing list for every non-null adapter refresh, so the adapter holds either null or this
     * same object. Clearing it and then calling refresh(null) therefore empties the view, because
     * invalidation re-reads a list that now has zero rows.
     */
    private final ArrayList<SearchByKeyInfo> searchResultList = new ArrayList<SearchByKeyInfo>();
    private SearchMatchAdapter mSearchMatchAdapter;
    private MtopTaobaoTaojieSearchPoiAndBrandResponseData searchByKeyResult = null;

    private NewSearchTipParam searchTipParam;
    private SearchBusiness mSearchBusiness;
    /**
     * Replaced by the suggest words of each response, which may be null. onItemClick reads its
     * first word when a recommend row is clicked.
     */
    private List<String> suggestList=new ArrayList<String>();;


    private SharedPreferences spf;
    private NoticeDialog clearHistoryDialog;
    //Handler
    Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops replies that arrive after finish(), so no view is touched on a closing screen.
            if(isFinishing()) return;
            switch (msg.what) {
                case 61027:
                    searchByKeyResult = (MtopTaobaoTaojieSearchPoiAndBrandResponseData) msg.obj;
                    // The list is built in one of three ways: query results as they are; suggested
                    // results after a leading recommend row; or a single recommend row when both
                    // lists are empty.
                    final List<SearchByKeyInfo> result = searchByKeyResult.queryResult;
                    final List<SearchByKeyInfo> suggestResult = searchByKeyResult.suggestResult;
                    suggestList = searchByKeyResult.suggest;

                    if (result!=null&&result.size()>0) {
                        searchResultList.clear();

                        SearchByKeyInfo sInfo = null;
                        for (int i = 0; i < result.size(); i++) {
                            sInfo = result.get(i);
                            searchResultList.add(sInfo);
                        }
                        mSearchMatchAdapter.refresh(searchResultList);

                    } else if (suggestResult!=null&&suggestResult.size()>0) {
                        searchResultList.clear();
                        SearchByKeyInfo sInfo = null;

                        // The recommend row names the first suggest word when there is one.
                        // Otherwise it shows a generic hint to try another keyword.
                        if(suggestList!=null&&suggestList.size()>0){
                            sInfo = new SearchByKeyInfo();
                            sInfo.recommendWord = "没有找到相关商户,为您推荐:" + suggestList.get(0);
                            sInfo.isRecommend = true;
                            searchResultList.add(sInfo);
                        }else{
                            sInfo = new SearchByKeyInfo();
                            sInfo.recommendWord = "没有找到相关商户哦,换个关键词试试";
                            sInfo.isRecommend = true;
                            searchResultList.add(sInfo);
                        }

                        for (int i = 0; i < suggestResult.size(); i++) {
                            sInfo = suggestResult.get(i);
                            searchResultList.add(sInfo);
                        }
                        mSearchMatchAdapter.refresh(searchResultList);

                    } else {
                        if(suggestList!=null&&suggestList.size()>0){
                            SearchByKeyInfo sInfo = new SearchByKeyInfo();
                            sInfo.recommendWord = "没有找到相关商户哦,换个关键词试试";
                            sInfo.isRecommend = true;
                            searchResultList.add(sInfo);
                        }else{
                            SearchByKeyInfo sInfo = new SearchByKeyInfo();
                            sInfo.recommendWord = "没有找到相关商户哦,换个关键词试试";
                            sInfo.isRecommend = true;
                            searchResultList.add(sInfo);
                        }
                        mSearchMatchAdapter.refresh(searchResultList);
                    }

                    break;

                case 61029:
                    // Reply code 61029 empties the list and shows the no-data text in place of the
                    // result list.
                    searchResultList.clear();
                    mSearchMatchAdapter.refresh(null);
                    searchResultListView.setVisibility(View.GONE);
                    notDataView.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // A missing key also yields 0 through the default argument.
            mallId = mBundle.getLong("mall_id_key",0);
        }
    }

    /**
     * Binds the views, attaches the adapter and click listener, creates the shared search param,
     * loads SharedPreferences, then wires listeners. addListener must come last because it uses
     * every view bound above.
     */
    public void setupSearch() {

        mainLayout = findViewById(R.id.main_layout);
        listMainView = (LinearLayout) findViewById(R.id.l_list_main_layout);
        backLayout = (RelativeLayout) findViewById(R.id.l_back_main_layout);
        deleteLayout = (RelativeLayout) findViewById(R.id.l_delete_input_text_layout);
        searchResultListView = (ListView) findViewById(R.id.l_search_result_list_view);
        searchBackView = (ImageView) findViewById(R.id.i_search_back_btn);
        deleteView = (ImageView) findViewById(R.id.i_delete_image_view);
        himTextView = (TextView) findViewById(R.id.t_hint_text_view);
        notDataView = (TextView) findViewById(R.id.t_list_not_data_txt);

        mSearchMatchAdapter = new SearchMatchAdapter(this);

        searchResultListView.setAdapter(mSearchMatchAdapter);
        searchResultListView.setOnItemClickListener(this);

        mHeaderCenterEdit = (EditText) findViewById(R.id.e_search_header_center_edit);
        topTitleLayout = (RelativeLayout) findViewById(R.id.l_show_search_hint_layout);

        searchTipParam = new NewSearchTipParam();
        spf = SharePreferenceHelper.getInstance().getSharedPreferences();
        this.addListener();
    }

    /**
     * Builds the history view in searchResultList and returns that same list: a header row, then
     * the stored words in reverse order, then a clear row. For stored ["a","b","c"] the rows are
     * header, c, b, a, clear. A null list still yields the header and clear rows.
     */
    private ArrayList<SearchByKeyInfo> reverseSearchInfoList(ArrayList<String> list) {
        searchResultList.clear();
        //历史记录
        SearchByKeyInfo searchInfo = new SearchByKeyInfo();
        searchInfo.historyKeyWord = "搜索历史";
        searchInfo.isHistory = true;
        searchResultList.add(searchInfo);

        if (list != null) {
            String keyword = "";
            for (int i = list.size() - 1; i >= 0; i--) {
                keyword = list.get(i);
                searchInfo = new SearchByKeyInfo();
                searchInfo.historyKeyWord = keyword;
                // Word rows have neither isHistory nor isRecommend set. getView then draws them in
                // the result layout and onItemClick treats them as history keywords, while only
                // the header row carries isHistory.
                searchInfo.isRecommend = false;
                searchResultList.add(searchInfo);
            }
        }

        searchInfo = new SearchByKeyInfo();
        searchInfo.clearHistoryWord = "清除搜索记录";
        searchInfo.isClearHistory = true;
        searchResultList.add(searchInfo);

        return searchResultList;
    }



    private void addListener() {
        searchBackView.setOnClickListener(new BackClickListener());
        backLayout.setOnClickListener(new BackClickListener());

        mHeaderCenterEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored words each time, so a word saved by an earlier result click
                // shows up here.
                ArrayList<String> list = SharePreferenceHelper.getInstance().getHistorySearchWords();
                if (!searchKey) {
                    if (list != null) {
                        reverseSearchInfoList(list);
                        // The list always holds at least the header and clear rows at this point,
                        // so history is shown whenever stored words exist.
                        if (searchResultList.size() > 0) {
                            mainLayout.setVisibility(View.GONE);
                            listMainView.setVisibility(View.VISIBLE);
                            searchResultListView.setVisibility(View.VISIBLE);
                            notDataView.setVisibility(View.GONE);
                            mSearchMatchAdapter.refresh(searchResultList);
                        }
                    }
                } else {
                    searchKey = false;
                }
                topTitleLayout.setVisibility(View.GONE);
            }
        });

        mHeaderCenterEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL is sent for the hardware Enter key. Returning true on blank input
                // consumes the action.
                if (actionId == EditorInfo.IME_NULL) {
                    if (TextUtils.isEmpty(mHeaderCenterEdit.getText().toString().trim())) {
                        return true;
                    }
                    searchKey = true;
                    return false;
                }
                return false;
            }

        });

        topTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topTitleLayout.setVisibility(View.GONE);
            }
        });

        mHeaderCenterEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onSearchStarted();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
               
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same searchTipParam instance is reused and overwritten on every edit. The
                // position falls back to "0" through the LocationUtils defaults.
                searchTipParam.userId = String.valueOf(PersonalModel.getInstance().getCurrentUserId());
                final String keyWord = s.toString();
                searchTipParam.searchStr = s.toString();
                searchTipParam.mallId = mallId;
                searchTipParam.cityCodeOrName = PersonalModel.getInstance().getLastSelectCityName();
                searchTipParam.posX = LocationUtils.getLng("0");
                searchTipParam.posY = LocationUtils.getLat("0");

                mainLayout.setVisibility(View.GONE);
                listMainView.setVisibility(View.VISIBLE);
                searchResultListView.setVisibility(View.VISIBLE);
                notDataView.setVisibility(View.GONE);

                // The test is not trimmed, so text of only spaces still sends a query.
                if (!TextUtils.isEmpty(keyWord) ) {
                    Properties properties = new Properties();
                    properties.put("mallId",""+mallId);
                    properties.put("shopName",""+keyWord);
                    sendUserTrack("ShopSearchName",properties);
                    deleteLayout.setVisibility(View.VISIBLE);
                    deleteLayout.setOnClickListener(new DeleteInputTextListener());
                    deleteView.setOnClickListener(new DeleteInputTextListener());
                    searchResultList.clear();
                    mSearchMatchAdapter.refresh(null);

                    // The previous SearchBusiness is destroyed before a new one is created, so at
                    // most one query object is held. onPause destroys the same field.
                    if (mSearchBusiness != null) {
                        mSearchBusiness.destroy();
                        mSearchBusiness = null;
                    }
                    try {
                        Thread.currentThread().sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The reply is posted to searchHandler, which fills searchResultList for this
                    // activity.
                    mSearchBusiness = new SearchBusiness(searchHandler, SearchActivity.this);
                    mSearchBusiness.query(searchTipParam);
                } else {
                    // Empty text, including the clear done by DeleteInputTextListener, restores
                    // the main layout and hides the list and the delete control.
                    searchResultList.clear();
                    mSearchMatchAdapter.refresh(null);
                    mainLayout.setVisibility(View.VISIBLE);
                    listMainView.setVisibility(View.GONE);
                    searchResultListView.setVisibility(View.GONE);
                    notDataView.setVisibility(View.GONE);
                    deleteLayout.setVisibility(View.GONE);

                }
            }
        });

    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            finish();
        }
    }

    /**
     * Chooses the action by row kind. The clear row opens the confirm dialog. A row with neither
     * historyKeyWord nor recommendWord is a search result. A stored word row puts its word into
     * the field. A recommend row puts the first suggest word into the field. The history header
     * row matches none of these and does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

        if (!searchResultList.get(position).isClearHistory) {
            if (TextUtils.isEmpty(searchResultList.get(position).historyKeyWord) && TextUtils.isEmpty(searchResultList.get(position).recommendWord)) {
                // The trimmed field text is saved as a history word before navigating, so the
                // field's query is what gets recorded, not the clicked row's name.
                String keyWord = mHeaderCenterEdit.getText().toString().trim();
                ArrayList<String> list = SharePreferenceHelper.getInstance().getHistorySearchWords();
                if (list == null) {
                    //无历史
                    list = new ArrayList<String>();
                    list.add(keyWord);
                } else {
                    // Keeps the list at 20 words at most. With 20 stored words and a new one,
                    // index 0 (the oldest, shown last) is removed and the new word is appended,
                    // leaving 20. A word already stored is never added twice and keeps its place.
                    if (list.size() > 19) { // 已到达最大值，先删除最上
                        if (!list.contains(keyWord)) {
                            list.remove(0);
                            list.add(keyWord);
                        }
                    } else {
                        if (!list.contains(keyWord)) {
                            list.add(keyWord);
                        }
                    }
                }
                if (list != null) {
                    SharePreferenceHelper.getInstance().saveHistorySearchWords(list);
                }
                //搜索结果点击
                RelativeLayout itemLayout = (RelativeLayout) itemView.findViewById(R.id.l_search_item_layout);
                TextView storeView = (TextView) itemView.findViewById(R.id.search_store);

                // The tag was set on this TextView by getView for result rows only. It is the
                // SearchByKeyInfo behind the clicked row, and it is also kept in
                // CacheData.searchInfo.
                SearchByKeyInfo sInfo = (SearchByKeyInfo) storeView.getTag();
                CacheData.searchInfo = sInfo;

                Bundle b = new Bundle();
                b.putInt("shop_type", 3);
                Properties properties = new Properties();
                properties.put("mallId",""+mallId);
                properties.put("shopId",""+sInfo.outId);
                properties.put("shopName",""+sInfo.tagName);
                sendUserTrack("ShopSearchName",properties);
                // tagType 4 goes to a POI page by outId and tagType 2 opens BrandDetailActivity
                // with shop_id_key. Any other type is tracked and saved to history but does not
                // navigate.
                if (sInfo.tagType == 4) { //poi
                    NavUrls.jump2Poi(thisActivity, String.valueOf(sInfo.outId));
                } else if (sInfo.tagType == 2) {//brand
                    b.putLong("shop_id_key", Long.valueOf(sInfo.outId));
                    startActivity(BrandDetailActivity.class,b,false);
                }
            } else if (!searchResultList.get(position).isHistory && !TextUtils.isEmpty(searchResultList.get(position).historyKeyWord)) {//历史关键词
                // Setting the text fires the TextWatcher, so a new query starts for this word.
                mHeaderCenterEdit.setText(searchResultList.get(position).historyKeyWord);
                Properties properties = new Properties();
                properties.put("mallId",""+mallId);
                properties.put("total",""+searchResultList.size());
                properties.put("pos",""+position);
                sendUserTrack("SearchHistoryEnter", properties);
            } else if (!TextUtils.isEmpty(searchResultList.get(position).recommendWord)) {//推荐词
                if (suggestList != null && suggestList.size() > 0) {
                    // As with history words, setting the text starts a search for the first
                    // suggest word. With no suggest word, a toast is shown instead.
                    mHeaderCenterEdit.setText(suggestList.get(0));
                } else {
                    toast(getString(R.string.shopping_empty_show_message_txt));
                }
            }
        } else {
            //清除历史
            Properties properties = new Properties();
            properties.put("mallId",""+mallId);
            sendUserTrack("SearchHistoryClear",properties);
            clearHistory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pending query when the screen leaves the foreground. The next edit creates a
        // new SearchBusiness.
        if (mSearchBusiness != null) {
            mSearchBusiness.destroy();
            mSearchBusiness = null;
        }
    }

    //清除历史搜索
    private void clearHistory() {
        // Cancels any earlier dialog, so only one confirm dialog is held in clearHistoryDialog.
        if (clearHistoryDialog != null) {
            clearHistoryDialog.cancel();
        }
        clearHistoryDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View v, int index) {
                // Only button index 0 wipes the stored words and empties the list; any other index
                // just lets the dialog close.
                if (index == 0) {
                    SharePreferenceHelper.getInstance().clearHistorySearch();
                    searchResultList.clear();
                    mSearchMatchAdapter.refresh(null);
                }
            }
        });
        clearHistoryDialog.setNoticeText("确认删除全部历史记录?");
        clearHistoryDialog.addNoticeButton("确认");
        clearHistoryDialog.addNoticeButton("取消");
        clearHistoryDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-binds the shared list on return to the screen. This needs setupSearch to have run
        // first, because the adapter is created there.
        mSearchMatchAdapter.refresh(searchResultList);
    }

    /**
     * Draws three kinds of row from one layout by switching section visibility: the clear-history
     * row, the note row (history header or recommend text with its icon), and the result row (a
     * name plus an address or type label).
     */
    public class SearchMatchAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ArrayList<SearchByKeyInfo> searchList;
        private Context mContext;

        public SearchMatchAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public int getCount() {
            if (searchList != null) {
                return searchList.size();

            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Row data is reached through searchResultList by position in onItemClick, and through
            // the store TextView's tag, not through this method.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderSearch holder = null;
            // getCount returns 0 while searchList is null, so this is only called with a valid
            // position into a non-null list.
            SearchByKeyInfo info = searchList.get(position);
            // Recycled rows reuse the HolderSearch stored as the view's tag, so the findViewById
            // lookups happen once per inflated row.
            if (convertView == null) {
                holder = new HolderSearch();
                convertView = mInflater.inflate(R.layout.search_keyword_list, null);
                holder.searchNoteLayout = (RelativeLayout) convertView.findViewById(R.id.search_note_layout);
                holder.searchIcon = (MJUrlImageView) convertView.findViewById(R.id.search_icon);
                holder.searchNote = (TextView) convertView.findViewById(R.id.search_note);
                holder.searchResultLayout = (RelativeLayout) convertView.findViewById(R.id.search_result_layout);
                holder.searchResultStore = (TextView) convertView.findViewById(R.id.search_store);
                holder.searchAddress = (TextView) convertView.findViewById(R.id.t_search_address);
                holder.clearSearchHistory = (RelativeLayout) convertView.findViewById(R.id.clear_search_history);
                holder.clearHistory = (TextView) convertView.findViewById(R.id.search_clear_history);
                convertView.setTag(holder);
            } else {
                holder = (HolderSearch) convertView.getTag();
            }

            if (info.isClearHistory) {
                holder.searchNoteLayout.setVisibility(View.GONE);
                holder.searchResultLayout.setVisibility(View.GONE);
                holder.clearSearchHistory.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.clearHistoryWord))
                    holder.clearHistory.setText(info.clearHistoryWord);
                else {
                    holder.clearHistory.setText("清除搜索记录");
                }
            } else {
                // Each branch sets the visibility of all three sections, because a recycled row
                // may still show the sections of another kind.
                if (info.isHistory || info.isRecommend) {
                    holder.searchNoteLayout.setVisibility(View.VISIBLE);
                    holder.searchResultLayout.setVisibility(View.GONE);
                    holder.clearSearchHistory.setVisibility(View.GONE);
                    if (info.isHistory) { //历史
                        holder.searchIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.search_history));
                        holder.searchNote.setText(info.historyKeyWord);
                    } else if (info.isRecommend) { //推荐
                        holder.searchIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.recommond_icon));
                        holder.searchNote.setText(info.recommendWord);
                    }
                } else {
                    holder.searchNoteLayout.setVisibility(View.GONE);
                    holder.searchResultLayout.setVisibility(View.VISIBLE);
                    holder.clearSearchHistory.setVisibility(View.GONE);

                    // 搜索结果
                    if (!TextUtils.isEmpty(info.historyKeyWord)) {
                        holder.searchResultStore.setText(info.historyKeyWord);
                        holder.searchAddress.setVisibility(View.GONE);
                    } else {
                        holder.searchResultStore.setTag(info);
                        holder.searchResultStore.setText(info.tagName);
                        holder.searchAddress.setVisibility(View.VISIBLE);
                        // The distance text takes priority. Without it, tagType 1, 4 or 2 picks a
                        // type label string, and any other type leaves whatever text the recycled
                        // view had.
                        if (!TextUtils.isEmpty(info.distanceStr)) {
                            holder.searchAddress.setText(info.distanceStr);
                        } else if (info.tagType == 1) { //mall

                            holder.searchAddress.setText(getString(R.string.mall_search_result_mall_txt));
                        } else if (info.tagType == 4) { //poi

                            holder.searchAddress.setText(getString(R.string.mall_search_result_shop_txt));
                        } else if (info.tagType == 2) { //brand

                            holder.searchAddress.setText(getString(R.string.mall_search_result_brand_txt));
                        }
                    }
                }
            }
            return convertView;
        }

        /**
         * A non-null list replaces the held one, invalidating first only when it is a different
         * object. Null only invalidates and keeps the old reference. Callers here always pass
         * searchResultList or null, so the invalidate-on-swap step runs only when the held list is
         * not searchResultList.
         */
        public void refresh(ArrayList<SearchByKeyInfo> searchList) {
            if (searchList != null) {

                if (this.searchList != null && searchList != this.searchList) {
                    this.notifyDataSetInvalidated();
                }
                this.searchList = searchList;
                this.notifyDataSetChanged();
            } else {
                this.notifyDataSetInvalidated();
            }
        }

    }

    /**
     * View references for one inflated row, kept as that row's tag by getView.
     */
    static class HolderSearch {
        RelativeLayout searchResultLayout;
        TextView searchResultStore;
        TextView searchAddress;
        RelativeLayout searchNoteLayout;
        MJUrlImageView searchIcon;
        TextView searchNote;
        RelativeLayout clearSearchHistory;
        TextView clearHistory;
    }

    /**
     * Attached to both the delete layout and its icon on each non-empty edit. Clearing the text
     * fires afterTextChanged with empty input, which restores the main layout.
     */
    class DeleteInputTextListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            listMainView.setVisibility(View.GONE);
            searchResultList.clear();
            mSearchMatchAdapter.refresh(null);
            mHeaderCenterEdit.setText("");
        }
    }

    /**
     * Runs from onTextChanged on every edit, before afterTextChanged builds and starts the query.
     */
    public void onSearchStarted() {

    }

    /**
     * Tracking goes through TBSUtil.ctrlClicked, with pageName as the event name and the
     * properties as its arguments.
     */
    protected void sendUserTrack(String pageName,Properties properties){
        TBSUtil.ctrlClicked(this, pageName, properties);
    }
}
