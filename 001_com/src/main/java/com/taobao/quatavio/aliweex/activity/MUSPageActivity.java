/*
 * Hosts a Weex page inside a WeexFragment and falls back to H5CommonActivity when no Weex url can
 * be read from the launch intent. onCreate first finishes at once for debugger and dev-scan deep
 * links. Otherwise parseIntent fills webUrl and musUrl from the intent data, and an empty musUrl
 * sends control to onDowngrade. When musUrl is set, the layout is inflated, the fragment is added
 * to fl_render, and a nav-bar setter and this render listener are attached to it. The fragment
 * calls back into onDowngrade and the render callbacks, and the back key is offered to the
 * fragment before the activity finishes.
 */
package com.taobao.quatavio.aliweex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.android.weex_ability.page.WeexFragment;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.activity.H5CommonActivity;
import com.taobao.quatavio.aliweex.adapter.adapter.ActivityNavBarSetter;
import com.taobao.quatavio.aliweex.utils.WXContainerNavManager;
import com.taobao.quatavio.application.MTAppApmManager;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.utils.ViewUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageHitHelper;

import java.util.Map;

public class MUSPageActivity extends BaseActivity implements WeexFragment.OnMSDowngradeListener,
    IMUSRenderListener, WXContainerNavManager.FireEventListener {
    private static final String TAG = MUSPageActivity.class.getSimpleName();

    /**
     * Query parameter holding the Weex template url, read only when weex_mode is absent or empty.
     */
    private static final String KEY_MUS_TPL = "_mus_tpl";
	/**
	 * when this query parameter is non-empty, the page url itself is rendered as the weex url
	 */
	public static final String KEY_WH_MUISE = "weex_mode";

	/**
	 * Full intent data uri as a string, passed to the fragment next to musUrl. Both stay null when
	 * the intent has no data.
	 */
	private String webUrl;
    private String musUrl;

    private WeexFragment musPageFragment;

    /**
     * UT page name read in onPause and re-applied in onResume; null until the first pause.
     */
    private String mPageName;

    /**
     * A TextView despite its name; it is only hidden, on the first render success.
     */
    private TextView progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With null intent data, uri.getPath() throws; the catch swallows it, parseIntent then
        // leaves musUrl null, and onDowngrade finishes the activity.
        try {
            Uri uri = getIntent().getData();
            String path = uri.getPath();
            // These debugger links are consumed here: the activity finishes before any layout or
            // fragment exists.
            if (path != null && (path.equals("/xsdebugger_connect") || path.equals("/inspect_breakpt_connect"))){
                finish();
                return;
            }
            if (path != null && path.equals("/dinamicx_scan_dev")){
                // The inner catch swallows failures while reading the parameters, so finish()
                // below still runs.
                try {
                    Uri uri2 = getIntent().getData();
                    String key = uri2.getQueryParameter("inspect_dev_key");
                    String tpl = uri2.getQueryParameter("_mus_tpl");
                    ViewUtil.showToast("模版"+key+"进入本地开发模式"+tpl);
                }catch (Exception e){

                }
                finish();
                return;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        // parseIntent must run before this check. An empty musUrl means neither weex_mode nor
        // _mus_tpl gave a url, so onCreate returns before setContentView.
        parseIntent();
        if (TextUtils.isEmpty(musUrl)) {
            MUSLog.i(TAG, "没有wh_muise=true 或 _mus_tpl, 降级h5");
            onDowngrade();
            return;
        }
        MTAppApmManager.handleApmPageName(this, "Weex2", musUrl);
        // The layout must be set before findViews and addMSFragment, because progress_bar and the
        // fl_render container live in it.
        setContentView(R.layout.activity_mus_page);
        findViews();

        addMSFragment();
        // The nav manager is created for musUrl, and its bar business is handed to the fragment's
        // nav-bar setter below.
        WXContainerNavManager wxContainerNavManager = WXContainerNavManager.createInstance(this, musUrl);
        // musPageFragment stays null if addMSFragment caught an exception, and then no listeners
        // are attached.
        if(musPageFragment != null){
            musPageFragment.setNavigationAdapter(new ActivityNavBarSetter(MUSPageActivity.this,
                wxContainerNavManager.getBarBusiness(), MUSPageActivity.this));
            musPageFragment.setRenderListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!TextUtils.isEmpty(mPageName)){
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, mPageName);
        }
    }

    @Override
    protected void onPause() {
        // The current page name is captured before super.onPause, so onResume can restore it when
        // the user returns.
        mPageName = UTPageHitHelper.getInstance().getCurrentPageName();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The destroy is forwarded to the fragment by hand, and any Throwable is swallowed so it
        // cannot escape onDestroy.
        try {
            if (musPageFragment != null){
                musPageFragment.onDestroy();
            }
        }catch (Throwable e){

        }
    }

    private void addMSFragment(){
        if (TextUtils.isEmpty(musUrl)) {
            return;
        }
        try {
            // The activity registers itself as downgrade listener, so a fragment-side downgrade
            // reaches onDowngrade. Any exception leaves musPageFragment null.
            musPageFragment = WeexFragment.newInstance(musUrl, webUrl, null, null, null);
            musPageFragment.setOnDowngradeListener(this);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(R.id.fl_render,musPageFragment,"ali_mus_fragment_tag");
            // commit() schedules the add and does not run it at once, so the fragment is attached
            // after this method returns.
            fragmentTransaction.commit();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void findViews() {
        progressBar = findViewById(R.id.progress_bar);
    }

    /**
     * Example: data "page?_mus_tpl=tpl" gives webUrl "page?_mus_tpl=tpl" and musUrl "tpl". Data
     * "page?weex_mode=true" makes musUrl equal the whole string.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        Uri uri = intent.getData();

        if (uri == null) {
            if (GlobalVar.isDebug) {
                Toast.makeText(this, "Intent.Uri为空", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        webUrl = uri.toString();
        String musUrlFromWh = uri.getQueryParameter(KEY_WH_MUISE);
        if (!TextUtils.isEmpty(musUrlFromWh)) {
            musUrl = webUrl;
        } else {
            musUrl = uri.getQueryParameter(KEY_MUS_TPL);

			if (TextUtils.isEmpty(musUrl) && GlobalVar.isDebug) {
				Toast.makeText(this, "_mus_tpl为空", Toast.LENGTH_SHORT).show();
			}
        }
    }

    /*** ============ Fragment相关回调接口 ============ */
    @Override
    public void onDowngrade() {
        // Both null and empty-string data finish the activity at once, without opening the H5
        // page.
        Intent intent = getIntent();
        Uri oldData = intent.getData();
        if (oldData == null) {
            finish();
            return;
        }

        String url = oldData.toString();

        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        try {
            // Example: "page?a=1" becomes "page?a=1&degradeToH5=true". The result is written back
            // into this activity's intent and then passed to H5CommonActivity.
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            uriBuilder.appendQueryParameter("degradeToH5", "true");
            intent.setData(uriBuilder.build());
            //降级一定是h5: the H5 page opens the same url, marked degradeToH5
			//打开后销毁节点
            startActivity(new Intent(this,H5CommonActivity.class).setData(intent.getData()));

            // This activity is finished 1000 ms later on the main looper instead of at once. If
            // building the url throws, it is not finished here.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*** ============ Fragment相关回调接口结束 ============ */

    public void setNavigationTransparent(boolean transparent) {
        // Both views are looked up by id and null-checked, so a layout without either one is
        // simply left unchanged.
        View actionBar = findViewById(R.id.action_bar);
        View actionBarContainer = findViewById(R.id.action_bar_container);
        int resId = transparent ? android.R.color.transparent : android.R.color.white;
        if (actionBarContainer != null) {
            actionBarContainer.setBackgroundColor(getResources().getColor(resId));
        }

        if (actionBar != null) {
            actionBar.setBackgroundColor(getResources().getColor(resId));
        }
    }


    /*** ============== 各种返回按钮控制 =====================================*/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the hosted fragment sees the activity results for its own
        // requests.
        if(musPageFragment != null){
            musPageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean isMainHc() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets the back key first. If it does not consume it, Lollipop and later
        // finish after the shared transition with no window animation, and older versions fall
        // through to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (processOnBackPressed()) {
                return true;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.supportFinishAfterTransition();
                this.overridePendingTransition(0,0);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    public boolean processOnBackPressed(){
        // A detached fragment is skipped, so back is then handled by the activity.
        if(musPageFragment != null && !musPageFragment.isDetached() && musPageFragment.onBackPressed()){
            return true;
        }
        return false;
    }

    /** ==== RenderListener ==== */
    @Override
    public void onRenderSuccess(MUSInstance mmtInstance) {
        // This is only reached when the fragment exists, which also means setContentView and
        // findViews have already set progressBar.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The remaining render, lifecycle and exception callbacks are empty and take no action.
     */
    @Override
    public void onRenderFailed(MUSInstance mmtInstance, int i, String s, boolean b) {

    }

    @Override
    public void onForeground(MUSInstance mmtInstance) {

    }

    @Override
    public void onRefreshSuccess(MUSInstance mmtInstance) {

    }

    @Override
    public void onRefreshFailed(MUSInstance mmtInstance, int i, String s, boolean b) {

    }

    /**
     * Events from the nav manager's listener interface are ignored here.
     */
    @Override
    public void onFireEvent(String eventName, Map<String, Object> params) {

    }

    @Override
    public void onDestroyed(MUSDKInstance mmtInstance) {

    }

    @Override
    public void onJSException(MUSInstance mmtInstance, int i, String s) {

    }

    @Override
    public void onFatalException(MUSInstance mmtInstance, int i, String s) {

    }

    @Override
    public void onPrepareSuccess(MUSInstance mmtInstance) {

    }
}
