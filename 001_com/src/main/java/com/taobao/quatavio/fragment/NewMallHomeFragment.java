/*
 * Shows one mall's home page as a pull-to-refresh list whose adapter combines mall detail, in-mall
 * activity and "guess" recommendation data. queryMallDetail starts a detail query whose reply
 * reaches detailBusinessCallBack through detailHandler. On success the adapter and top bar are
 * rebound, then the activity query, the guess query and the mall dialog start. Guess replies come
 * back through guessView, which switches load-more on or off. hasSuccessGetData, shared by these
 * paths, chooses between the error view and a toast and controls the floating top bar. Event-bus
 * onEvent methods forward scan, search and city actions, and reload the detail when a gift or
 * membership event matches mallId.
 */
package com.taobao.quatavio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.adapter.NewMallPoiAdapter;
import com.taobao.quatavio.business.QueryGuessService;
import com.taobao.quatavio.business.QueryNewMallDetailBusiness;
import com.taobao.quatavio.business.datamanager.GetPoiActivityInfoService;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.shoppingstreets.business.datatype.MallDetailParam;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.shoppingstreets.eventbus.BackgroundToForgroundEvent;
import com.taobao.quatavio.eventbus.GetGiftSuccessEvent;
import com.taobao.quatavio.eventbus.MallDismissProgressEvent;
import com.taobao.quatavio.eventbus.MallPoiOnScanEvent;
import com.taobao.quatavio.eventbus.MallPoiOnSearchEvent;
import com.taobao.quatavio.eventbus.MallPoiSelectCityEvent;
import com.taobao.quatavio.eventbus.MallShowProgressEvent;
import com.taobao.quatavio.eventbus.MemberOpenSuccessEvent;
import com.taobao.quatavio.helper.MallNewTopbarHelper;
import com.taobao.quatavio.manager.MallDialogManager;
import com.taobao.quatavio.manager.NearDialogManager;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.presenter.MallGuessPresenter;
import com.taobao.quatavio.presenter.MallGuessPresenterImpl;
import com.taobao.quatavio.presenter.MallGuessView;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.MiaoScan;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.component.SafeHandler;
import com.taobao.quatavio.utils.component.SafeHandlerCallBack;
import com.taobao.quatavio.view.CommonStatusView;
import com.taobao.quatavio.view.MallRefreshHeader;
import com.taobao.quatavio.view.WhiteToolBar;

import java.util.Random;

public class NewMallHomeFragment extends MallParentFragment {
    public boolean loadDataSuccess = false;
    /**
     * Kept across onCreateView calls, so the inflated tree and its adapter survive view recreation
     * instead of being rebuilt.
     */
    public View mRootView;

    // top bar
    public WhiteToolBar outerToolBar;
    /**
     * Back-to-top button. It is visible while the first visible list position is 3 or more, and a
     * tap jumps the list to position 1.
     */
    public ImageView guessTopView;
    public CommonStatusView statusView;
    public MallRefreshHeader refresHeader;
    //top bar

    public SmartRefreshLayout pullToRefreshListView;
    public ListView listView;
    public NewMallPoiAdapter poiAdapter;
    /**
     * Last detail response, stored on both success and failure messages. It is read by the top
     * bar, the refresh hint text and the mall dialog manager.
     */
    public MallDetailResult2 mallDetailResult;
    public MallDialogManager mallDialogManager;
    public NearDialogManager nearDialogManager;

