/*
 * Shows a sectioned city list beside a letter slide bar and returns the city the user taps.
 * BaseCitySectionAdapter loads the data and reports its letters, which become the slide bar's
 * index. Touching a letter shows that letter in a centred popup and scrolls the list to the
 * adapter position of the matching section. Tapping a row that holds a SelectionCity puts the city
 * into a result Intent and closes the screen. The popup window is built on first use and reused
 * after that.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.BaseCitySectionAdapter;
import com.taobao.quatavio.business.datatype.SelectionCity;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.ui.view.refreshview.RefreshListView;
import com.taobao.quatavio.ui.view.widget.SlideBar;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class SelectCityActivity extends ScrollActivity {
    /**
     * Key under which the chosen SelectionCity is put, as a Serializable, into the result Intent.
     */
    public static final String SELECTED_CITY_INFO = "selected_city_info";
    /**
     * Passed to setResult in place of RESULT_OK, so a caller must match resultCode against this
     * value before it reads the city.
     */
    public static final int RESPONSE_CODE_CITY = 1002;
    private BaseCitySectionAdapter mAdapter;
    private  RefreshListView mCityListView;
    private SlideBar mCitySelectionIdxLayout;
    /**
     * Built on the first letter touch and kept for reuse; mPopupRootView and mPopupIndexView are
     * only assigned at that point.
     */
    private PopupWindow mPopupWindow = null;

    private TextView mPopupIndexView;
    private View mPopupRootView;

    private TopBar topBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        initActivity();
    }

    private void initActivity(){
        mAdapter = new BaseCitySectionAdapter(this);
        mAdapter.initData();

        topBar = (TopBar) findViewById(R.id.city_topbar);
        topBar.setTopBarItemVisible(true,false,false,false,false);
        topBar.setTitle("城市列表");
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(SelectCityActivity.this,"GoBack",new Properties());
                finish();
            }
        });
        mCityListView = (RefreshListView)findViewById(R.id.citylist);
        mCitySelectionIdxLayout=(SlideBar)findViewById(R.id.city_selection_idx_ll);

        // The letters the adapter reports after loading become the slide bar's index, so the bar
        // lists the letters the adapter supplies.
        mAdapter.setOnDataLoadedListener(new BaseCitySectionAdapter.OnDataLoadedListener(){
            @Override
            public void onDataLoaded(List<String> alphas) {
                mCitySelectionIdxLayout.setLetterList(alphas);
            }
        });
        mCitySelectionIdxLayout.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner(){
            @Override
            public void onTouchLetterChange(MotionEvent event, int section, String alpha) {
                handlePopupWindow(alpha);
                // The popup is updated for every touch, but a negative section gets no scroll;
                // otherwise the list jumps to the adapter position of that section.
                if(section >= 0){
                    mCityListView.setSelection(mAdapter.getPosition(section));
                }
            }
        });
        mCityListView.setAdapter(mAdapter);

        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A row is handled only when it is a FrameLayout whose first child carries a
                // BaseCitySectionAdapter.ViewHold tag whose item is a SelectionCity; a row that
                // fails any of these checks is ignored.
                if(view!=null && view instanceof FrameLayout && ((FrameLayout)view).getChildCount()>0){
                    View childView = ((FrameLayout)view).getChildAt(0);
                    Object tagHold=childView.getTag();
                    if(tagHold!=null && tagHold instanceof BaseCitySectionAdapter.ViewHold){
                        Object objectSelected=((BaseCitySectionAdapter.ViewHold)tagHold).mItemObject;
                        if(objectSelected instanceof SelectionCity){
                            SelectionCity city=(SelectionCity)objectSelected;
                            handleOnItemClick(city);
                        }
                    }
                }
            }
        });
    }

    /**
     * Hands the tapped city back to the caller through the result Intent and closes the screen;
     * nothing is stored here.
     */
    private void handleOnItemClick(SelectionCity city){
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putSerializable(SELECTED_CITY_INFO, city);
        intent.putExtras(bundle);
        setResult(RESPONSE_CODE_CITY, intent);
        finish();//返回去
    }

    private void handlePopupWindow(String text){
        if(mPopupWindow==null){
            mPopupRootView =LayoutInflater.from(this).inflate(R.layout.city_selection_popup_hint_view, null);
            mPopupIndexView =(TextView)mPopupRootView.findViewById(R.id.trip_popup_hint);
            mPopupWindow=new PopupWindow(mPopupRootView,WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);

        }
        // A non-empty letter updates the text and shows the popup centred over the list only if it
        // is not already showing, so dragging across letters reuses one window; an empty or null
        // letter hides it.
        if(!TextUtils.isEmpty(text)){
            mPopupIndexView.setText(text);
            if(!mPopupWindow.isShowing()){
                mPopupWindow.showAtLocation(mCityListView, Gravity.CENTER, 0, 0);
            }
        }else{
            mPopupWindow.dismiss();
        }
    }

}
