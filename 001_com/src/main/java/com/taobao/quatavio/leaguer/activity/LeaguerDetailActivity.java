/*
 * Shows a mall membership card screen. It reads the mall and city from the launching intent,
 * falling back to the last visited mall and the last selected city, then shows a progress dialog
 * and asks the presenter to check the binding for that mall. The presenter answers through the
 * view methods: setMainContent swaps in a new card fragment carrying the current mall, city and
 * flags, and showEmptyView reveals a tap-to-retry view. Later changes reload through the same
 * presenter.checkBinded(mallId) call, so mallId is the state these paths share: a mall picked
 * through a new intent, a return from a bind flow, or a card event.
 */
package com.taobao.quatavio.leaguer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.taobao.android.modular.MLog;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.quatavio.eventbus.CardPaySucessEvent;
import com.taobao.quatavio.eventbus.MemberOpenSuccessEvent;
import com.taobao.quatavio.fragment.BaseContainerFragment;
import com.taobao.quatavio.leaguer.eventbus.ActiviteCardSuccessEvent;
import com.taobao.quatavio.leaguer.eventbus.ReturnCardEvent;
import com.taobao.quatavio.leaguer.fragment.LeaguerBindedFragmentV1_1;
import com.taobao.quatavio.leaguer.fragment.LeaguerDialogFragment;
import com.taobao.quatavio.leaguer.fragment.LeaguerDialogFragment_;
import com.taobao.quatavio.leaguer.model.LeaguerMemberInfo;
import com.taobao.quatavio.leaguer.nav.LeaguerNavUrls;
import com.taobao.quatavio.leaguer.presenter.LeaguerDetailPresenter;
import com.taobao.quatavio.leaguer.presenter.LeaguerDetailPresenterImpl;
import com.taobao.quatavio.leaguer.presenter.LeaguerDetailView;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;

public class LeaguerDetailActivity extends ScrollActivity implements LeaguerDetailView {

    /**
     * Kept so a shown notice can be replaced by the next one, and so onDestroy can dismiss it if
     * it is still attached.
     */
    LeaguerDialogFragment dialogFragment;

    /**
     * Value of the request_flag extra that makes onNewIntent treat the new intent as a mall choice
     * and reload for the chosen mall.
     */
    public final static String RESULT_FLAG_CHOOSE_MALL="choose_mall";

    /**
     * Request codes whose results trigger a fresh binding check for the current mall in
     * onActivityResult.
     */
    public final static int RESULT_REQUESTCODE_BIND_ALIPAY=0x1102;
    public final static int RESULT_REQUESTCODE_BIND_YT_CARD=0x1103;
    public final static int RESULT_REQUESTCODE_BIND_365MEMBER=0x1104;

    private long mallId;
    private int scrollto;
    /**
     * True only until the first card fragment is built; setMainContent forwards it once and then
     * clears it.
     */
    private boolean needBind;
    /**
     * Null until the presenter first delivers content, and several reload paths skip their work
     * while it is null.
     */
    private BaseContainerFragment contentFragment;

    private View emptyView;
    private String cityCode;
    private boolean canChangeMall;

    private LeaguerDetailPresenter mPresenter;


