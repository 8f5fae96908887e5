/*
 * Hosts one Weex page in a WXPageFragment added to the root layout. The URL comes from the
 * bundle-URL extra that WXNavPreProcessor sets, or else from the intent's data string. When a URL
 * exists, a WXAnalyzerDelegate is created alongside the fragment, and lifecycle, touch and key-up
 * events are forwarded to it. Scan results for SCAN_REQUEST are posted on the default EventBus as
 * ScanResultEvent. The back key can be disabled through a query parameter of the page URL.
 */
package com.taobao.quatavio.aliweex.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.taobao.onlinemonitor.OnLineMonitor;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.aliweex.Constants;
import com.taobao.quatavio.aliweex.WXAnalyzerDelegate;
import com.taobao.quatavio.aliweex.bundle.WXPageFragment;
import com.taobao.quatavio.aliweex.event.ScanResultEvent;
import com.taobao.quatavio.aliweex.utils.URLUtil;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.utils.LogUtil;

import de.greenrobot.event.EventBus;

public class WXPageActivity  extends BaseActivity implements OnLineMonitor.OnDesignatedActivityName {
    private final String TAG = "WXPageActivity";
    /**
     * Request code matched in onActivityResult. Only results carrying it are turned into
     * ScanResultEvent posts.
     */
    public static final int SCAN_REQUEST = 101;
    /**
     * Set once by handleIntent in onCreate. onKeyDown reads it again on every key press.
     */
    private String url;

    /**
     * Stays null when onCreate finds no URL, and getUrl reads it.
     */
    private WXPageFragment fragment;
    /**
     * Created only together with the fragment, so every forwarding method below checks it for
     * null.
     */
    private WXAnalyzerDelegate mWxAnalyzerDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx);
        // handleIntent must run before the emptiness check, since it is the only place url is
        // assigned.
        handleIntent(getIntent());

        LogUtil.logD("WXPageActivity", "url : "+url);
        if(!TextUtils.isEmpty(url)) {
            // The URL is passed as both bundle URL and render URL.
            fragment = (WXPageFragment)WXPageFragment.newInstanceWithRenderUrl(this, WXPageFragment.class, url, url);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.root_layout, fragment);
            // commitAllowingStateLoss lets the transaction proceed even if state has already been
            // saved, at the risk of it not being restored.
            fragmentTransaction.commitAllowingStateLoss();
            isTB = false;
            // The delegate is created after the fragment and its onCreate is called at once, so
            // the later lifecycle forwards find it ready.
            mWxAnalyzerDelegate = new WXAnalyzerDelegate(this);
            mWxAnalyzerDelegate.onCreate();
        }
    }

    /**
     * 处理启动页面过程中传递过来的相关信息
     * @param intent
     */
    private void handleIntent(Intent intent){
        if (intent != null ){
            //获取bundle
            url = intent.getStringExtra(Constants.WEEX_BUNDLE_URL);
            // Falls back to the full data URI when no bundle-URL extra was set, for example when
            // the preprocessor found no bundle URL.
            if(TextUtils.isEmpty(url)) {
                url = intent.getDataString();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null){
            switch (requestCode) {
                case SCAN_REQUEST:{
                    // The scan screen returns a serializable ScanResultInfo under "scan_result".
                    // An empty codeString posts nothing.
                    ScanResultInfo scanInfo = (ScanResultInfo) data.getExtras().getSerializable("scan_result");
                    if(scanInfo != null && !TextUtils.isEmpty(scanInfo.codeString)) {
                        EventBus.getDefault().post(new ScanResultEvent(scanInfo.codeString));
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onDestroy();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mWxAnalyzerDelegate != null) {
            // The delegate only observes the touch. The event is always passed on to normal
            // dispatch.
            mWxAnalyzerDelegate.onReceiveTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A true result from the delegate consumes the key-up. Otherwise normal handling runs.
        if(mWxAnalyzerDelegate == null || !mWxAnalyzerDelegate.onKeyUp(keyCode, event)){
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The flag is read from the url query each time, defaulting to false. With it set to true,
        // only KEYCODE_BACK is swallowed and other keys go through.
        boolean isForbidBackButton = URLUtil.getBooleanQueryParameter(url, Constants.FORBID_PRESS_BACK, false);
        if (isForbidBackButton && keyCode == KeyEvent.KEYCODE_BACK){
            // 禁止返回键时拦截，不做任何事情
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Told by the page's top bar that its back button was tapped, just before the page closes.
     * The page keeps no state that needs saving then, so nothing is done here.
     */
    public void onBtnLeftClicked() {
    }

    public WXAnalyzerDelegate getAnalyzerDelegate() {
        return mWxAnalyzerDelegate;
    }

    /**
     * Returns the fragment's render URL, not the url field.
     */
    public String getUrl() {
        return fragment.getRenderUrl();
    }
}
