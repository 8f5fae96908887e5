/*
 * Base fragment whose UI callbacks (resume, pause, messages, clicks, shown state) go to a UiImpl
 * built around it in onCreate. It registers with the default EventBus in onCreate and unregisters
 * in onDestroy. On resume it reports a UT page view if setUTParams gave a non-empty page name and
 * needReportUtInOnResume allows it, calling pageDisAppear before pageAppearDonotSkip and then
 * adding any extra properties. Subclasses must implement onBackPressed.
 */
package com.taobao.quatavio.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.taobao.quatavio.eventbus.NullEvent;
import com.taobao.quatavio.ui.interfaces.UiImpl;
import com.taobao.shoppingstreets.ui.interfaces.UiInterface;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.ut.mini.UTAnalytics;

import de.greenrobot.event.EventBus;

import java.util.Properties;

public abstract class  BaseContainerFragment extends Fragment implements UiInterface {

    private UiImpl mUiImpl;
    private String pageName;
    private Properties UTParams;

    protected Handler handler;        // UI切换handler

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids the error EventBus raises when the same subscriber
        // registers a second time.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        mUiImpl = new UiImpl(this);
        // The handler comes from UiImpl, so it stays null until onCreate has run.
        handler = mUiImpl.getHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mUiImpl != null)
            mUiImpl.resume();

        // Without a setUTParams call, or with an empty page name, no page is reported at all.
        if(!TextUtils.isEmpty(pageName) && needReportUtInOnResume()){
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(getActivity(), pageName);
            // A null or empty Properties skips updatePageProperties, so only the page name is
            // sent.
            if(UTParams != null && !UTParams.isEmpty()){
                TBSUtil.updatePageProperties(getActivity(), UTParams);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if(mUiImpl != null)
            mUiImpl.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void handleMessage(Message msg){
        if(mUiImpl != null){
            mUiImpl.handleMessage(msg);
        }
    }

    @Override
	public boolean isFinishing() {
		// The fragment counts as finishing as soon as it is no longer attached to an activity.
		return !super.isAdded();
	}

    @Override
    public void onClick(View view){
        if(mUiImpl != null)
            mUiImpl.onClick(view);
    }

    @Override
    public boolean isShown(){
        LogUtil.logD("BaseContainerFragment", isVisible()+"");
        // The log shows Fragment.isVisible, but the result comes from UiImpl, and it is false
        // before onCreate.
        return mUiImpl != null ? mUiImpl.isShown() : false;
    }

    public abstract boolean onBackPressed();

    /** Its tab became the shown page; subclasses that hold pages pass it on. */
    public void tabOnResume() {
    }

    /** Its tab stopped being the shown page; subclasses that hold pages pass it on. */
    public void tabOnPause() {
    }

    /**
     * Whether onResume reports this fragment's page (set by setUTParams); a page that reports
     * itself answers false.
     */
    public boolean needReportUtInOnResume() {
        return true;
    }

	 /**************************以下是负责EventBus重载方法***********************/
    public void onEvent(NullEvent event){}

    public String getUTPageName(){
    	return null;
    }

    /***
     * 验证当前Activity和fragment是否可用状态
     *
     * @return true：可用，false：已经不可操作
     */
    public boolean isUseful(){
        // Both checks are needed, because callbacks may arrive after the fragment has been
        // detached from its activity.
        return this.isAdded() && getActivity() != null;
    }

    public void setUTParams(String pageName, Properties props){
        this.pageName = pageName;
        this.UTParams = props;
    }

    /**
     * The page name alone, without extra properties.
     */
    public void setUTParams(String pageName){
        setUTParams(pageName, null);
    }
}
