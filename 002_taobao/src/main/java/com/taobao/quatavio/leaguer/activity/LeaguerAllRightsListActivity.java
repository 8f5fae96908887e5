/*
 * Shows membership card levels as a horizontal tab strip, with a list of rights for the selected
 * level and a bottom button whose label and state depend on whether that level is owned. onCreate
 * reads the intent extras, builds the views and asks the presenter to load. The presenter answers
 * through updateListView or cancelProgress. updateListView fills the tab list, picks a default tab
 * and selects it after a short delay. onTabSelected stores the chosen level in displayRights,
 * refills the rights list and restyles the button. A button click then opens a card or pays for
 * the level through buyCardLevel. Receiving a CardPaySucessEvent closes the screen.
 */
package com.taobao.quatavio.leaguer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.quatavio.eventbus.CardPaySucessEvent;
import com.taobao.shoppingstreets.leaguer.AlipayHelper;
import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.leaguer.adapter.LeaguerLevelTabAdpater;
import com.taobao.quatavio.leaguer.adapter.LeaguerShopRightsListViewAdapter;
import com.taobao.quatavio.leaguer.business.datamanager.POIRightsService;
import com.taobao.quatavio.leaguer.nav.LeaguerNavUrls;
import com.taobao.quatavio.leaguer.presenter.LeaguerAllRightsPresenter;
import com.taobao.quatavio.leaguer.presenter.LeaguerAllRightsPresenterImpl;
import com.taobao.quatavio.leaguer.presenter.LeaguerAllRightsView;
import com.taobao.shoppingstreets.miaocard.activity.MiaoCardOpenActivity;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

public class LeaguerAllRightsListActivity extends ScrollActivity implements View.OnClickListener, LeaguerAllRightsView {

    private LeaguerShopRightsListViewAdapter mListViewAdapter;
    /**
     * The rights shown for the selected level. This list is shared by reference with
     * mListViewAdapter, so onTabSelected clears and refills it in place and then notifies the
     * adapter.
     */
    private ArrayList<POIRightsService.Rights> mListViewDataSet;

    /**
     * The level tabs. This list is shared with mLevelTabAdapter and replaced in place by
     * updateListView. hasOopened and getDefaultSelectionIndex scan it.
     */
    private ArrayList<POIRightsService.DisplayRights> mLevelTabList = new ArrayList<POIRightsService.DisplayRights>();

    private LeaguerLevelTabAdpater mLevelTabAdapter;

    private RecyclerView mLevelTabRecyclerView;

    private Button mBindBtn3;

    private AlipayHelper alipayHelper;

    private LeaguerAllRightsPresenter mPresenter;

    private long mallId;

    private String title;

    private String mCardNo;

    private ListView listview;

    private long templateId;

