/*
 * Base IPHAContainer bound to one AppCompatActivity, leaving downgrade, getNavigationBarHandler
 * and onCreateOptionsMenu to subclasses. The constructor turns the activity's intent data into an
 * https page URI and url key, then starts a PHAWorker whose JS engine delivers app data. Data with
 * an app key goes to the raw listener; other data becomes a PHAContainerModel for the model
 * listener and the splash view. onBeforeCreate requests window features, which Android accepts
 * only before content is set; onCreate may hide the action bar, onResume makes an overlaid bar
 * transparent, and onDestroy releases the worker and drops the activity.
 */
package com.taobao.pha.core.phacontainer;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.tabcontainer.AppContext;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.quatavio.R;

public abstract class AbstractPHAContainer implements IPHAContainer {

    /**
     * true表示当前 Activity 已完成 finish 过程。
     */
    private boolean mActivityFinished = false;

    /**
     * Created in the constructor only when the page URI is non-empty; otherwise it stays null, and
     * callJS and manifest execution do nothing.
     */
    private PHAWorker mWorker;
    /**
     * mAppDataListener receives raw data that contains an app key, and mAppDataModelListener
     * receives the parsed model. Each setAppDataListener overload sets one of them.
     */
    private PHAWorker.IPHAAppDataListener mAppDataListener;
    private IPHAAppDataListener mAppDataModelListener;
    /**
     * The latest parsed model, coming either from setAppManifest or from worker data.
     * showSplashView reads it.
     */
    private PHAContainerModel mPHAContainerModel;
    private AppCompatActivity mActivity;
    /**
     * The intent data with its scheme forced to https. It is null when the data is missing or
     * non-hierarchical.
     */
    private Uri mPageUri;
    private String mPageUrlKey;
    /**
     * Set in checkActionBarTransparent and read in onResume.
     */
    private boolean mIsActionBarTransparent;