    /**
     * Returns true only when info is non-null and its latestVersion flag is false, so a null info
     * counts as current. setMainContent passes the negation to the fragment as shouldCheckState.
     */
    private boolean checkState(LeaguerMemberInfo info){
        boolean isLowVersion=false;
        if (info!=null&&!info.latestVersion){
            isLowVersion=true;
        }
        if (isLowVersion){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            },400);
        }
        return isLowVersion;
    }

    /**
     * scrollto and needBind default to 0 and false. When the intent has no extras bundle, mallId
     * stays 0 and cityCode stays null. Without a mall_id_key extra the last visited mall is used,
     * so an intent carrying only cityCode opens the card for the mall the user last visited.
     */
    private void handleIntent(){
        scrollto=getIntent().getIntExtra("scrollto",0);
        needBind=getIntent().getBooleanExtra("needBind",false);
        if (getIntent()!=null&&getIntent().getExtras()!=null){
            Bundle bundle=getIntent().getExtras();
            canChangeMall=bundle.getBoolean("canChangeMall",false);
            if (bundle.containsKey("mall_id_key")) {
                mallId = bundle.getLong("mall_id_key", 0);
            }else {
                mallId= PersonalModel.getInstance().getLastVisitMallId();
            }
            if (bundle.containsKey("cityCode")){
                cityCode=bundle.getString("cityCode","");
            }else {
                // A failure to read the saved city is only logged, which leaves cityCode null.
                try {
                    cityCode= PersonalModel.getInstance().getLastSelectCityId();
                } catch (Exception e) {
                    MLog.e("error",e.getLocalizedMessage());
                }
            }
        }
    }

    private void initEmptyView(){
        emptyView=findViewById(R.id.empty_view);
        // Tapping the empty view retries the binding check for the same mall.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.checkBinded(mallId);
            }
        });
    }

    /**
     * Handles a mall choice delivered by onNewIntent and returns early until the first content has
     * arrived. cityCode is replaced even when no mall id is sent. A target_mall_id of "123" sets
     * mallId to 123 and reloads. A non-numeric value makes parseLong throw before the assignment,
     * so mallId keeps its old value and only a log entry is written.
     */
    private void refreshSelectMall(Intent intent){
        if (isFinishing()||contentFragment==null||mPresenter==null){
            return ;
        }
        cityCode=intent.getStringExtra("target_city");
        String targetMallId=intent.getStringExtra("target_mall_id");
        if (!TextUtils.isEmpty(targetMallId)){
            try {
                mallId=Long.parseLong(targetMallId);
                mPresenter.checkBinded(mallId);
            } catch (Exception e) {
                MLog.e("error",e.getLocalizedMessage());
            }
        }

    }

    private void showNotice(String content,String buttontxt){
        if (dialogFragment!=null){
            dialogFragment.dismiss();
            dialogFragment=null;
        }
        dialogFragment= LeaguerDialogFragment_.builder().build().setPicUrl(buttontxt).setContent(content).setBtnText("马上更新").setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        }).setCallBack(new LeaguerDialogFragment.CallBack() {
            @Override
            public void doConfirm() {
                NavUtil.startWithUrl(LeaguerDetailActivity.this,"miaojie://setting?action=update");
                finish();
            }
        });
        dialogFragment.show(getSupportFragmentManager());
    }

    @Override
    public String getUTPageName() {
        return "Page_MbrCard";
    }


    /************************************LeaguerDetailView method start************************************/
    @Override
    public void setMainContent(boolean mall, LeaguerMemberInfo info) {
        if (getSupportFragmentManager().isStateSaved()||isFinishing()){
            // already saved state, fragment will lost when call commit.
            return;
        }
        dismissProgressDialog();
        // The fragment replaces whatever is in fragment_container, so each reload shows only the
        // latest content.
        contentFragment= new LeaguerBindedFragmentV1_1();
        // Computed before the bundle because the fragment receives its inverse: a card flagged as
        // not latestVersion yields shouldCheckState=false.
        boolean checkState=checkState(info);
        Bundle bundle=new Bundle();
        // The card fragment reads the card as a MemberInfo.
        bundle.putSerializable("cardInfo",info.getMemberInfo());
        bundle.putBoolean("shouldCheckState",!checkState);
        bundle.putLong("mall_id_key",mallId);
        bundle.putInt("scrollto",scrollto);
        bundle.putBoolean("needBind",needBind);
        bundle.putBoolean("canChangeMall",canChangeMall);
        bundle.putString("cityCode",cityCode);
        // Cleared after being copied, so fragments built by later reloads no longer carry the bind
        // request.
        needBind=false;
        contentFragment.setArguments(bundle);
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container,contentFragment);
        transaction.commit();

        // Page analytics record the mall and whether the card is opened and bound, all as strings;
        // for example, mallId 42 becomes "42".
        Properties properties=new Properties();
        properties.put("mallId",""+mallId);
        properties.put("opened",""+info.member);
        properties.put("binded",""+info.binding);
        TBSUtil.updatePageProperties(thisActivity,properties);

    }

    @Override
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void cancelProgress() {
        dismissProgressDialog();
    }

    @Override
    public void setPresenter(LeaguerDetailPresenter presenter) {
        mPresenter=presenter;
    }
    /************************************LeaguerDetailView method end************************************/

    /************************************Activity lifecycle start************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on the raw intent before handleIntent reads its extras.
        LeaguerNavUrls.handleLeaguerDetailIntent(getIntent());
        setContentView(R.layout.leaguer_activity_detail);
        handleIntent();
        initEmptyView();
        // The presenter must exist before the first checkBinded call below. The progress dialog
        // opened next is closed by setMainContent or cancelProgress.
        setPresenter(new LeaguerDetailPresenterImpl(this));
        showProgressDialog("");
        mPresenter.checkBinded(mallId);
        //解决会员卡页面截屏问题
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Properties properties=new Properties();
        TBSUtil.updatePageProperties(thisActivity,properties);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MJLogUtil.logD("ScreenTes","onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialogFragment!=null&&dialogFragment.isAdded()){
            dialogFragment.dismiss();
        }
    }



    @Override
    protected void onStop() {
        super.onStop();
        MJLogUtil.logD("ScreenTes","onStop");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, including the one passed to refreshSelectMall,
        // return the new intent instead of the launch one.
        setIntent(intent);
        LeaguerNavUrls.handleLeaguerDetailIntent(getIntent());
        if (getIntent()!=null){
            // Only scrollto is refreshed here. needBind, canChangeMall and the mall keep their
            // launch values unless a mall choice follows.
            scrollto=getIntent().getIntExtra("scrollto",0);
            if (RESULT_FLAG_CHOOSE_MALL.equals(getIntent().getStringExtra("request_flag"))){
                refreshSelectMall(getIntent());
            }
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11 closes this screen only when it comes back with result code 10; any other
        // result leaves it open.
        if (requestCode==11){
            if (resultCode==10){
                finish();
            }
        }else if (requestCode==RESULT_REQUESTCODE_BIND_ALIPAY){
            if (mPresenter!=null){
                mPresenter.checkBinded(mallId);
            }
        }else if (requestCode==RESULT_REQUESTCODE_BIND_YT_CARD){
            if (mPresenter!=null){
                mPresenter.checkBinded(mallId);
            }
        }else if (requestCode==RESULT_REQUESTCODE_BIND_365MEMBER){
            if (mPresenter!=null){
                mPresenter.checkBinded(mallId);
            }
        }
        // Every result is also passed to the current card fragment, after any reload request
        // above.
        if (contentFragment!=null){
            contentFragment.onActivityResult(requestCode,resultCode,data);
        }
    }
    /************************************Activity lifecycle end************************************/

    /************************************Event bus start************************************/
    public void onEventMainThread(CardPaySucessEvent event) {
        MJLogUtil.logD("onEventMainThread " + event.cardNo);
        if(isFinishing()){
            return;
        }
        if(contentFragment != null){
            mPresenter.checkBinded(mallId);
        }
    }
    /**
     * Reloads only when the returned card belongs to the mall now shown; events for other malls
     * are ignored.
     */
    public void onEventMainThread(ReturnCardEvent event) {
        MJLogUtil.logD("onEventMainThread ReturnCardEvent " + event.mallId);
        if(isFinishing()){
            return;
        }
        if(event.mallId == mallId && contentFragment != null){
            mPresenter.checkBinded(mallId);
        }
    }
    public void onEventMainThread(ActiviteCardSuccessEvent event) {
        MJLogUtil.logD("onEventMainThread ActiviteCardSuccessEvent" + event.mallId);
        if(isFinishing()){
            return;
        }
        if(event.mallId == mallId && contentFragment != null){
            mPresenter.checkBinded(mallId);
        }
    }

    /**
     * Applies the same mall check as the activation handler, here for a newly opened membership.
     */
    public void onEventMainThread(MemberOpenSuccessEvent event) {
        MJLogUtil.logD("onEventMainThread ActiviteCardSuccessEvent" + event.mallId);
        if(isFinishing()){
            return;
        }
        if(event.mallId == mallId && contentFragment != null){
            mPresenter.checkBinded(mallId);
        }
    }
    /************************************Event bus end************************************/

}
