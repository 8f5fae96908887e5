package com.taobao.quatavio.activity;

import android.content.Context;
import android.content.Intent;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.indoor2d.sdk.binary.v3.ClassfyInfo;
import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.taobao.quatavio.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.MtopTaobaoTaojieQryPoiCategoriesResponseData;
import com.taobao.quatavio.business.MtopTaobaoTaojieSearchPoiAndBrandResponseData;
import com.taobao.quatavio.business.QueryCategoryBusiness;
import com.taobao.quatavio.business.SearchBusiness;
import com.taobao.quatavio.business.datatype.HotSearchStoreInfo;
import com.taobao.quatavio.business.datatype.MallCategoryAndClassfyInfo;
import com.taobao.shoppingstreets.business.datatype.MallCategoryInfo;
import com.taobao.quatavio.business.datatype.NewSearchTipParam;
import com.taobao.quatavio.business.datatype.SearchByKeyInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.CacheData;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.ui.view.InsideGridView;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.utils.IndoorDataManagerEx;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.utils.gaode.MapPublicGridLayout;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.BrandDetailActivity;
import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.shoppingstreets.activity.ShoppingListActivity;

public class SearchTipsActivity extends ScrollActivity implements AdapterView.OnItemClickListener, MapPublicGridLayout.OnGridItemClickListener {

    public static final int PAGE_COUNT_ITME = 8;
    private MtopTaobaoTaojieSearchPoiAndBrandResponseData searchByKeyResult = null;
    private List<ClassfyInfo> mPubCategory = null;
    private String gdMallId  = "";
    private SearchBusiness mSearchBusiness;
    private ArrayList<SearchByKeyInfo> searchResultList = new ArrayList<SearchByKeyInfo>();
    private SearchMatchAdapter mSearchMatchAdapter;
    private QueryCategoryBusiness mQueryCategoryBusiness;
    private ArrayList<MallCategoryInfo> mMallCategoryInfoList;
    private long mallId;
    private String mapId = null;
    private NewSearchTipParam searchTipParam;
    private EditText mHeaderCenterEdit;
    private RelativeLayout topTitleLayout;
    private TextView himTextView, notDataView;
    private IndoorDataManagerEx mIndoorDataManager;
    private ImageView deleteView;
    private RelativeLayout deleteLayout;
    private LinearLayout mainLayout;
    private LinearLayout listMainView;
    private RelativeLayout backLayout;
    private ListView searchResultListView;
    private MapPublicGridLayout mCategoryGridView;
    List<MallCategoryAndClassfyInfo> serviceList = new ArrayList<MallCategoryAndClassfyInfo>();