    public AbstractPHAContainer(AppCompatActivity activity) {
        this.mActivity = activity;
        Intent intent = getContext().getIntent();
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            if (uri != null && uri.isHierarchical()) {
                // Only the scheme changes: host, path and query are kept, so a page opened over
                // http is handled as https.
                mPageUri = uri.buildUpon().scheme("https").build();
                mPageUrlKey = CommonUtils.getUrlKey(mPageUri);
            }
        }
        // The worker is built from mPageUri, so it must be created after the URI is set.
        createPHAWorker();
    }

    /**
     * Requests overlay mode when pha_navbar_transparent or pha_main_hc equals the exact string
     * true. A null uri throws inside the try and falls back to the plain action bar feature. The
     * window format becomes translucent in every case.
     */
    private void checkActionBarTransparent(Uri uri) {

        try {
            String trans = uri.getQueryParameter("pha_navbar_transparent");
            String canvas_trans = uri.getQueryParameter("pha_main_hc");
            mIsActionBarTransparent = TextUtils.equals(trans, Boolean.toString(true)) ||
                    TextUtils.equals(canvas_trans, Boolean.toString(true));

            if (mIsActionBarTransparent) {
                getContext().supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR_OVERLAY);
            } else {
                getContext().supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR);
            }
        } catch (Exception e) {
            getContext().supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR);
        } finally {
            getContext().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        }
    }

    /**
     * Calls hide() on the action bar when pha_navbar_hidden is "true" or wh_hckj is "pha". A null URI
     * is caught and only logged.
     */
    private void checkHideActionBar(Uri uri) {
        try {
            String hidden = uri.getQueryParameter("pha_navbar_hidden");
            String hckj = uri.getQueryParameter("wh_hckj");
            ActionBar actionBar = getContext().getSupportActionBar();
            if (actionBar != null
                    && (TextUtils.equals(hidden, Boolean.toString(true))
                    || "pha".equals(hckj))) {
                actionBar.hide();
            }
        } catch (Exception e) {
            LogUtils.loge(e.toString());
        }
    }

    private void createPHAWorker() {
        if (mPageUri != null) {
            String url = mPageUri.toString();
            if (!TextUtils.isEmpty(url)) {
                mWorker = new PHAWorker(new AppContext(this, url), new PHAWorker.IPHAAppDataListener() {
                    @Override
                    public void onGetData(JSONObject data) {
                        // Data carrying an app key is passed on unparsed; anything else is read as
                        // a container model.
                        if (data.containsKey("app")) {
                            if (mAppDataListener != null) {
                                mAppDataListener.onGetData(data);
                            }
                        } else {
                            try {
                                mPHAContainerModel = JSON.toJavaObject(data, PHAContainerModel.class);
                                if (mAppDataModelListener != null) {
                                    mAppDataModelListener.onGetDataModel(mPHAContainerModel);
                                }
                                // The model listener sees the model before the splash is shown
                                // from it.
                                showSplashView();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new IJSEngineInstance.OnJSErrorListener() {
                    @Override
                    public void onJSError(String errorMsg) {
                        LogUtils.loge("js execute error downgrade " + errorMsg);
                        // Skips the downgrade for errors reported after onDestroy has nulled the
                        // activity.
                        if (getContext() != null && getPageUri() != null) {
                            downgrade(getContext(), getPageUri().toString());
                        }
                    }
                });
                // Both engine init outcomes are ignored here.
                mWorker.createJSEngine(new IJSEngineInstance.IInitCallback() {
                    @Override
                    public void onSuccess(IJSEngineInstance jsEngine) {
                    }

                    @Override
                    public void onFail(String msg) {
                    }
                });
            }
        }
    }

    @Override
    public void callJS(Object params) {
        if (mWorker != null) {
            mWorker.callJS(params);
        }
    }

    @Override
    public AppCompatActivity getContext() {
        return mActivity;
    }

    @Override
    public Uri getPageUri() {
        return mPageUri;
    }

    @Override
    public String getPageUrlkey() {
        return mPageUrlKey;
    }

    @Override
    public void hideSplashView() {
        // Removes the fragment tagged splash_view that showSplashView adds.
        // commitAllowingStateLoss lets this run even after the activity has saved its state.
        if (getContext() != null) {
            FragmentManager fragmentManager = getContext().getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag("splash_view");
            if (fragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public boolean isActivityFinished() {
        return mActivityFinished;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        if (getContext() != null) {
            checkActionBarTransparent(mPageUri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getContext() != null) {
            checkHideActionBar(mPageUri);
        }
    }

    @Override
    public void onDestroy() {
        // The flag is set first, then the worker is released. Nulling mActivity makes getContext
        // return null, which the null checks in the other methods depend on.
        mActivityFinished = true;
        if (mWorker != null) {
            mWorker.release();
        }
        mPHAContainerModel = null;
        mAppDataListener = null;
        mAppDataModelListener = null;
        mActivity = null;
    }

    @Override
    public void onPageRenderFinished() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        // In transparent mode, both the action bar container and the bar are repainted on every
        // resume so they stay see-through.
        if (mIsActionBarTransparent && getContext() != null) {
            View action_bar_container = getContext().findViewById(R.id.action_bar_container);
            if (action_bar_container != null) {
                action_bar_container.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
            }
            View action_bar = getContext().findViewById(R.id.action_bar);
            if (action_bar != null) {
                action_bar.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
            }
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void setAppDataListener(PHAWorker.IPHAAppDataListener listener) {
        this.mAppDataListener = listener;
    }

    @Override
    public void setAppManifest(String manifest) {
        // The manifest either carries the model directly or names worker JS. With no worker
        // source, the model is delivered and the splash shown now; otherwise the source runs in
        // the worker, and its data arrives later through onGetData. Text that is not valid JSON is
        // run as JavaScript itself.
        try {
            JSONObject application = JSON.parseObject(manifest);
            mPHAContainerModel = JSON.toJavaObject(application, PHAContainerModel.class);
            // A manifest that yields no model stops here with no listener call.
            if (mPHAContainerModel == null) {
                return;
            }
            PHAContainerModel.AppWorker worker = mPHAContainerModel.worker;
            if (worker == null || TextUtils.isEmpty(worker.source)) {
                if (mAppDataModelListener != null) {
                    mAppDataModelListener.onGetDataModel(mPHAContainerModel);
                }
                showSplashView();
            } else if (mWorker != null) {
                mWorker.executeJavaScript(worker.source);
            }
        } catch (JSONException e) {
            if (!TextUtils.isEmpty(manifest) && mWorker != null) {
                mWorker.executeJavaScript(manifest);
            }
        }
    }

    @Override
    public void setAppDataListener(IPHAAppDataListener listener) {
        this.mAppDataModelListener = listener;
    }

    @Override
    public void showSplashView() {
        // Requires a model with a non-empty pageName and at least one icon. The splash_view tag
        // check stops a second splash from being added.
        if (getContext() != null && mPHAContainerModel != null && !TextUtils.isEmpty(mPHAContainerModel.pageName)
                && mPHAContainerModel.icons.size() > 0) {
            FragmentManager fragmentManager = getContext().getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag("splash_view");
            if (fragment != null) {
                return;
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Bundle params = new Bundle();
            params.putString("pha_container_splash_view_name", mPHAContainerModel.pageName);
            params.putSerializable("pha_container_splash_view_icons", mPHAContainerModel.icons);
            Fragment splashFragment = Fragment.instantiate(getContext(), SplashFragment.class.getName(),
                    params);
            // Added over android.R.id.content and kept off the back stack, so back navigation does
            // not return to it.
            transaction.add(android.R.id.content, splashFragment, "splash_view");
            transaction.disallowAddToBackStack();
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public View getRootView() {
        return null;
    }

}