    /**
     * The level behind the selected tab. It stays null until onTabSelected first runs, and onClick
     * ignores clicks while it is null.
     */
    private POIRightsService.DisplayRights displayRights;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leaguer_activity_allrights_list);
        LeaguerNavUrls.handleLeaguerAllRightsIntent(getIntent());
        handleIntent();
        setPresenter(new LeaguerAllRightsPresenterImpl(this));

        initTopBar();
        initTab();
        intListView();

        setPresenter(new LeaguerAllRightsPresenterImpl(this));
        // The dialog stays up until the presenter calls updateListView or cancelProgress, and both
        // of them dismiss it.
        this.showProgressDialog("");
        mPresenter.loadList(mallId,true,true);

    }

    /**
     * Missing extras leave mallId and templateId at 0 and mCardNo null. A templateId of 0 means no
     * tab was requested, and a null card number stops buyCardLevel from paying.
     */
    private void handleIntent() {
        Intent intent  = getIntent();
        mallId = intent.getLongExtra("mall_id_key", 0);
        mCardNo = intent.getStringExtra("card_no");
        templateId = intent.getLongExtra("templateId",0);
    }

    private void initTopBar() {
        topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setTopBarItemVisible(true,false,false,false,false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TBSUtil.ctrlClicked(thisActivity,"GoBack",new Properties());
                finish();
            }
        });
        // The title is a fixed string and is not read from the intent.
        title = "升级喵卡档位";
        topBar.setTitle(title);
    }


    private void initTab() {

        mLevelTabRecyclerView = (RecyclerView) findViewById(R.id.level_tab_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLevelTabRecyclerView.setLayoutManager(layoutManager);
        mLevelTabRecyclerView.setHasFixedSize(true);
        mLevelTabRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewPosition();
                // Zero offsets on every side add no spacing between tabs.
                outRect.set(0, 0, 0, 0);
            }
        });
        // The adapter holds mLevelTabList itself, so later in-place changes appear after
        // notifyDataSetChanged.
        mLevelTabAdapter = new LeaguerLevelTabAdpater(this, mLevelTabRecyclerView, mLevelTabList);
        mLevelTabRecyclerView.setAdapter(mLevelTabAdapter);


        mBindBtn3 = (Button) findViewById(R.id.binding_btn3);
        // The button stays disabled until a tab is selected, because onTabSelected enables it.
        mBindBtn3.setEnabled(false);
        mBindBtn3.setOnClickListener(this);
    }

    private void intListView() {
        mListViewDataSet = new ArrayList<POIRightsService.Rights>();
        mListViewAdapter = new LeaguerShopRightsListViewAdapter(this, mListViewDataSet,mallId);
        listview = (ListView) findViewById(R.id.advance_rights);
        listview.setAdapter(mListViewAdapter);
    }

    @Override
    public void cancelProgress() {
        this.dismissProgressDialog();
    }

    @Override
    public void updateListView(POIRightsService.POIRightsSnapshotsModel data) {
        dismissProgressDialog();
        // Only a non-empty list replaces the tabs. An empty or null list only shows a toast, and
        // the previous tabs and rights stay on screen.
        if(data.storeRightsInstancesDisplay!=null&&data.storeRightsInstancesDisplay.size()>0){
            mLevelTabList.clear();
            mLevelTabList.addAll(data.storeRightsInstancesDisplay);
            mLevelTabRecyclerView.getAdapter().notifyDataSetChanged();
            // Each tap goes to onTabSelected with the tapped view, so the centering uses that
            // view's real position and width.
            mLevelTabAdapter.seOnItemClickLinsenter(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    onTabSelected(i, view);
                }
            });
            final int defautSelection = getDefaultSelectionIndex(templateId);
            mLevelTabAdapter.setSelection(defautSelection);
            // The default tab is selected 100 ms later with no view. onTabSelected then estimates
            // its position from a 110dp tab width.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onTabSelected(defautSelection,null);
                }
            },100);

            if(mLevelTabAdapter.getItemCount() == 0) {
                mLevelTabRecyclerView.setVisibility(View.GONE);
            }
            mLevelTabRecyclerView.requestLayout();
        }else{
            ViewUtil.showToast("暂无数据");
        }
    }

    /**
     * Example: tabs with templateIds 11, 22 and 33 and a requested 33 give index 2. A requested 44
     * matches nothing and gives 0. A requested 0 with any owned level and at least two tabs gives
     * 1.
     */
    private int getDefaultSelectionIndex(long templateId) {
        // Without a requested template, an opened card preselects the second tab
        if(templateId == 0 && hasOopened() && mLevelTabList.size() > 1){
            return 1;
        }
        int selectedIndex = 0;
        for(int i=0;i<mLevelTabList.size();i++){
            if(mLevelTabList.get(i).templateId == templateId){
                selectedIndex = i;
                break;
            }
        }
        return selectedIndex;
    }

    @Override
    public void onClick(View view) {
        // Clicks made before any tab has been selected do nothing.
        if (view.getId() == R.id.binding_btn3 && displayRights != null) {
            buyCardLevel();
        }
    }

    /**
     * Does nothing without a selected level with a nonzero templateId. If no level is owned, it
     * opens the card-opening screen for this template. Otherwise, with a card number, it pays
     * through AlipayHelper, which is created once and reused.
     */
    private void buyCardLevel() {
        if (displayRights != null && displayRights.templateId != 0) {
            if(!hasOopened()) {
                Intent intent = new Intent();
                intent.setClass(thisActivity, MiaoCardOpenActivity.class);
                intent.putExtra("template_id",displayRights.templateId);
                intent.putExtra("template_text",displayRights.description);
                startActivity(intent);
            } else if (mCardNo != null) {
                if (alipayHelper == null) {
                    alipayHelper = new AlipayHelper(thisActivity, mCardNo, mallId);
                }
                alipayHelper.buyCardLevel(displayRights.templateId, mCardNo, displayRights.title);
            }
        }
    }

    /**
     * Counts a card as opened when any level has isOwer 1 (in use) or 2 (owned before). An empty
     * tab list gives false.
     */
    private boolean hasOopened() {
        boolean opened = false;
        for (int i = 0; i < mLevelTabList.size(); i++) {
            if (mLevelTabList.get(i).isOwer == 1||mLevelTabList.get(i).isOwer == 2) {
                opened = true;
                break;
            }
        }
        return opened;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper exists only if a payment was started, and it is released here.
        if (alipayHelper != null) {
            alipayHelper.onDestory();
        }

    }

    /**
     * Centers the selected tab, then shows its rights and updates the button. The scroll happens
     * even for an out-of-range position. Selection changes only for a valid index.
     */
    private void onTabSelected(int position, View view) {
        int screenW = (int) UIUtils.getScreenWidth(thisActivity);
        int offset = 0;
        if( view != null) {
            // Example: screen 1080px, tab 300px wide at left 900 gives (1080-300)/2-900 = -510.
            // smoothScrollBy(510) then moves the tab's center to the middle of the screen.
            offset = (screenW - view.getWidth()) / 2 - view.getLeft();
        } else {
            // Assumes each tab is 110dp wide. At 330px per tab, position 2 gives
            // (1080-330)/2-330*2 = -285, a scroll of 285px.
            offset = ((screenW - UIUtils.dip2px(this, 110)) / 2 - UIUtils.dip2px(this, 110) * position);
        }
        mLevelTabRecyclerView.smoothScrollBy(-offset, 0);

        if(position<0||position>=mLevelTabList.size()){
            return;
        }
        displayRights = mLevelTabList.get(position);
        mListViewDataSet.clear();
        if(displayRights.data!=null){
            mListViewDataSet.addAll(displayRights.data);
        }
        mListViewAdapter.notifyDataSetChanged();
        // The button is first reset to the buy state for every tab. The isOwer branches below then
        // override it for owned levels.
        mBindBtn3.setVisibility(View.VISIBLE);
        mBindBtn3.setText("立即尊享");
        mBindBtn3.setBackgroundResource(R.color.red);
        mBindBtn3.setTextColor(getResources().getColor(R.color.white));
        mBindBtn3.setEnabled(true);

        if (displayRights.isOwer == 1) {
            String str = "正在使用此档(有效期至"+displayRights.endTime+")";
            SpannableStringBuilder style= new SpannableStringBuilder(str);
            // The first six characters keep full size, and the rest, from the parenthesis and the
            // end time on, is drawn at 70%.
            style.setSpan(new RelativeSizeSpan(0.7f),6,str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mBindBtn3.setText(style);
            mBindBtn3.setBackgroundColor(getResources().getColor(R.color.white));
            mBindBtn3.setTextColor(Color.parseColor("#333333"));
            // The level in use cannot be bought again, so the button is only a label.
            mBindBtn3.setEnabled(false);
        }else if(displayRights.isOwer==2){
            // A previously owned level with status 1 can be renewed. Any other status shows the
            // button as disabled.
            if(displayRights.status == 1){
                mBindBtn3.setText("继续尊享");
                mBindBtn3.setBackgroundResource(R.color.red);
                mBindBtn3.setTextColor(getResources().getColor(R.color.white));
                mBindBtn3.setEnabled(true);
            }else{
                String str = "购买其他档位(档位已售罄)";
                SpannableStringBuilder style= new SpannableStringBuilder(str);
                style.setSpan(new RelativeSizeSpan(0.7f),6,str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mBindBtn3.setText(style);
                mBindBtn3.setBackgroundColor(Color.parseColor("#A6A6A6"));
                mBindBtn3.setTextColor(Color.parseColor("#333333"));
                mBindBtn3.setEnabled(false);
            }
        }
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        // These two properties are sent as constant strings, whatever the card state is.
        properties.put("opened", "true");
        properties.put("binded", "true");
        properties.put("level", "" + displayRights.title);
        TBSUtil.ctrlClicked(thisActivity, "TabStoredValueRightsLevel",properties);
    }


    @Override
    public void setPresenter(LeaguerAllRightsPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        TBSUtil.updatePageProperties(thisActivity, properties);
    }

    /**
     * Finishing on a successful card payment returns the user to the previous screen.
     */
    public void onEvent(CardPaySucessEvent event){
        finish();
    }
}
