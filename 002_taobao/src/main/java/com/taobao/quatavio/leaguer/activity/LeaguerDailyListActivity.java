/*
 * Shows daily rights in a two-column grid with a current section and a history section. onCreate
 * reads the mall id and an optional bind status from the intent. With a bind status it loads the
 * list at once. Without one it asks the presenter to check binding first, and
 * onCheckBindStatuSuccess stores the result before loading. updateListView builds the adapter with
 * both lists and the bind status, then appends the loaded entries.
 */
package com.taobao.quatavio.leaguer.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.quatavio.leaguer.R;
import com.taobao.shoppingstreets.leaguer.adapter.LeaguerAllDailyRecyclerAdapter;
import com.taobao.quatavio.leaguer.business.datamanager.AllDPlusRightsSnapshotsService;
import com.taobao.quatavio.leaguer.business.datamanager.RightsByCategoryService;
import com.taobao.quatavio.leaguer.nav.LeaguerNavUrls;
import com.taobao.quatavio.leaguer.presenter.LeaguerAllDailyPresenter;
import com.taobao.quatavio.leaguer.presenter.LeaguerAllDailyPresenterImpl;
import com.taobao.quatavio.leaguer.presenter.LeaguerAllDailyView;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LeaguerDailyListActivity extends ScrollActivity implements View.OnClickListener,LeaguerAllDailyView{
    
    private RecyclerView mRecycleView;

    private String title;
    protected long mallId;

    /**
     * The adapter and the item decoration share this list by reference. The history list below is
     * passed to the adapter the same way.
     */
    private List<RightsByCategoryService.DPlusRights> dataListCurrent = new ArrayList<RightsByCategoryService.DPlusRights>();

    private List<RightsByCategoryService.DPlusRights> dataListHistory = new ArrayList<RightsByCategoryService.DPlusRights>();

    private RecyclerView.Adapter adapter;

    private LeaguerAllDailyPresenter mPresenter;

    /**
     * -1 means the bind status is unknown, which makes onCreate check it before loading.
     */
    protected int bindStatus = -1;

    /**
     * With these values one request asks for page 1 with up to 100 entries. Nothing here changes
     * them.
     */
    protected int pageSize = 100;

    protected int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miaocard_all_suprize_list);
        LeaguerNavUrls.handleLeaguerAllDailyIntent(getIntent());
        handleIntent();
        initTopBar();
        initSuperizeList();
        setPresenter(new LeaguerAllDailyPresenterImpl(this));
        showProgressDialog("");
        if(bindStatus != -1){
            mPresenter.loadList(mallId,pageSize, pageNumber );
        }else{
            mPresenter.checkBindStatus(mallId);
        }
    }

    private void handleIntent() {
        Intent intent  = getIntent();
        title = "会员商城";
        mallId = intent.getLongExtra("mall_id_key", 0);
        // A missing extra gives -1, which leads to the bind-status check.
        bindStatus = intent.getIntExtra("bindStatus",-1);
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

        topBar.setTitle(title);
    }

    private void initSuperizeList() {
        mRecycleView = (RecyclerView) findViewById(R.id.recycler_view);
        // The decoration receives the current list itself, so it sees entries appended later.
        mRecycleView.addItemDecoration(new LeaguerAllDailyRecyclerAdapter.RightsItemDecoration(dataListCurrent));
        mRecycleView.setHasFixedSize(false);
        GridLayoutManager layoutManager = new GridLayoutManager(this,2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Positions 0, current+1 and current+history+2 span both columns, for example
                // section headers. With 3 current and 2 history entries, rows 0, 4 and 7 are full
                // width.
                if(( i == 0 ) || (i == dataListCurrent.size()+1) || (i == dataListCurrent.size()+1+dataListHistory.size()+1)){
                    return 2;
                }
                return 1;
            }
        });
        mRecycleView.setLayoutManager(layoutManager);
    }


    private void setupDailyCurrent(List<RightsByCategoryService.DPlusRights> rights) {
        if(rights!=null) {
            dataListCurrent.addAll(rights);
            // Runs only from updateListView, after the adapter has been set, so getAdapter returns
            // it.
            mRecycleView.getAdapter().notifyDataSetChanged();
        }
    }


    private void setupDailyHistroy(List<RightsByCategoryService.DPlusRights> rights) {
        if(rights!=null) {
            dataListHistory.addAll(rights);
            mRecycleView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void cancelProgress() {
        this.dismissProgressDialog();
    }

    @Override
    public void onCheckBindStatuSuccess(int status) {
        // The status is stored before loading so the adapter built in updateListView receives it.
        bindStatus = status;
        mPresenter.loadList(mallId,pageSize, pageNumber );
    }

    @Override
    public void updateListView(final AllDPlusRightsSnapshotsService.AllDPlusRightsSnapshotsData data) {
        dismissProgressDialog();
        // The adapter is created only once data arrives, so it gets the final bindStatus.
        adapter = new LeaguerAllDailyRecyclerAdapter(this,mallId,bindStatus,dataListCurrent,dataListHistory,mRecycleView);
        mRecycleView.setAdapter(adapter);
        // Each call appends to the shared lists and notifies the adapter. Null sections are
        // skipped.
        setupDailyHistroy(data.model.history);
        setupDailyCurrent(data.model.current);
    }

    @Override
    public void setPresenter(LeaguerAllDailyPresenter presenter) {
        this.mPresenter = presenter;
    }
}
