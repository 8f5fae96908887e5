/*
 * Shows one mall's member-card detail page by handing the server's binding state to a content
 * fragment. onCreate reads the mall id, scroll target and bind flag from the intent, creates the
 * presenter, shows a progress dialog and asks the presenter to check binding. The presenter
 * answers through setMainContent, which builds a new fragment from the MemberInfo and these
 * values, or through showEmptyView or cancelProgress. The onEventMainThread handlers for card
 * activation, member opening, bind-card opening, charge, payment and card return ask for the same
 * check again once a fragment is shown, so the page is rebuilt after those actions.
 */
package com.taobao.shoppingstreets.leaguer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.quatavio.business.datatype.MemberInfo;
import com.taobao.quatavio.eventbus.CardPaySucessEvent;
import com.taobao.quatavio.eventbus.MemberOpenSuccessEvent;
import com.taobao.shoppingstreets.eventbus.SuccesOpenBindCardEvent;
import com.taobao.quatavio.fragment.BaseContainerFragment;
import com.taobao.shoppingstreets.leaguer.R;
import com.taobao.quatavio.leaguer.eventbus.ActiviteCardSuccessEvent;
import com.taobao.quatavio.leaguer.eventbus.ReturnCardEvent;
import com.taobao.quatavio.leaguer.fragment.LeaguerBindedFragmentV1_1;
import com.taobao.quatavio.leaguer.fragment.LeaguerDialogFragment;
import com.taobao.quatavio.leaguer.fragment.LeaguerDialogFragment_;
import com.taobao.quatavio.leaguer.nav.LeaguerNavUrls;
import com.taobao.quatavio.leaguer.presenter.LeaguerDetailPresenter;
import com.taobao.quatavio.leaguer.presenter.LeaguerDetailPresenterImpl;
import com.taobao.quatavio.leaguer.presenter.LeaguerDetailView;
import com.taobao.shoppingstreets.miaocard.eventbus.ChargeSuccessEvent;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;

public class LeaguerDetailActivity extends ScrollActivity implements LeaguerDetailView{
    private String cardNo;
    /**
     * Null until the first setMainContent; the event handlers use it as the sign that the first
     * check has answered.
     */
    private BaseContainerFragment contentFragment;
    private NoticeDialog dialog;
    private LeaguerDetailPresenter mPresenter;

    private View emptyView;
    private long mallId;

    /**
     * Refreshed by onNewIntent, so the next rebuild passes the newer scroll target to its
     * fragment.
     */
    private int scrollto;
    /**
     * Passed to the first fragment built and then cleared, so rebuilds after events do not ask to
     * bind again.
     */
    private boolean needBind;

    @Override
    public void setPresenter(LeaguerDetailPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on the incoming intent before handleIntent reads its extras.
        LeaguerNavUrls.handleLeaguerDetailIntent(getIntent());
        setContentView(R.layout.leaguer_activity_detail);
        handleIntent();
        initEmptyView();
        setPresenter(new LeaguerDetailPresenterImpl(this));
        // The dialog stays up until the presenter calls setMainContent or cancelProgress.
        showProgressDialog("");
        mPresenter.checkBinded(mallId);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11 returning result 10 closes this page as well.
        if(requestCode == 11 && resultCode == 10){
            LeaguerDetailActivity.this.finish();
        }
    }