    private HotSearchGridAdapter hotSearchGridAdapter;
    private List<HotSearchStoreInfo> hotSearchStoreInfos = new ArrayList<HotSearchStoreInfo>();
    public static int CATEGORY_PUB = 1;
    public static int CATEGORY_NORMAL = 0;
    private View searchTitleLayout;
	private RelativeLayout hotSearchArea;
	private InsideGridView hotSearchGridView;
	private List<String> suggestList = new ArrayList<String>();
	private boolean searchKey = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views must exist before handleIntent sets the hint, and handleIntent must
        // set mallId before queryCategory copies it into the request.
        NavUrls.handleSearchIntent(getIntent());
        this.setContentView(R.layout.activity_search_tips);
        setupViews();
        addListenerForViews();
        handleIntent();
        serviceList.clear();
        queryCategory();
    }
    @Override
    public void onPublicItemClicked(AdapterView<?> parent, int position) {
        // position indexes serviceList, which is the same list handed to the grid. The entry's
        // type decides whether it opens a shop list for a mall category or the indoor map for a
        // facility.
        if(serviceList.get(position).getCategoryPubType()==CATEGORY_NORMAL) {
            if(serviceList.get(position).getMallCategoryInfo()!=null){
                MallCategoryInfo mallCategoryInfo = serviceList.get(position).getMallCategoryInfo();
                if(mallCategoryInfo != null) {
                    Properties properties = new Properties();
                    // Values are turned into strings with "" + value. For example, mallId 0 is
                    // sent as "0", and a null name as "null".
                    properties.put("mallId", "" + mallId);
                    properties.put("cateId", "" + mallCategoryInfo.categoryId);
                    properties.put("cateName", "" + mallCategoryInfo.categoryName);
                    sendUserTrack("ShopSearchCategory", properties);

                    Bundle bundle = new Bundle();
                    bundle.putLong("category_id_key", mallCategoryInfo.categoryId);
                    bundle.putLong("mall_id_key", mallId);
                    bundle.putString("category_name_key", mallCategoryInfo.categoryName);
                    // The full category list is passed along with the chosen id.
                    bundle.putSerializable("category_list_key", mMallCategoryInfoList);
                    bundle.putBoolean("queue_shop_top", false);
                    bundle.putBoolean("support_floor", false);
                    startActivity(ShoppingListActivity.class,bundle,false);
                }
            }
        }else if(serviceList.get(position).getCategoryPubType()==CATEGORY_PUB){
            if(serviceList.get(position).getClassfyInfo()!=null){
                ClassfyInfo pubView = serviceList.get(position).getClassfyInfo();
                Properties properties = new Properties();
                properties.put("mallId", "" + mallId);
                properties.put("cateId", "" + pubView.getClassfyType());
                properties.put("cateName", "" + pubView.getClassfyName());
                sendUserTrack("FacilityNavSearch", properties);
                Bundle b = new Bundle();
                Intent intent = this.getIntent();
                b.putString("INDOOR_GAODE_MALL_ID", gdMallId);
                b.putString("PUBLIC_DEVICES_TYPE", pubView.getClassfyType());
                if (intent.hasExtra("GAODE_STORE_ID_KEY")) {
                    b.putString("GAODE_STORE_ID_KEY", intent.getStringExtra("GAODE_STORE_ID_KEY"));
                }
                b.putLong("INDOOR_ALI_MALL_ID", mallId);
                startActivity(IndoorMapActivity.class, b, false);
            }
        }
    }

    private void handleIntent() {
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            return;
        }
        mallId = bundle.getLong("mall_id_key", 0);
        gdMallId = bundle.getString("GD_MALL_ID_KEY");
        mapId = bundle.getString("MAP_ID");
        if(mallId <= 0) {
            himTextView.setHint(getString(R.string.home_hint_mall_search));
        } else {
            himTextView.setHint(getString(R.string.home_hint_mall_search));
        }
    }

    private void queryCategory() {
        NewSearchTipParam newParam = new NewSearchTipParam();
        newParam.mallId = mallId;
        String cityCode = PersonalModel.getInstance().getLastSelectCityName();
        String userId = String.valueOf(PersonalModel.getInstance().getCurrentUserId());
        if(!TextUtils.isEmpty(userId)) {
            newParam.userId = userId;
        }
        newParam.cityCodeOrName = cityCode;
        if (mQueryCategoryBusiness != null) {
            mQueryCategoryBusiness.destroy();
            mQueryCategoryBusiness = null;
        }
 
        // Any earlier category request is destroyed first, so only one is in flight. Results come
        // back on handler.
        mQueryCategoryBusiness = new QueryCategoryBusiness(handler, this);
        mQueryCategoryBusiness.query(newParam);
    }

    /**
     * Created while the activity is constructed, so it runs on the main thread, and every response
     * below can touch views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 39313:
                    ViewUtil.showToast(getString(R.string.no_net));
                    break;
                case 61027:
                    // Handles the search response. The list is refilled in one of three forms: the
                    // direct results when there are any; otherwise one recommend row followed by
                    // the suggested rows; otherwise a single notice row.
                    searchByKeyResult = (MtopTaobaoTaojieSearchPoiAndBrandResponseData)msg.obj;
                    List<SearchByKeyInfo> searchResult = searchByKeyResult.queryResult;
                    List<SearchByKeyInfo> suggestResult = searchByKeyResult.suggestResult;
                    suggestList = searchByKeyResult.suggest;
                    if(searchResult != null && searchResult.size() > 0){
                        searchResultList.clear();
                        for (SearchByKeyInfo searchInfo : searchResult) {
                            searchResultList.add(searchInfo);
                        }
                        mSearchMatchAdapter.notifyDataSetChanged();
                    } else {
                    	// With no direct hits, the first suggested word, when there is one, is
                    	// shown in the leading row. onItemClick reads suggestList.get(0) again
                    	// when that row is tapped.
                    	if(suggestResult != null && suggestResult.size() > 0) {
                    		searchResultList.clear();
                            if(suggestList != null && suggestList.size() > 0) {
                            	SearchByKeyInfo searchInfo = new SearchByKeyInfo();
                            	searchInfo.recommendWord = "没有找到相关商户,为您推荐:" + suggestList.get(0);
                            	searchInfo.isRecommend = true;
                            	searchResultList.add(searchInfo);
                            } else {
                            	SearchByKeyInfo searchInfo = new SearchByKeyInfo();
                            	searchInfo.recommendWord = "没有找到相关商户哦,换个关键词试试";
                            	searchInfo.isRecommend = true;
                            	searchResultList.add(searchInfo);
                            }
                            for (SearchByKeyInfo searchInfo : suggestResult) {
                                searchResultList.add(searchInfo);
                            }
                        	mSearchMatchAdapter.notifyDataSetChanged();
	                    } else {
	                    	if(suggestList != null && suggestList.size() > 0) {
	                    		SearchByKeyInfo searchInfo = new SearchByKeyInfo();
	                        	searchInfo.recommendWord = "没有找到相关商户哦,换个关键词试试";
	                        	searchInfo.isRecommend = true;
	                        	searchResultList.add(searchInfo);
	                        } else {
	                        	SearchByKeyInfo searchInfo = new SearchByKeyInfo();
	                        	searchInfo.recommendWord = "没有找到相关商户哦,换个关键词试试";
	                        	searchInfo.isRecommend = true;
	                        	searchResultList.add(searchInfo);
	                        }
	                    	mSearchMatchAdapter.notifyDataSetChanged();
	                    }
                    }
                    break;
                case 61029:
                    // A failed search empties the list and shows the no data text in its place.
                    searchResultList.clear();
                    mSearchMatchAdapter.notifyDataSetChanged();
                    searchResultListView.setVisibility(View.GONE);
                    notDataView.setVisibility(View.VISIBLE);
                    break;
                case 61037:
                    // Handles the category response. serviceList is rebuilt with the mall's own
                    // categories first. Facility entries are added after them by the indoor
                    // callback, so grid positions follow that order.
                    MtopTaobaoTaojieQryPoiCategoriesResponseData data = (MtopTaobaoTaojieQryPoiCategoriesResponseData) msg.obj;
                    List<MallCategoryInfo> listCategory = data.category;
                    // The hot search adapter reads this field on each call, so replacing the list
                    // here is enough once notifyDataSetChanged runs.
                    hotSearchStoreInfos = data.hotSearchStore;
                    mMallCategoryInfoList = (listCategory != null) ? new ArrayList<MallCategoryInfo>(listCategory) : new ArrayList<MallCategoryInfo>();
                    serviceList.clear();
                    if(listCategory != null && listCategory.size() > 0) {
                        for(int i = 0; i<listCategory.size();i++){
                            MallCategoryAndClassfyInfo categoryAndPubInfo = new MallCategoryAndClassfyInfo();
                            categoryAndPubInfo.setMallCategoryInfo(listCategory.get(i));
                            categoryAndPubInfo.setCategoryPubType(CATEGORY_NORMAL);
                            serviceList.add(categoryAndPubInfo);
                        }
                    }
                    // An empty mapId, or the literal text "null" in any case, takes the indoor
                    // path, which shows the grid itself once indoor data ends. The other path
                    // shows the grid right away.
                    if(TextUtils.isEmpty(mapId) || (mapId.length() > 0 && mapId.equalsIgnoreCase("null"))) {
                    	queryIndoorPublicService();
                    } else {
                    	queryOutdoorPublicService();
                    	if(serviceList.size() > 0) {
                            searchTitleLayout.setVisibility(View.VISIBLE);
                            mCategoryGridView.setVisibility(View.VISIBLE);
                            mCategoryGridView.setCategoryAndPubData(serviceList, 8);
                        } else {
                            searchTitleLayout.setVisibility(View.GONE);
                            mCategoryGridView.setVisibility(View.GONE);
                        }
                    	
                        if(hotSearchStoreInfos.size() > 0) {
                        	hotSearchArea.setVisibility(View.VISIBLE);
                            hotSearchGridAdapter.notifyDataSetChanged();
                        } else {
                        	hotSearchArea.setVisibility(View.GONE);
                        }
                    }

                    break;
                case 61038:
                    // Both category failure cases hide the category title, the grid and the hot
                    // search area, and differ only in the toast.
                    searchTitleLayout.setVisibility(View.GONE);
                    mCategoryGridView.setVisibility(View.GONE);
                    hotSearchArea.setVisibility(View.GONE);
                    ViewUtil.showToast(getString(R.string.mall_get_select_category_list_failed));
                    break;
                case 61039:
                    searchTitleLayout.setVisibility(View.GONE);
                    mCategoryGridView.setVisibility(View.GONE);
                    hotSearchArea.setVisibility(View.GONE);
                    ViewUtil.showToast(getString(R.string.mall_not_category_list_failed));
                    break;
            }
        }
    };

    private void queryIndoorPublicService(){
        if(!TextUtils.isEmpty(gdMallId)) {
        	mIndoorDataManager = IndoorDataManagerEx.CreateDataManager(gdMallId, mallId);
        	mIndoorDataManager.setMiaoIndoorDataCallback(new IndoorDataManagerEx.MiaoIndoorDataCallback() {
				
				@Override
				public void onStarting() {
				
				}
				
				@Override
				public void onEnd(int status) {
					// Only status 1 adds facility entries. Any other status still shows the grid
					// with the mall categories already in serviceList.
					if (status == 1) {
						// The field is read when the callback runs, so it refers to the manager
						// created just above as long as no newer one has replaced it.
						IndoorBuilding building = mIndoorDataManager.getCurrentBuilding();
						if (null == building) {
							return;
						}
						mPubCategory = new ArrayList<ClassfyInfo>();
                    	for(ClassfyInfo pubInfo : building.mAllPubCategory) {
                    		// Entries without a name or type are dropped, because a click passes
                    		// the type on and the tracking uses the name.
                    		if(null != pubInfo  && 
                    				!TextUtils.isEmpty(pubInfo.getClassfyName()) && 
                    				!TextUtils.isEmpty(pubInfo.getClassfyType())) {
                    			MallCategoryAndClassfyInfo subPubCategory = new MallCategoryAndClassfyInfo();
	                            subPubCategory.setCategoryPubType(CATEGORY_PUB);
	                            subPubCategory.setClassfyInfo(pubInfo);
	                            serviceList.add(subPubCategory);
                    		}
                    	}
					}
					
					if(serviceList.size() > 0) {
						searchTitleLayout.setVisibility(View.VISIBLE);
		                mCategoryGridView.setVisibility(View.VISIBLE);
		                mCategoryGridView.setCategoryAndPubData(serviceList, 8);
			        } else {
			        	searchTitleLayout.setVisibility(View.GONE);
			        	mCategoryGridView.setVisibility(View.GONE);
			        }
                
					if(hotSearchStoreInfos.size() > 0) {
						hotSearchArea.setVisibility(View.VISIBLE);
						hotSearchGridAdapter.notifyDataSetChanged();
			        } else {
			        	hotSearchArea.setVisibility(View.GONE);
			        }
				}
			});
        	
        	mIndoorDataManager.requestIndoorData(CommonApplication.application, gdMallId);
        	
        } else {
        	if(serviceList.size() > 0) {
				searchTitleLayout.setVisibility(View.VISIBLE);
        		mCategoryGridView.setVisibility(View.VISIBLE);
	            mCategoryGridView.setCategoryAndPubData(serviceList, 8);
	        } else {
	        	searchTitleLayout.setVisibility(View.GONE);
	        	mCategoryGridView.setVisibility(View.GONE);
	        }
        	
        	if(hotSearchStoreInfos.size() > 0) {
            	hotSearchArea.setVisibility(View.VISIBLE);
                hotSearchGridAdapter.notifyDataSetChanged();
            } else {
            	hotSearchArea.setVisibility(View.GONE);
            }
        }
    }
    private void queryOutdoorPublicService() {

    }

    private void setupViews() {
        searchTipParam = new NewSearchTipParam();

        backLayout = (RelativeLayout)findViewById(R.id.l_back_main_layout);
        deleteLayout = (RelativeLayout)findViewById(R.id.l_delete_input_text_layout);
        searchTitleLayout = findViewById(R.id.l_search_title_layout);

        mainLayout = (LinearLayout)findViewById(R.id.l_category_all_tips_layout);
        listMainView = (LinearLayout)findViewById(R.id.l_list_main_layout);
        mCategoryGridView = (MapPublicGridLayout) findViewById(R.id.l_category_tips_gridview);
        mCategoryGridView.setOnGridItemClickListener(this);
        
        hotSearchArea = (RelativeLayout)findViewById(R.id.hotsearch_area);
        hotSearchGridView = (InsideGridView) findViewById(R.id.hotsearch_gridview);
        hotSearchGridAdapter = new HotSearchGridAdapter(this);
        hotSearchGridView.setAdapter(hotSearchGridAdapter);
        hotSearchGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	if(hotSearchStoreInfos.size() > 0) {
	            	// position is checked against the current list, since that list is replaced
	            	// when a category response arrives.
	            	if(position <= hotSearchStoreInfos.size() - 1) {
		            	// With no mall (mallId 0) a hot word becomes a search, since setText
		            	// triggers afterTextChanged. Inside a mall it opens that store directly.
		            	if(mallId == 0) {
		            		mHeaderCenterEdit.setText(hotSearchStoreInfos.get(position).name);
		            		topTitleLayout.setVisibility(View.GONE);
		                    Properties properties = new Properties();
		                    properties.put("shopName", "" + hotSearchStoreInfos.get(position).name);
		                    sendUserTrack("SearchHotEnter", properties);
		            	} else {
			            	Properties properties = new Properties();
		                    properties.put("mallId", "" + mallId);
		                    properties.put("shopId", "" + hotSearchStoreInfos.get(position).storeId);
		                    properties.put("shopName", "" + hotSearchStoreInfos.get(position).name);
		                    properties.put("total", "" + hotSearchStoreInfos.size());
		                    properties.put("pos", "" + position);
		                    sendUserTrack("SearchHotEnter", properties);
		            		NavUrls.jump2Poi(thisActivity, String.valueOf(hotSearchStoreInfos.get(position).storeId));
		            	}
	            	}
            	}
            }
        });
        
        mHeaderCenterEdit = (EditText) findViewById(R.id.e_search_header_center_edit);
        topTitleLayout = (RelativeLayout) findViewById(R.id.l_show_search_hint_layout);
        notDataView = (TextView) findViewById(R.id.t_list_not_data_txt);
        searchResultListView = (ListView)findViewById(R.id.l_search_result_list_view);
        deleteView = (ImageView) findViewById(R.id.i_delete_image_view);
        himTextView = (TextView) findViewById(R.id.t_hint_text_view);

        mSearchMatchAdapter = new SearchMatchAdapter(this);
        searchResultListView.setAdapter(mSearchMatchAdapter);
        searchResultListView.setOnItemClickListener(this);
    }

    // Builds the history list: a header, the stored words newest first, then the clear entry.
    private ArrayList<SearchByKeyInfo> reverseSearchInfoList(ArrayList<String> list) {
        searchResultList.clear();
        SearchByKeyInfo info = new SearchByKeyInfo();
        info.historyKeyWord = "搜索历史";
        info.isHistory = true;
        searchResultList.add(info);
        if(list != null) {
            // Words are stored oldest first (new ones are appended), so walking backwards shows
            // the newest first.
            for(int i = list.size() - 1; i >= 0; i --) {
                String keyword = list.get(i);
                SearchByKeyInfo searchByKeyWordInfo = new SearchByKeyInfo();
                searchByKeyWordInfo.historyKeyWord = keyword;
                searchByKeyWordInfo.isHistory = false;
                searchResultList.add(searchByKeyWordInfo);
            }
        }
        SearchByKeyInfo searchInfo = new SearchByKeyInfo();
        searchInfo.clearHistoryWord = "清除搜索记录";
        searchInfo.isClearHistory = true;
        searchResultList.add(searchInfo);

        return searchResultList;
    }

    private void addListenerForViews() {
        backLayout.setOnClickListener(new BackClickListener());
        mHeaderCenterEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	ArrayList<String> list = SharePreferenceHelper.getInstance().getHistorySearchWords();
            	// searchKey is set when the keyboard's enter action fires with text in the box.
            	// The next click on the box then only clears the flag, so the history list does
            	// not cover the results.
            	if(!searchKey) {
            		if(list != null) {
                        searchResultList.clear();
                        // reverseSearchInfoList refills and returns the same list object, so the
                        // adapter keeps reading the right data.
                        searchResultList = reverseSearchInfoList(list);
                        if(searchResultList.size() > 0) {
                            // The list always holds at least the header and the clear entry, so
                            // this branch runs whenever stored history is not null, even when it
                            // is empty.
                            mainLayout.setVisibility(View.GONE);
                            listMainView.setVisibility(View.VISIBLE);
                            searchResultListView.setVisibility(View.VISIBLE);
                            notDataView.setVisibility(View.GONE);
                            mSearchMatchAdapter.notifyDataSetChanged();
                        }
                    }   
                    topTitleLayout.setVisibility(View.GONE);
            	} else {
            		searchKey = false;
            	}
            	
            }
        });
        
        mHeaderCenterEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
				case EditorInfo.IME_NULL:
					// Returning true on an empty or blank box consumes the enter action so nothing
					// further happens. Returning false lets the default editor handling go on.
					if (TextUtils.isEmpty(mHeaderCenterEdit.getText().toString().trim())) {
                        return true;
                    }
					searchKey = true;
					break;
				default:
					break;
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                searchTipParam.userId = String.valueOf(PersonalModel.getInstance().getCurrentUserId());
                String key = s.toString();
                searchTipParam.searchStr = s.toString(); // 输入内容
                searchTipParam.mallId = mallId;
                searchTipParam.cityCodeOrName = PersonalModel.getInstance().getLastSelectCityName();
            	searchTipParam.posX = LocationUtils.getLng("0");
        		searchTipParam.posY = LocationUtils.getLat("0");
                mainLayout.setVisibility(View.GONE);
                listMainView.setVisibility(View.VISIBLE);
                searchResultListView.setVisibility(View.VISIBLE);
                notDataView.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(key)) {
                    deleteLayout.setVisibility(View.VISIBLE);
                    deleteLayout.setOnClickListener(new DeleteInputTextListener());
                    deleteView.setOnClickListener(new DeleteInputTextListener());
                    searchResultList.clear();
                    mSearchMatchAdapter.notifyDataSetChanged();

                    // The previous search request is destroyed before a new one is made, so at
                    // most one search is open at a time.
                    if (mSearchBusiness != null) {
                        mSearchBusiness.destroy();
                        mSearchBusiness = null;
                    }
                    try {
                        Thread.currentThread().sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mSearchBusiness = new SearchBusiness(handler, SearchTipsActivity.this);
                    mSearchBusiness.query(searchTipParam);
                }else {
                    // An empty box brings back the category view and hides the delete button. This
                    // is also what the delete button's setText("") leads to.
                    searchResultList.clear();
                    mSearchMatchAdapter.notifyDataSetChanged();
                    mainLayout.setVisibility(View.VISIBLE);
                    listMainView.setVisibility(View.GONE);
                    searchResultListView.setVisibility(View.GONE);
                    notDataView.setVisibility(View.GONE);
                    deleteLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    private NoticeDialog clearHistoryDialog;
    class BackClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {

            finish();
        }

    }

    class DeleteInputTextListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Clearing the text triggers afterTextChanged with an empty key, which restores the
            // category layout.
            listMainView.setVisibility(View.GONE);
            searchResultList.clear();
            mSearchMatchAdapter.notifyDataSetChanged();
            mHeaderCenterEdit.setText("");
        }

    }
    @Override
    public void onResume(){
        super.onResume();
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        TBSUtil.updatePageProperties(this,properties);
    }

    static class HolderSearch {
        RelativeLayout searchNoteLayout;
        RelativeLayout searchResultLayout;
        RelativeLayout clearSearchHistory;
        MJUrlImageView searchIcon;
        TextView searchNote, searchResultStore, searchAddress, clearHistory;
    }

    public class SearchMatchAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;
        SearchMatchAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            this.mContext = context;
        }
        @Override
        public int getCount() {

            // The adapter reads the activity's searchResultList directly, so every change to that
            // list must be followed by notifyDataSetChanged.
            return ((searchResultList != null) ? searchResultList.size() : 0);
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            HolderSearch holderSearch = null;
            SearchByKeyInfo searchInfo = searchResultList.get(position);
            if (convertView == null) {
                holderSearch = new HolderSearch();
                convertView = mInflater.inflate(R.layout.search_keyword_list, null);
                holderSearch.searchNoteLayout = (RelativeLayout) convertView.findViewById(R.id.search_note_layout);
                holderSearch.searchIcon = (MJUrlImageView) convertView.findViewById(R.id.search_icon);
                holderSearch.searchNote = (TextView) convertView.findViewById(R.id.search_note);

                holderSearch.searchResultLayout = (RelativeLayout) convertView.findViewById(R.id.search_result_layout);
                holderSearch.searchResultStore = (TextView) convertView.findViewById(R.id.search_store);
                holderSearch.searchAddress = (TextView) convertView.findViewById(R.id.t_search_address);
                holderSearch.clearSearchHistory = (RelativeLayout)convertView.findViewById(R.id.clear_search_history);
                holderSearch.clearHistory = (TextView) convertView.findViewById(R.id.search_clear_history);

                convertView.setTag(holderSearch);
            } else {
                holderSearch = (HolderSearch) convertView.getTag();
            }
            // The clear entry falls back to the default text when clearHistoryWord is empty.
            if (searchInfo.isClearHistory) {
                holderSearch.searchNoteLayout.setVisibility(View.GONE);
                holderSearch.searchResultLayout.setVisibility(View.GONE);
                holderSearch.clearSearchHistory.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(searchInfo.clearHistoryWord)) {
                    holderSearch.clearHistory.setText(searchInfo.clearHistoryWord);
                }else {
                    holderSearch.clearHistory.setText("清除搜索记录");
                }
            }else {
                if (searchInfo.isHistory || searchInfo.isRecommend) {
                    holderSearch.searchNoteLayout.setVisibility(View.VISIBLE);
                    holderSearch.searchResultLayout.setVisibility(View.GONE);
                    holderSearch.clearSearchHistory.setVisibility(View.GONE);
                    if(searchInfo.isHistory) {
                        holderSearch.searchIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.search_history));
                        holderSearch.searchNote.setText(searchInfo.historyKeyWord);
                    }else if(searchInfo.isRecommend){
                        holderSearch.searchIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.recommond_icon));
                        holderSearch.searchNote.setText(searchInfo.recommendWord);
                    }
                }else {
                    holderSearch.searchNoteLayout.setVisibility(View.GONE);
                    holderSearch.searchResultLayout.setVisibility(View.VISIBLE);
                    holderSearch.clearSearchHistory.setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(searchInfo.historyKeyWord)) {
                        holderSearch.searchResultStore.setText(searchInfo.historyKeyWord);
                        holderSearch.searchAddress.setVisibility(View.GONE);
                    }else {
                        // The tag holds the result so that onItemClick can read it back from the
                        // tapped view.
                        holderSearch.searchResultStore.setTag(searchInfo);
                        holderSearch.searchResultStore.setText(searchInfo.tagName);
                        holderSearch.searchAddress.setVisibility(View.VISIBLE);
                        if(!TextUtils.isEmpty(searchInfo.distanceStr)) {
                        	// Inside a mall the address is shown in place of the distance. The
                        	// distance is shown only when no mall is set.
                        	if(mallId != 0) {
                        		holderSearch.searchAddress.setText(searchInfo.address);
                        	} else {
                        		holderSearch.searchAddress.setText(searchInfo.distanceStr);
                        	}
                        }else {
                            // With no distance, the label comes from tagType: 1 mall, 4 shop, 2
                            // brand. Other types leave the previous text in this view.
                            if(searchInfo.tagType == 1){
                                holderSearch.searchAddress.setText(getString(R.string.mall_search_result_mall_txt));
                            }else if(searchInfo.tagType == 4) {
                                holderSearch.searchAddress.setText(getString(R.string.mall_search_result_shop_txt));
                            }else if(searchInfo.tagType == 2){
                                holderSearch.searchAddress.setText(getString(R.string.mall_search_result_brand_txt));
                            }
                        }
                    }
                }
            }
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are told apart by flags, not by position: the clear entry first, then history or
        // recommend rows, and anything else is a real result whose data sits in the tag of its
        // store text view.
        if(searchResultList.get(position).isClearHistory) {
            Properties properties = new Properties();
            properties.put("mallId", "" + mallId);
            sendUserTrack("SearchHistoryClear",properties);
            clearHistory();
        }else {
            // Both the history header at position 0 and the words below it carry historyKeyWord,
            // so the header has to be skipped by position rather than by flag.
            if (!TextUtils.isEmpty(searchResultList.get(position).historyKeyWord) || !TextUtils.isEmpty(searchResultList.get(position).recommendWord)) {
                if(!TextUtils.isEmpty(searchResultList.get(position).historyKeyWord)) {
                    // Position 0 is the header row built by reverseSearchInfoList, so clicking it
                    // does nothing.
                    if(position != 0) {
                        String keyWord = searchResultList.get(position).historyKeyWord;
                        // Setting the text fires afterTextChanged, which starts a fresh search for
                        // the chosen word, so no query is sent here.
                        mHeaderCenterEdit.setText(keyWord);
                        Properties properties = new Properties();
                        properties.put("mallId", "" + mallId);
                        properties.put("total", "" + searchResultList.size());
                        properties.put("pos", "" + position);
                        sendUserTrack("SearchHistoryEnter",properties);
                    }
                }else {
                    if(!TextUtils.isEmpty(searchResultList.get(position).recommendWord)) {
                    	// The recommend row shows only the first suggested word, so the same word,
                    	// suggestList.get(0), is put into the search box and searched.
                    	if(suggestList != null && suggestList.size() > 0) {
                			String keyWord = suggestList.get(0);
	                        mHeaderCenterEdit.setText(keyWord);
                		} else {
                			toast(getString(R.string.shopping_empty_show_message_txt));
                		}
                    }
                }
            } else {
                // The trimmed search box text, not the tapped row, is what goes into history.
                String addSearchStr = mHeaderCenterEdit.getText().toString().trim();
                if(!TextUtils.isEmpty(addSearchStr)) {
                    ArrayList<String> searchWords = SharePreferenceHelper.getInstance().getHistorySearchWords();
                    if(searchWords == null) {
                        searchWords = new ArrayList<String>();
                        searchWords.add(addSearchStr);
                    }else {
                        int historySize = searchWords.size();
                        // history holds at most 20 words; the oldest is dropped first
                        if (historySize > 19) {
                            if(!searchWords.contains(addSearchStr)) {
                                searchWords.remove(0);
                                searchWords.add(addSearchStr);
                            }
                        }else {
                            if(!searchWords.contains(addSearchStr)) {
                                searchWords.add(addSearchStr);
                            }
                        }
                    }
                    if(searchWords != null) {
                        SharePreferenceHelper.getInstance().saveHistorySearchWords(searchWords);
                    }
                }
                // The view to open comes from the tag that getView set on the store text view, so
                // a result row must always get that tag before it can be clicked.
                RelativeLayout resultLayout = (RelativeLayout)view.findViewById(R.id.l_search_item_layout);
                TextView resultStoreView = (TextView)view.findViewById(R.id.search_store);
                SearchByKeyInfo searchInfo = (SearchByKeyInfo)resultStoreView.getTag();
                // The tapped result is also left in CacheData.searchInfo before leaving this
                // screen.
                CacheData.searchInfo = searchInfo;
                Bundle bundle = new Bundle();
                bundle.putInt("shop_type", 3);
                Properties properties = new Properties();
                properties.put("mallId", "" + mallId);
                properties.put("shopId", "" + searchInfo.outId);
                properties.put("shopName", "" + searchInfo.tagName);
                sendUserTrack("ShopSearchName",properties);
                // Only tagType 4 (shop page) and tagType 2 (brand page, with outId parsed as a
                // long) go anywhere; any other type is only tracked.
                if(searchInfo.tagType == 4) {
                    NavUrls.jump2Poi(thisActivity, String.valueOf(searchInfo.outId));
                } else if(searchInfo.tagType == 2) {
                    bundle.putLong("shop_id_key", Long.valueOf(searchInfo.outId));
                    startActivity(BrandDetailActivity.class, bundle, false);
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void clearHistory() {
        // Any dialog still open is cancelled first, so repeated taps do not stack dialogs.
        if (clearHistoryDialog != null) {
            clearHistoryDialog.cancel();

        }
        clearHistoryDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int tag) {
                // Only tag 0 clears the stored history and the list on screen, which then shows no
                // rows, not even the header.
                if (tag == 0) {
                    SharePreferenceHelper.getInstance().clearHistorySearch();
                    searchResultList.clear();
                    mSearchMatchAdapter.notifyDataSetChanged();
                }
            }
        });
        clearHistoryDialog.setNoticeText("确认删除全部历史记录?");
        clearHistoryDialog.addNoticeButton("确认");
        clearHistoryDialog.addNoticeButton("取消");
        clearHistoryDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Open category and search requests are destroyed on pause. Nothing here sends them again
        // on resume; a new category query comes only from onCreate.
        cancelAsyncTask();
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden so it does not stay up once the screen is paused.
        imm.hideSoftInputFromWindow(mHeaderCenterEdit.getWindowToken(), 0);
    }

    private void cancelAsyncTask() {
        if (mQueryCategoryBusiness != null) {
            mQueryCategoryBusiness.destroy();
            mQueryCategoryBusiness = null;
        }
        if (mSearchBusiness != null) {
            mSearchBusiness.destroy();
            mSearchBusiness = null;
        }
    }

    private void sendUserTrack(String pageName, Properties properties) {
        TBSUtil.ctrlClicked(this,pageName,properties);
    }
    
    static class HotSearchHolder {
    	TextView hotSearch;
    }
    
    public class HotSearchGridAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        HotSearchGridAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return (hotSearchStoreInfos != null) ? hotSearchStoreInfos.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return hotSearchStoreInfos.get(position);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HotSearchHolder holder = null;
            // Rows read the current hotSearchStoreInfos, which a category response may have
            // replaced.
            HotSearchStoreInfo hotSearchStoreInfo = hotSearchStoreInfos.get(position);
            if (convertView == null) {
                holder = new HotSearchHolder();
                convertView = mInflater.inflate(R.layout.hotsearch_grid_item, null);
                holder.hotSearch = (TextView) convertView.findViewById(R.id.tv_item);
                convertView.setTag(holder);
            } else {
                holder = (HotSearchHolder) convertView.getTag();
            }
            holder.hotSearch.setText(hotSearchStoreInfo.name);
            return convertView;
        }
    }
}
