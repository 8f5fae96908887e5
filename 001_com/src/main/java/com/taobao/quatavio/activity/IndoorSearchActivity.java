/*
 * Lets the user find places inside one mall, either by tapping a facility category in a grid or by
 * typing keywords, and opens IndoorMapActivity with the chosen result. onCreate reads the ids and
 * floor from the launching Intent, creates an IndoorDataManagerEx and asks it for indoor data. The
 * category grid is built only when the manager's callback reports result 1; any other result
 * closes the screen. Keyword search asks the same manager, which returns its results directly, on
 * each focused edit or search-key press, and feeds them to IndoorSearchListAdapter. Both kinds of
 * pick send a tracking event through TBSUtil before starting the map screen.
 */
package com.taobao.quatavio.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.autonavi.indoor2d.sdk.binary.v3.ClassfyInfo;
import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.model.IndoorSearchResult;
import com.autonavi.indoor2d.sdk.util.IndoorUtility;
import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.IndoorDataManagerEx;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.IndoorEditText;
import com.taobao.quatavio.view.IndoorEditTextWatcherEventListener;
import com.taobao.quatavio.widget.IndoorSearchListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class IndoorSearchActivity extends ScrollActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Intent extra key for the mall's POI id. The id is passed to the data manager for loading and
     * searching, and is forwarded to IndoorMapActivity with every pick.
     */
    public static final String SEARCH_POIID = "SEARCH_POIID";

    /**
     * Numeric mall id from the launching Intent, 0 when absent. onResume treats 0 as unknown, and
     * the category lookup passes it as a string.
     */
    private long mallId;

    private GridView mGridView;

    private TextView mSearchText;

    private IndoorEditText mSearchEditText;

    private IndoorSearchListAdapter mListViewAdapter;

    private ImageButton mSearchClearBtn;

    private ListView mSearchListView;

    private String mPoiId;

    private IndoorDataManagerEx mIndoorDataManager;

    private ProgressDialog mLoadingDialog;

    private final static String TAG = "IndoorSearchActivity";

    private View tipView;

    /**
     * Floor handed in by the caller, 1 by default. A category pick forwards it unchanged, while a
     * shop pick sends the shop's own floor instead.
     */
    private int mCurrentFloor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indoor_search);
        initSearchTopBar();
        initSearchResultView();

        Intent intent = this.getIntent();
        mPoiId = intent.getStringExtra(SEARCH_POIID);
        mallId = intent.getLongExtra("INDOOR_ALI_MALL_ID", 0);
        mCurrentFloor = intent.getIntExtra("SEARCH_FLOOR", 1);

        mIndoorDataManager = IndoorDataManagerEx.CreateDataManager(mPoiId, mallId);
        // The callback is registered before requestIndoorData, so the load's start and end
        // notifications reach this screen.
        mIndoorDataManager.setMiaoIndoorDataCallback(new IndoorDataManagerEx.MiaoIndoorDataCallback() {

            @Override
            public void onStarting() {
                // The dialog cannot be cancelled, so it blocks the screen until onEnd dismisses
                // it.
                mLoadingDialog = ProgressDialog.show(IndoorSearchActivity.this, null, "正在加载搜索数据……");
                mLoadingDialog.setCancelable(false);
                mLoadingDialog.show();
            }

            @Override
            public void onEnd(int result) {
                // 1 means the indoor data was loaded successfully
                if (result == 1) {
                    initPublicView();
                    dismissLoadingDialog();
                } else {
                    hideInputMethod();
                    dismissLoadingDialog();
                    finish();
                }
            }
        });
        mIndoorDataManager.requestIndoorData(this, mPoiId);

        // In immersive mode the status_bar placeholder is shown and given the system status bar
        // height, so the layout starts below the bar.
        if (isImmersed()) {
            View view = findViewById(R.id.status_bar);
            view.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = UIUtils.getStatusBarHeight(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Page properties are sent only when at least one id is known. For example, an empty POI
        // id together with mallId 0 sends nothing.
        if (!TextUtils.isEmpty(mPoiId) || (mallId > 0)) {
            Properties properties = new Properties();
            properties.put("mallId", "" + mallId);
            properties.put("gaodeMallId", "" + mPoiId);
            TBSUtil.updatePageProperties(this, properties);
        }
    }

    private void dismissLoadingDialog(){
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Builds the facility-category grid from the current building's public categories. Each
     * category type is lower-cased and looked up as a drawable named indoor_<type>; for example,
     * type ATM needs indoor_atm, and a category with no such drawable is logged and left out. Each
     * row holds icon, name and type, but SimpleAdapter binds only icon and name. The type is read
     * back from the row when it is clicked.
     */
    private void initPublicView() {
        dismissLoadingDialog();
        mGridView = (GridView) findViewById(R.id.activity_indoor_search_gridview);
        IndoorBuilding building = mIndoorDataManager.getCurrentBuilding();
        // With no building loaded, the method returns without setting an adapter or changing the
        // grid's visibility.
        if (building == null) {
            return;
        }

        List<ClassfyInfo> allPubCategory = building.mAllPubCategory;
        // A building with no public categories hides the grid entirely.
        if (allPubCategory == null || allPubCategory.size() <= 0) {
            mGridView.setVisibility(View.GONE);
            return;
        }

        List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < allPubCategory.size(); i++) {
            ClassfyInfo classfyInfo = allPubCategory.get(i);
            String type = classfyInfo.getClassfyType().toLowerCase();

            String name = classfyInfo.getClassfyName();
            int resId = this.getResources().getIdentifier("indoor_" + type,
                                                          "drawable",
                                                          getPackageName());
            if (resId <= 0) {
                Log.e(TAG, "Can't find resource for " + type);
                continue;
            }
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("icon", resId);
            map.put("name", name);
            map.put("type", type);
            data.add(map);
        }

        SimpleAdapter adapter = new SimpleAdapter(this,
                                                  data,
                                                  R.layout.indoor_search_action,
                                                  new String[]{"icon", "name"}, new int[]{R.id.indoor_search_action_imageview,
                R.id.indoor_search_action_textview});
        mGridView.setAdapter(adapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                MJLogUtil.logD(TAG, "time before startActivity:" + System.currentTimeMillis());
                @SuppressWarnings("unchecked")
                HashMap<String, Object> map = (HashMap<String, Object>) adapterView.getAdapter().getItem(position);
                MJLogUtil.logD(TAG, "time1:" + System.currentTimeMillis());
                // Tracking needs both type and name, but navigation below needs only the type, so
                // a row without a name still opens the map.
                if (map != null && map.get("type") != null && map.get("name") != null) {
                    Properties properties = new Properties();
                    properties.put("mallId", "" + mallId);
                    properties.put("gaodeMallId", "" + mPoiId);
                    properties.put("cateId", "" + map.get("type"));
                    properties.put("cateName", "" + map.get("name"));
                    sendUserTrack("FacilityNavSearch", properties);
                }
                if (map != null && map.get("type") != null) {
                    IndoorSearchResult result = new IndoorSearchResult();
                    MJLogUtil.logD(TAG, "time4:" + System.currentTimeMillis());
                    // Upper-casing reverses the lower-casing done when the row was built,
                    // restoring the key used by selectBySNDTType. isFromSearchPubBack true marks a
                    // category search; the shop-list path sets it false.
                    result.mSndtType = map.get("type").toString().toUpperCase();
                    result.isFromSearchPubBack = true;
                    MJLogUtil.logD(TAG, "time2:" + System.currentTimeMillis());
                    @SuppressWarnings("unchecked")
                    ArrayList<IndoorSearchResult> list = (ArrayList<IndoorSearchResult>) mIndoorDataManager.selectBySNDTType(String.valueOf(mallId),
                                                                                             result.mSndtType);
                    MJLogUtil.logD(TAG, "time3:" + System.currentTimeMillis());

                    // The map screen receives the category's matches, the search object built here
                    // and the floor the caller started from.
                    Intent intent = new Intent(IndoorSearchActivity.this, IndoorMapActivity.class);
                    intent.putExtra("SELECT_LIST", list);
                    intent.putExtra("SEARCH_OBJ", result);
                    intent.putExtra("INDOOR_GAODE_MALL_ID", mPoiId);
                    intent.putExtra("INDOOR_ALI_MALL_ID", mallId);
                    intent.putExtra("SEARCH_FLOOR", mCurrentFloor);
                    MJLogUtil.logD(TAG, "time when startActivity:" + System.currentTimeMillis());
                    startActivity(intent);
                    MJLogUtil.logD(TAG, "time after startActivity:" + System.currentTimeMillis());
                }

            }
        });
        mGridView.setVisibility(View.VISIBLE);

    }

    private void initSearchTopBar() {
        findViewById(R.id.indoor_search_category_btn_back).setOnClickListener(this);
    }

    private void initSearchResultView() {
        tipView = findViewById(R.id.indoor_search_category_tips);
        mSearchEditText = (IndoorEditText) findViewById(R.id.indoor_search_edittext);
        setEditTextEventListener();
        mSearchClearBtn = (ImageButton) findViewById(R.id.indoor_search_edittext_clear_btn);
        mSearchClearBtn.setOnClickListener(this);
        mSearchListView = (ListView) findViewById(R.id.indoor_search_result_list);
        mSearchListView.setOnTouchListener(this);

        mSearchListView.setOnItemClickListener(mSearchListItemClickListener);
        mListViewAdapter = new IndoorSearchListAdapter(IndoorSearchActivity.this, true);
        mSearchListView.setAdapter(mListViewAdapter);
    }

    /**
     * Opens the map on a single shop result. The item is marked as not a category search and its
     * own floor is sent, so the map shows the shop's floor rather than mCurrentFloor. The
     * ShopNavEnter event carries the shop's id, name and floor.
     */
    private AdapterView.OnItemClickListener mSearchListItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            IndoorSearchResult item = (IndoorSearchResult) parent.getAdapter().getItem(position);
            item.isFromSearchPubBack = false;
            Properties properties = new Properties();
            properties.put("gaodeMallId", mPoiId + "");
            properties.put("shopId", item.mFindId + "");
            properties.put("shopName", item.mName + "");
            properties.put("floorId", item.mFloor + "");
            sendUserTrack("ShopNavEnter", properties);
            Intent intent = new Intent(IndoorSearchActivity.this, IndoorMapActivity.class);
            intent.putExtra("INDOOR_ALI_MALL_ID", mallId);
            intent.putExtra("SEARCH_OBJ", item);
            intent.putExtra("INDOOR_GAODE_MALL_ID", mPoiId);
            intent.putExtra("SEARCH_FLOOR", item.mFloor);
            startActivity(intent);
        }
    };

    private void setEditTextEventListener() {
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v,
                                          int actionId,
                                          KeyEvent event) {
                // The search key queries only non-blank trimmed text and then hides the keyboard.
                // It returns true for the search action even on blank text, so that key is
                // consumed; other actions return false and fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(mSearchEditText.getText().toString().trim())) {
                        loadSearchListByKeywords(mSearchEditText.getText().toString().trim());
                        IndoorUtility.hideInputMethod(IndoorSearchActivity.this, v);
                    }
                    return true;
                }
                return false;
            }
        });
        mSearchEditText.setTextWatcherEventListener(new IndoorEditTextWatcherEventListener() {

            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(View v,
                                      CharSequence s,
                                      int start,
                                      int before,
                                      int count) {
                // Each edit made while the field has focus reruns the search on the trimmed text,
                // and blank text hides the list. Edits made while the field lacks focus change
                // nothing here.
                String keywords = s.toString().trim();
                if ("".equals(keywords)) {
                    if (mSearchEditText.isFocused()) {
                        mSearchListView.setVisibility(View.GONE);
                    }
                } else {
                    if (mSearchEditText.isFocused()) {
                        loadSearchListByKeywords(keywords);
                    }
                }
            }

            @Override
            public void beforeTextChanged(View v,
                                          CharSequence s,
                                          int start,
                                          int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(View v,
                                         Editable s) {
                // The clear button and the tips view swap visibility according to whether any text
                // remains. The check uses the untrimmed length, so a lone space still shows the
                // clear button.
                selectionStart = mSearchEditText.getSelectionStart();
                selectionEnd = mSearchEditText.getSelectionEnd();
                if (s.length() > 0) {
                    mSearchClearBtn.setVisibility(View.VISIBLE);
                    tipView.setVisibility(View.GONE);
                } else if (s.length() == 0) {
                    mSearchClearBtn.setVisibility(View.GONE);
                    tipView.setVisibility(View.VISIBLE);
                } else if (s.length() > 20) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    mSearchEditText.setText(s);
                    mSearchEditText.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * Searches the mall's POI id for the keywords. A null result leaves both the adapter and the
     * list as they were; an empty result updates the adapter but hides the list.
     */
    private void loadSearchListByKeywords(String keywords) {
        List<IndoorSearchResult> result = mIndoorDataManager.searchIndoorMap(mPoiId, keywords);
        if (result != null) {
            mListViewAdapter.notifyListByKeywords(keywords, result);
            if (result.size() == 0) {
                mSearchListView.setVisibility(View.GONE);
            } else {
                mSearchListView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The back button hides the keyboard before finishing. Clearing the field fires the text
        // watcher, which shows the tips and, if the field has focus, hides the list.
        if (v.getId() == R.id.indoor_search_category_btn_back) {
            hideInputMethod();
            finish();
        }
        else if (v.getId() == R.id.indoor_search_edittext_clear_btn) {
            mSearchEditText.setText("");
            mSearchClearBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v,
                           MotionEvent event) {
        // Touching the result list hides the keyboard on ACTION_DOWN. Returning false leaves the
        // touch to the list, so it can still scroll and handle item clicks.
        if (v.getId() == R.id.indoor_search_result_list) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                IndoorUtility.hideInputMethod(IndoorSearchActivity.this, v);
            }
        }
        return false;
    }

    /**
     * Makes the field focusable and focused, then posts a request to show the keyboard 100 ms
     * later on a Handler bound to the current thread's looper.
     */
    private void showSoftInput() {
        mSearchEditText.setFocusable(true);
        mSearchEditText.setFocusableInTouchMode(true);
        mSearchEditText.requestFocus();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mSearchEditText.getContext()
                                                                                      .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mSearchEditText, 0);
            }
        }, 100);
    }

    /**
     * Reports a control click for this page, using the given event name and properties.
     */
    private void sendUserTrack(String arg,
                               Properties properties) {
        TBSUtil.ctrlClicked(this, arg, properties);
    }

    /**
     * Hides the keyboard only when the input method is active and a view in this window has focus,
     * using that view's window token.
     */
    private void hideInputMethod() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = this.getCurrentFocus();
        if (inputMethodManager != null && inputMethodManager.isActive() && currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }
}