    public static final String TAG = "NewMallHome";
    /**
     * Built-in hint texts for the refresh header, used when the mall response has no wishes. One
     * entry is picked at random on each refresh.
     */
    public static final int[] refreshHintTextArray ={
            R.string.pull_refresh_0,
            R.string.pull_refresh_1,
            R.string.pull_refresh_2,
            R.string.pull_refresh_3,
            R.string.pull_refresh_4,
            R.string.pull_refresh_5,
            R.string.pull_refresh_6,
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 10001 is handled. It returns early when there is no intent or the
        // scanned code string is empty, and otherwise passes the scan result to MiaoScan with the
        // host activity.
        if(requestCode == 10001){
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            ScanResultInfo scanResultInfo = (ScanResultInfo) bundle.getSerializable("scan_result");
            if (TextUtils.isEmpty(scanResultInfo.codeString)) {
                return;
            }
            MiaoScan miaoScan = new MiaoScan();
            miaoScan.scanResult(mActivity, scanResultInfo);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance here, unlike mallDialogManager, which is rebuilt on
        // every onCreateView.
        nearDialogManager = new NearDialogManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.logD("switchFragment", "NewMallHomeFragment onCreateView : ");
        super.onCreateView(inflater, container, savedInstanceState);
        // Views are inflated and wired only on the first call. Later calls reuse the same tree and
        // listeners.
        if (mRootView == null) {
            mRootView = mLayoutInflater.inflate(R.layout.fragment_new_mall_home, container, false);
            initView();
        }

        // hasChanged is inherited. When it is set, the detail is reloaded each time the view is
        // created.
        if (hasChanged) {
            queryMallDetail();
        }

        // A cached root may still be attached to the container of the previous view. Android
        // throws if a view that already has a parent is added again, so it is detached first.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = new View(mActivity);
        }
        // Rebuilt on each view creation with the current mallId, but only when the host is
        // MainActivity.
        if (getActivity() instanceof MainActivity) {
            mallDialogManager = new MallDialogManager((MainActivity) getActivity(), this, mallId);
        }
        return mRootView;
    }

    // view 初始化list
    private void initView() {
        pullToRefreshListView = (SmartRefreshLayout) mRootView.findViewById(R.id.home_refresh_root);
        listView = (ListView) mRootView.findViewById(R.id.home_refresh_list);
        refresHeader = (MallRefreshHeader) mRootView.findViewById(R.id.v_refreshHeader);
        statusView = (CommonStatusView) mRootView.findViewById(R.id.v_error);
        guessTopView = (ImageView)mRootView.findViewById(R.id.ic_guesss_top);
        // Retry on the error view reruns the whole detail query, including the progress dialog.
        statusView.setListener(new CommonStatusView.StatusListener() {
            @Override
            public void retry() {
                queryMallDetail();
            }
        });
        listView.setDivider(null);
        listView.setDividerHeight(0);

        setListViewScrollListener();

        poiAdapter = new NewMallPoiAdapter(mActivity,this,mallId);
        listView.setAdapter(poiAdapter);
        // The top bar and refresh listener are set up only while the fragment is attached.
        // setRefreshHeaderTint needs resources for getString.
        if(isAdded()){
            initTopbar();
            initRefresh();
        }
    }
    // topbar
    private void initTopbar() {
        outerToolBar = (WhiteToolBar)mRootView.findViewById(R.id.top_bar_outer);
        MallNewTopbarHelper.initTopbar(outerToolBar);
    }