    @Override
    public void setMainContent(boolean checkLevel, final MemberInfo memberInfo) {
        // The presenter may answer after the page is closing; committing a fragment transaction
        // then would fail, so the result is dropped.
        if(getSupportFragmentManager().isDestroyed() || isFinishing()){
            return;
        }
        dismissProgressDialog();
        contentFragment = new LeaguerBindedFragmentV1_1();
        // The fragment gets the inverse: a non-null MemberInfo with latestVersion false gives
        // checkState true and shouldCheckState false, while null gives shouldCheckState true.
        boolean checkState = checkState(memberInfo);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cardInfo",memberInfo);
        bundle.putBoolean("shouldCheckState", !checkState);
        bundle.putLong("mall_id_key", mallId);
        bundle.putInt("scrollto",scrollto);
        bundle.putBoolean("needBind",needBind);
        needBind = false;
        contentFragment.setArguments(bundle);

        // commitAllowingStateLoss lets the swap go through even after the state was saved, for
        // example when the answer arrives in the background, at the cost of the swap not being
        // restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, contentFragment)
                .commitAllowingStateLoss();
        // The member and binding flags are sent to TBS page properties as strings, next to the
        // mall id.
        Properties properties = new Properties();
        properties.put("mallId", mallId+"");
        properties.put("opened",memberInfo.member+"");
        properties.put("binded",memberInfo.binding+"");
        TBSUtil.updatePageProperties(thisActivity,properties);

    }
    @Override
    public void cancelProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    private void handleIntent(){
        Intent intent = getIntent();
        // With no extra, mallId stays 0 and onCreate checks binding for mall 0.
        mallId = intent.getLongExtra(
                "mall_id_key", 0);
        scrollto = intent.getIntExtra("scrollto",0);
        needBind = intent.getBooleanExtra("needBind",false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent; only scrollto is read
        // again, and mallId and needBind keep their first values.
        this.setIntent(intent);
        LeaguerNavUrls.handleLeaguerDetailIntent(getIntent());
        Intent defaultIntent = getIntent();
        scrollto = defaultIntent.getIntExtra("scrollto",0);
    }

    private void initEmptyView(){
        emptyView = (View) findViewById(R.id.empty_view);
    }
    @Override
    protected void onResume() {
        super.onResume();
        Properties properties = new Properties();
        TBSUtil.updatePageProperties(thisActivity,properties);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(dialogFragment!=null&&dialogFragment.isAdded()){
            dialogFragment.dismiss();
        }
    }

    LeaguerDialogFragment dialogFragment;
    /**
     * Returns true only for a non-null MemberInfo whose latestVersion is false.
     */
    private boolean checkState(MemberInfo memberInfo) {
        final boolean showDialog =(memberInfo!=null&&!memberInfo.latestVersion);
        if(showDialog) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 400);
        }
        return showDialog;
    }

    /**
     * Replaces any open dialog with a notice carrying the picture and text; dismissing it closes
     * this page, and confirming opens the app's update settings through NavUtil and also closes
     * the page.
     */
    private void showNotice(String notice,String picUrl){
        if(dialogFragment!=null){
            dialogFragment.dismiss();
            dialogFragment = null;
        }
        dialogFragment = LeaguerDialogFragment_.builder().build()
                .setPicUrl(picUrl).setContent(notice)
                .setBtnText("马上更新")
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .setCallBack(new LeaguerDialogFragment.CallBack() {
                    @Override
                    public void doConfirm() {
                        NavUtil.startWithUrl(LeaguerDetailActivity.this,
                                "miaojie://setting?action=update");
                        finish();
                    }
                });
        dialogFragment.show(getSupportFragmentManager());
    }

    public void onEventMainThread(ActiviteCardSuccessEvent event) {
        LogUtil.logD("onEventMainThread ActiviteCardSuccessEvent" + event.mallId);
        if(isFinishing()){return;}
        // Only events for this page's mall trigger a check, and only after the first check has
        // answered.
        if (event.mallId == mallId) {
            if (contentFragment != null) {
                mPresenter.checkBinded(mallId);
            }
        }
    }

    public void onEventMainThread(MemberOpenSuccessEvent event) {
        LogUtil.logD("onEventMainThread ActiviteCardSuccessEvent" + event.mallId);
        if(isFinishing()){return;}
        if (event.mallId == mallId) {
            if (contentFragment != null) {
                mPresenter.checkBinded(mallId);
            }
        }
    }

    public void onEventMainThread(SuccesOpenBindCardEvent event) {
        // This event carries the mall id inside its MemberInfo instead of on the event itself.
        LogUtil.logD("onEventMainThread SuccesOpenBindCardEvent " + event.memberInfo.mallId);
        if(isFinishing()){return;}
        if (event.memberInfo.mallId == mallId) {
            if (contentFragment != null) {
                mPresenter.checkBinded(mallId);
            }
        }
    }

    public void onEventMainThread(ChargeSuccessEvent event) {
        LogUtil.logD("onEventMainThread ChargeSuccessEvent " + event.cardNo);
        if(isFinishing()){return;}
        // Charge and card-pay events carry no mall id, so any of them triggers a check for this
        // mall.
        if (contentFragment != null) {
            mPresenter.checkBinded(mallId);
        }
    }

    public void onEventMainThread(CardPaySucessEvent event) {
        LogUtil.logD("onEventMainThread " + event.cardNo);
        if(isFinishing()){return;}
        if (contentFragment != null) {
            mPresenter.checkBinded(mallId);
        }
    }

    public void onEventMainThread(ReturnCardEvent event) {
        LogUtil.logD("onEventMainThread ReturnCardEvent " + event.mallId);
        if(isFinishing()){return;}
        if (event.mallId == mallId) {
            if (contentFragment != null) {
                mPresenter.checkBinded(mallId);
            }
        }
    }

    public String getUTPageName() {
        return "Page_MbrCard";
    }
}
