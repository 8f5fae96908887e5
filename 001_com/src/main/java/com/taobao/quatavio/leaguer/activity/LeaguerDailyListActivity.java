/*
 * Shows one mall's current and past rights as a two-column grid under section headers. onCreate
 * reads the mall id and bind status from the intent, builds the top bar and the grid, then creates
 * the presenter. If the bind status is unknown (-1), it asks the presenter to check it first, and
 * onCheckBindStatuSuccess starts the list load; otherwise the list is loaded at once.
 * updateListView attaches the adapter, then fills the two lists the adapter, span lookup and
 * decoration all read by reference, so their position math stays in step.
 */
package com.taobao.quatavio.leaguer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.shoppingstreets.leaguer.adapter.LeaguerAllDailyRecyclerAdapter;
import com.taobao.quatavio.leaguer.business.datamanager.AllDPlusRightsSnapshotsService;
import com.taobao.quatavio.leaguer.business.datamanager.RightsByCategoryService;
import com.taobao.quatavio.leaguer.nav.LeaguerNavUrls;
import com.taobao.quatavio.leaguer.presenter.LeaguerAllDailyPresenter;
import com.taobao.quatavio.leaguer.presenter.LeaguerAllDailyPresenterImpl;
import com.taobao.quatavio.leaguer.presenter.LeaguerAllDailyView;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LeaguerDailyListActivity extends ScrollActivity implements View.OnClickListener,LeaguerAllDailyView {

    private RecyclerView.Adapter adapter;

    /**
     * These list objects are handed to the adapter and the item decoration and are only appended
     * to, never reassigned, so additions made here are seen by both.
     */
    private List<RightsByCategoryService.DPlusRights> dataListCurrent = new ArrayList<>();
    private List<RightsByCategoryService.DPlusRights> dataListHistory = new ArrayList<>();
    private RecyclerView mRecycleView ;

    private String title;
    protected long mallId;
    protected int bindStatus=-1;// -1 未知，需要先查询开通状态；0 未开通
    /**
     * Only one page of up to 100 rights is requested; nothing here advances pageNumber.
     */
    protected int pageSize = 100;
    protected int pageNumber = 1;
    private LeaguerAllDailyPresenter mPresenter;
    private BaseTopBarBusiness tBarBusiness;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miaocard_all_suprize_list);
        // Runs before handleIntent reads the extras, so handleIntent sees the intent after this
        // call.
        LeaguerNavUrls.handleLeaguerAllDailyIntent(getIntent());
        handleIntent();
        initTopBar();
        initSuperizeList();

        // The presenter has to be set before the branch below, which calls it.
        setPresenter(new LeaguerAllDailyPresenterImpl(this));
        // Dismissed by cancelProgress or when updateListView receives data.
        showProgressDialog("");

        // bindStatus stays -1 when the intent carries no bindStatus extra, which sends the flow
        // through the status check first.
        if(bindStatus != -1){
            mPresenter.loadList(mallId,pageSize,pageNumber);
        }else {
            mPresenter.checkBindStatus(mallId);
        }

    }

    private void handleIntent(){
        Intent intent = getIntent();
        title = "会员商城";
        // A missing mall id extra becomes 0 and is still passed to the presenter.
        mallId = intent.getLongExtra("mall_id_key",0);
        bindStatus = intent.getIntExtra("bindStatus",-1);
    }

    private void initTopBar(){
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        // The back button logs a "GoBack" click before closing the screen.
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(thisActivity, "GoBack", new Properties());
                finish();
            }
        });
        tBarBusiness.setTitle(title);
    }
    private void initSuperizeList() {
        mRecycleView = (RecyclerView) findViewById(R.id.recycler_view);
        // The decoration gets the same current list, so its column math follows later appends.
        mRecycleView.addItemDecoration(new LeaguerAllDailyRecyclerAdapter.RightsItemDecoration(dataListCurrent));
        mRecycleView.setHasFixedSize(false);
        GridLayoutManager layoutmanager = new GridLayoutManager(this, 2);
        layoutmanager.setOrientation(GridLayoutManager.VERTICAL);
        // Full-width rows are the headers at 0, current+1 and current+history+2; for example, 3
        // current and 2 history give headers at 0, 4 and 7, while rows 1-3 and 5-6 take one column
        // each.
        layoutmanager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //position  0,current+1,current+histroy+2 是显示头 其他为显示卡券
                if (position == 0 || (position == dataListCurrent.size() + 1) || (position == dataListCurrent.size() + 1 + dataListHistory.size() + 1)) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });

        mRecycleView.setLayoutManager(layoutmanager);

    }


    /**
     * Needs the adapter already set on mRecyclerView, which updateListView does before calling
     * this; a null list is ignored.
     */
    private void setupDailyCurrent(List<RightsByCategoryService.DPlusRights> current){
        if(current != null){
            dataListCurrent.addAll(current);
            mRecycleView.getAdapter().notifyDataSetChanged();
        }
    }
    private void setupDailyHistroy(List<RightsByCategoryService.DPlusRights> histroy){
        if(histroy != null){
            dataListHistory.addAll(histroy);
            mRecycleView.getAdapter().notifyDataSetChanged();
        }
    }


    @Override
    public void cancelProgress() {
        dismissProgressDialog();
    }

    @Override
    public void onCheckBindStatuSuccess(int code) {
        bindStatus = code;
        mPresenter.loadList(mallId,pageSize,pageNumber);
    }


    @Override
    public void updateListView(AllDPlusRightsSnapshotsService.AllDPlusRightsSnapshotsData data) {
        dismissProgressDialog();
        // A new adapter is built on each update and captures the bindStatus value held at this
        // moment.
        adapter = new LeaguerAllDailyRecyclerAdapter(this,mallId,bindStatus,dataListCurrent, dataListHistory, mRecycleView);
        mRecycleView.setAdapter(adapter);
        // History is appended before current, and each append refreshes the whole grid; data.model
        // must be non-null here.
        setupDailyHistroy(data.model.history);
        setupDailyCurrent(data.model.current);
    }

    @Override
    public void setPresenter(LeaguerAllDailyPresenter presenter) {
        mPresenter = presenter;
    }
}