    private void initRefresh() {
        setRefreshHeaderTint();
        // Of all the listener callbacks, only onHeaderMoving, onLoadMore and onRefresh do any
        // work.
        pullToRefreshListView.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // When the header is fully retracted (percent 0), a new hint text is chosen 300 ms
                // later on the inherited handler, so the next pull can show a different text.
                if(percent == 0){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setRefreshHeaderTint();
                        }
                    },300);
                }
            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Pulling up appends the next batch of guess items through the presenter.
                queryMoreGuess();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads the whole page. On success this also restarts the guess
                // list through refreshGetDataSuccess.
                queryMallDetail();
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }
        });
    }

    /**
     * Receives replies from QueryNewMallDetailBusiness. Only what == 61012 counts as success: it
     * stores the result and copies the nested poiInfo into the inherited mallInfo. Any other what,
     * including 61013, takes the failure path.
     */
    public SafeHandlerCallBack detailBusinessCallBack = new SafeHandlerCallBack() {
        @Override
        public void handleMessage(Message msg) {
            boolean isSuccess = false;
            switch (msg.what) {
                case 61012:
                    mallDetailResult = (MallDetailResult2) msg.obj;
                    if (mallDetailResult != null && mallDetailResult.poiInfo != null) {
                        mallInfo = mallDetailResult.poiInfo.poiInfo;
                    }
                    loadDataSuccess = true;
                    isSuccess = true;
                    break;
                case 61013:
                    mallDetailResult = (MallDetailResult2) msg.obj;
                    if (mallDetailResult != null) {
                        int errorCode = mallDetailResult.errCode;
                    }
                    break;
            }
            if(isSuccess) {
                refreshGetDataSuccess();
            }else{
                refreshGetDataFail();
            }
            // Both outcomes end the refresh animation and close the progress dialog that
            // queryMallDetail opened.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshListView.finishRefresh();
                    mActivity.dismissProgressDialog();
                }
            });
        }
    };

    public SafeHandler detailHandler = new SafeHandler(detailBusinessCallBack);
    public QueryNewMallDetailBusiness mQueryMallDetailBusiness;

    // 刷新商场详情数据
    private void queryMallDetail() {
        // The progress dialog opened here is closed only by detailBusinessCallBack.
        mActivity.showProgressDialog("");
        MallDetailParam param = new MallDetailParam();
        param.mallId = mallId;
        param.userId = PersonalModel.getInstance().getCurrentUserId();
        // Any earlier business instance is destroyed before a new one is made, so only the latest
        // query's instance is held.
        if (mQueryMallDetailBusiness != null) {
            mQueryMallDetailBusiness.destroy();
            mQueryMallDetailBusiness = null;
        }
        mQueryMallDetailBusiness = new QueryNewMallDetailBusiness(detailHandler, mActivity);
        mQueryMallDetailBusiness.query(param);
    }

    /**
     * Set on the first successful detail load and never cleared in this class. It turns later
     * failures into toasts and lets the floating top bar follow scrolling.
     */
    public boolean hasSuccessGetData = false;
    //刷新详情数据成功
    private void refreshGetDataSuccess() {
        // The adapter is cleared first so a refresh replaces the content instead of appending to
        // it. The activity query, guess query and mall dialog then use the newly bound
        // mallDetailResult and mallId.
        poiAdapter.clear();
        hasSuccessGetData = true;
        MallNewTopbarHelper.bindTopbar(outerToolBar,mallDetailResult);
        statusView.setNomralStatus();
        poiAdapter.bind(mallDetailResult);
        queryPoiActivity();
        queryGuess();
        showMallDialog();
    }

    //刷新详情数据失败
    private void refreshGetDataFail() {
        // A failure after an earlier success keeps the shown content and only shows a toast.
        // Before any success, the error view with its retry button is shown instead.
        if(hasSuccessGetData){
            ViewUtil.showToast("数据获取失败，请稍后重试");
        }else{
            statusView.setErrorStaus();
        }
    }
    // 刷新猜你喜欢列表
    public MallGuessView guessView = new MallGuessView() {
        @Override
        public void finishLoadMore() {
            pullToRefreshListView.finishLoadMore();
        }

        @Override
        public void setPresenter(MallGuessPresenter presenter) {

        }

        @Override
        public void showProgress() {

        }

        @Override
        public void dismissProgress() {

        }

        @Override
        public void getListSuccess(QueryGuessService.QueryGuessResponse model) {
            refreshGuess(model);
        }

        @Override
        public void getListFail() {
            refreshGuessFail();
        }

        @Override
        public void netWorkError() {
            refreshGuessFail();
        }

        @Override
        public void refreshEmptyList() {
            refreshGuessFail();
        }

        @Override
        public void loadMoreListSuccess(QueryGuessService.QueryGuessResponse responseModel) {
            addGuess(responseModel);
        }

        @Override
        public void loadMoreListFail() {

        }



        @Override
        public void loadMoreEmpty() {
            setGuessNoMore();
        }
    };

    /**
     * Bound to guessView when the field is initialized. queryGuess asks for this mall's list with
     * a first argument of true, and queryMoreGuess asks the presenter for more.
     */
    public MallGuessPresenter guessPresenter = new MallGuessPresenterImpl(guessView);
    private void queryGuess() {
        guessPresenter.getGuessModels(true,mallId);
    }

    private void queryMoreGuess(){
        guessPresenter.loadMoreGuessModels();
    }

    // 猜你喜欢加载成功
    private void refreshGuess(QueryGuessService.QueryGuessResponse responseModel) {
        // Each guess helper pairs an adapter change with setting both load-more flags to the same
        // value, so auto and manual load-more are always enabled or disabled together.
        poiAdapter.bindGuess(responseModel);
        pullToRefreshListView.setEnableAutoLoadMore(true);
        pullToRefreshListView.setEnableLoadMore(true);
    }
    // 猜你喜欢加载失败
    private void refreshGuessFail() {
        poiAdapter.bindGuessEmpty();
        pullToRefreshListView.setEnableAutoLoadMore(false);
        pullToRefreshListView.setEnableLoadMore(false);
    }


    // 添加猜你喜欢列表[load more 调用]
    private void addGuess(QueryGuessService.QueryGuessResponse responseModel) {
        poiAdapter.addGuess(responseModel);
        pullToRefreshListView.setEnableAutoLoadMore(true);
        pullToRefreshListView.setEnableLoadMore(true);
    }
    // 加载不到最多的商品显示
    private void setGuessNoMore() {
        poiAdapter.setGuessNoMore();
        pullToRefreshListView.setEnableAutoLoadMore(false);
        pullToRefreshListView.setEnableLoadMore(false);
    }

    // 商场内活动
    private void queryPoiActivity() {
        // The activity response is bound only when it and its model are non-null. Network errors
        // are ignored, so the list simply shows no activity section.
        GetPoiActivityInfoService.getActivityInfo(PersonalModel.getInstance().getCurrentUserId(), mallId,  new CallBack(null) {
        @Override
        public void callBack(ResponseParameter responseParameter) {
            GetPoiActivityInfoService.GetPoiActivityInfoResponse response = (GetPoiActivityInfoService
                    .GetPoiActivityInfoResponse)responseParameter.getMtopBaseReturn().getData();
            if(response != null && response.model != null){
                refreshPoiActivity(response);
            }
        }
        @Override
        public void onNetWorkError(ResponseParameter responseParameter) {

        }
    });

}

    // 商场内活动展现
    private void refreshPoiActivity(GetPoiActivityInfoService.GetPoiActivityInfoResponse rsp) {
        // Adds the activity model to the same adapter that already holds the detail data.
        poiAdapter.bind(rsp.model);
    }


    // 下拉刷新
    private void setRefreshHeaderTint(){
        // Skipped when the fragment is detached, because getString needs an attached context. For
        // example, with 4 mall wishes, nextInt(4) picks an index from 0 to 3. With no wishes,
        // nextInt(7) picks one of the seven built-in strings.
        if(isAdded()) {
            Random rn = new Random();
            if(mallDetailResult != null && mallDetailResult.poiInfo != null  && mallDetailResult.poiInfo.poiInfo != null &&
                    mallDetailResult.poiInfo.poiInfo.wishes != null && mallDetailResult.poiInfo.poiInfo.wishes.size() > 0){
                int index = rn.nextInt(mallDetailResult.poiInfo.poiInfo.wishes.size());
                refresHeader.setTintText(mallDetailResult.poiInfo.poiInfo.wishes.get(index));
            }else{
                int index = rn.nextInt(refreshHintTextArray.length);
                refresHeader.setTintText(getString(refreshHintTextArray[index]));
            }
        }
    }

    private void setListViewScrollListener(){
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // NO-OP
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The first child's bottom is only logged. The floating top bar is re-checked on
                // every scroll callback that has a first child.
                View firstView = view.getChildAt(0);
                if(firstView != null) {
                    int top = firstView.getBottom();
                    LogUtil.logD(TAG, "pos :" + top);
                    //topBar
                    setOuterTopbar(view);
                }
                // Positions 0 to 2 hide the back-to-top button, and position 3 or more shows it.
                if(firstVisibleItem >= 3){
                    guessTopView.setVisibility(View.VISIBLE);
                }else{
                    guessTopView.setVisibility(View.GONE);
                }
            }
        });
        guessTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posted to the list so the jump runs after the current click is handled.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(1);
                    }
                });
            }
        });
    }

    // 顶部悬浮栏显隐
    private void setOuterTopbar(AbsListView view){
        if(isOuterWhiteBarShown(view)){
            outerToolBar.setVisibility(View.VISIBLE);
        }else{
            outerToolBar.setVisibility(View.GONE);
        }
    }

    /**
     * Before any successful load, the outer bar is always shown. After that, it checks the second
     * visible child. The bar is shown if that child is not a WhiteToolBar, or if it is one whose
     * bottom is less than its height, meaning it is partly scrolled off the top. For example, with
     * height 120 and bottom 80 the bar is shown, while with bottom 120 it is hidden. With no
     * second child, the bar is hidden.
     */
    private boolean isOuterWhiteBarShown(AbsListView view){
        if(!hasSuccessGetData){
            return true;
        }
        if(view != null){
            View child = view.getChildAt(1);
            if(child != null &&
                    (!(child instanceof WhiteToolBar)||(child.getBottom() < child.getHeight()))){
                return true;
            }
        }
        return false;
    }

    /**
     * True only after a successful load while MainActivity's current index is 0.
     */
    private boolean isLoadSuccessAndCurrentPage() {
        if (hasSuccessGetData && mActivity instanceof MainActivity && ((MainActivity) mActivity).getCurrentIndex() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        // The mall dialog is re-run on resume only when the fragment is visible and MainActivity's
        // current index is 1.
        if (!isHidden() && mActivity instanceof MainActivity && ((MainActivity) mActivity).getCurrentIndex() == 1) {
            showMallDialog();
        }
        super.onResume();
    }

    private void showMallDialog() {
        // The manager receives the manual-change flag and the latest detail result before
        // start(true). The result may still be null or a failure result.
        mallDialogManager.setManualChange(isManualChange());
        mallDialogManager.setResult(mallDetailResult);
        mallDialogManager.start(true);
    }

    private void showNearDialog() {
        // Runs after 1000 ms and re-checks the conditions at that moment. The near dialog is
        // checked only if the page is still loaded and current and no mall dialog is showing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLoadSuccessAndCurrentPage()&&!mallDialogManager.isDiaologShowing()) {
                    nearDialogManager.checkDialog((MainActivity)mActivity, NewMallHomeFragment.this, mallId);
                }
            }
        }, 1000);
    }

    public void onEvent(MallPoiOnScanEvent event) {
        onScan();
    }

    public void onEvent(MallPoiOnSearchEvent event) {
        onSearch();
    }

    public void onEvent(MallPoiSelectCityEvent event) {
        selectCity();
    }

    public void onEvent(BackgroundToForgroundEvent event) {
        // Reacts only when the event's contextName equals the host activity's simple class name.
        if (event.contextName.equals(mActivity.getClass().getSimpleName())) {
            showNearDialog();
        }
    }

    public void onEvent(MallShowProgressEvent event){
        mActivity.showProgressDialog("");
    }

    public void onEvent(MallDismissProgressEvent event){
        mActivity.dismissProgressDialog();
    }

    public void onEvent(GetGiftSuccessEvent event) {
        // Gift and membership events reload the detail only when they concern this fragment's
        // mall.
        if (event.mallId == mallId) {
            queryMallDetail();
        }
    }

    public void onEvent(MemberOpenSuccessEvent event) {
        if (event.mallId == mallId) {
            queryMallDetail();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the adapter and both dialog managers. Each is null-checked because
        // onCreateView, where two of them are created, may never have run.
        super.onDestroy();
        if(poiAdapter != null){
            poiAdapter.destroy();
        }
        if(mallDialogManager != null){
            mallDialogManager.destroy();
        }
        if(nearDialogManager != null){
            nearDialogManager.destroy();
        }
    }
}
