/*
 * Builds a DX engine router for one business type and renders a single page into a host ViewGroup,
 * reporting loading, success and failure through a status interface. render() picks the data
 * source: in preview mode (preview flag plus debug build) it downloads a JSON array from a saved
 * URL. Otherwise it asks the PageRootDataRequester or, without one, sends a page meta-info
 * request. Each path that yields complete data ends in loadTemplateAndRender, which renders a
 * template already loaded or downloads it first, then keeps the DXRootView and links its lifecycle
 * to the engine. In preview mode a local broadcast clears caches and renders again from a new URL.
 * A "changeTab" message clears the video queue of the first recycler found in the rendered tree.
 * onDestroy unregisters the broadcast receiver.
 */
package com.taobao.quatavio.dinamicx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.ability.AbilityMsgCenter;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DinamicXEngineRouter;
import com.taobao.android.dinamicx.template.DXWidgetNodeCacheManager;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.template.download.HttpDownloader;
import com.taobao.android.dinamicx.widget.DXRecyclerLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.recycler.WaterfallLayout;
import com.taobao.quatavio.astore.buy.buness.util.DxLoadUtil;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.dinamicx.base.config.MJDXContainerBaseConfig;
import com.taobao.quatavio.dinamicx.base.model.DXPageDataBean;
import com.taobao.quatavio.dinamicx.base.request.DxPageMetaInfoRequest;
import com.taobao.quatavio.dinamicx.base.widget.MJRefreshHeader;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.mtop.INetworkContract.Converter;
import com.taobao.quatavio.mtop.INetworkContract.ErrorMessage;
import com.taobao.quatavio.mtop.INetworkContract.ICallBack;
import com.taobao.quatavio.mtop.NetworkUtils;
import com.taobao.quatavio.utils.OrangeConfigUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * DXView 管理class
 */
public class MJDXViewManager {

    /**
     * Action of the local broadcast that reloads the preview; the new URL travels in the
     * "previewUrl" extra.
     */
    public static final String MJ_DXVIEW_DEBUG = "MJ_DXVIEW_DEBUG";
    /**
     * One router per manager, created in the constructor and reused by every render and by both
     * receivers.
     */
    private final DinamicXEngineRouter dXEngineRouter;

    //是否是预览debug模式
    private final boolean isPreview;

    //是否使用预览的mock数据
    private final boolean usePreviewMockData;

    /**
     * Used by DxLoadUtil and to register and unregister the local broadcast receiver.
     */
    protected Context context;

    //由使用者控制，loading，error，success等等状态
    private final MJDXViewStatusInterface statusInterface;

    /**
     * Optional; when null, the normal render path falls back to the page meta-info request.
     */
    private PageRootDataRequester pageRootDataRequester;

    //渲染View的rootView
    private ViewGroup mRootView;

    /**
     * Root view of the last successful render, read by the "changeTab" receiver; null until a
     * render produces one.
     */
    private DXRootView mDxRootView = null;

    /**
     * Scene passed to clearVideoQueue, so each "changeTab" clears the scene set by the message
     * before it. Example with bizType "live_channel": recyclerId "a" clears scene null and stores
     * "live_channel_a"; then "b" clears "live_channel_a" and stores "live_channel_b".
     */
    private String currentVideoSenseName = null;

    //预览模板下载完成后，按配置使用mock数据或线上数据渲染
    private DownLoadMockDataCallback downLoadMockDataCallback = new DownLoadMockDataCallback() {
        @Override
        public void onDownloadComplete(final DXPageDataBean remoteMockData) {
            // Passes only if the bean, its data and the container's name, url and version are all
            // non-null.
            if (templateDataHealth(remoteMockData)) {
                if (usePreviewMockData) {
                    loadTemplateAndRender(mRootView, remoteMockData.container.url
                            , remoteMockData.container.name, remoteMockData.container.version, remoteMockData.data);
                } else if (pageRootDataRequester != null) {
                    // Online-data preview: the template comes from the download and the data from
                    // the requester. With mock data off and no requester, no status callback is
                    // made.
                    pageRootDataRequester.render(new ICallBack<DXPageDataBean>() {
                        @Override
                        public void setError(ErrorMessage errorMessage) {
                            if (statusInterface != null)
                                statusInterface.onLoadFail(mRootView);
                        }

                        @Override
                        public void setData(DXPageDataBean pageDataBean) {
                            if (templateDataHealth(pageDataBean)) {
                                // Only the data part comes from pageDataBean; url, name and
                                // version are still those of the downloaded preview.
                                loadTemplateAndRender(mRootView, remoteMockData.container.url
                                        , remoteMockData.container.name, remoteMockData.container.version, pageDataBean.data);
                            } else {
                                if (statusInterface != null)
                                    statusInterface.onLoadFail(mRootView);
                            }
                        }
                    });
                }
            } else {
                if (statusInterface != null)
                    statusInterface.onLoadFail(mRootView);
            }
        }
    };

    /**
     * Registered only when enablePreview() held at construction.
     */
    private BroadcastReceiver debugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            if (enablePreview()) {
                String content = intent.getStringExtra("previewUrl");
                // 清空所有缓存
                DXWidgetNodeCacheManager.getInstance().clearCache(dXEngineRouter.getBizType());
                DXWidgetNodeCacheManager.getInstance().clearPublicCache();
                dXEngineRouter.getEngine().reset();
                downLoadMockData(mRootView, content, downLoadMockDataCallback);
            }

        }
    };

    private MJDXViewManager(Builder builder) {
        isPreview = builder.isPreview;
        usePreviewMockData = builder.usePreviewMockData;
        context = builder.context;
        this.statusInterface = builder.mjdxViewStatusInterface;
        this.pageRootDataRequester = builder.pageRootDataRequester;
        this.mRootView = builder.rootView;
        String bizType = builder.bizType;
        // The router is created after the builder fields are copied, so the config below can read
        // context and bizType.
        dXEngineRouter = new DinamicXEngineRouter(new DXEngineConfig.Builder(bizType)
                .withDXContainerBaseConfig(new MJDXContainerBaseConfig(context, new MJRefreshHeader.EngineGet() {
                    @Override
                    public AbilityMsgCenter getAbilityMsgCenter() {
                        return dXEngineRouter.getEngine().getAbilityEngine().getAbilityMsgCenter();
                    }
                }))
                .withEnableVideoControl(OrangeConfigUtil.getConfig("DX_UNI_PAGE_VIDEO_CONTROL","live_channel").contains(bizType))
                .build());

        dXEngineRouter.getEngine().getAbilityEngine().getAbilityMsgCenter().registerNativeReceiver(new AbilityMsgCenter.NativeReceiver("changeTab") {
            @Override
            public void onReceive(JSONObject msgData) {
                // mDxRootView is set by both the already-loaded and the download render paths.
                if (mDxRootView != null) {
                    // The recycler is searched from the expanded widget tree of the last rendered
                    // root.
                    DXWidgetNode rootWidgetNode = mDxRootView.getExpandWidgetNode();
                    String recyclerId = msgData.getString("recyclerId");
                    RecyclerView recyclerView = findRecyclerLayout(rootWidgetNode, "recycler_outer");
                    // The video queue is cleared and the scene updated only when a recycler was
                    // found and the engine has a video control manager.
                    if (recyclerView != null && dXEngineRouter.getEngine().getDxVideoControlManager() != null) {
                        dXEngineRouter.getEngine().getDxVideoControlManager().clearVideoQueue(recyclerView, currentVideoSenseName);
                        currentVideoSenseName = bizType + "_" + recyclerId;
                    }
                }
            }
        });


        // Same condition as in onDestroy, so the receiver is unregistered exactly when it was
        // registered.
        if (enablePreview()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(MJ_DXVIEW_DEBUG);
            LocalBroadcastManager.getInstance(context).registerReceiver(debugReceiver, filter);
        }
    }

    /**
     * Downloads on a new single-thread executor and posts the parsed result to the main looper, so
     * parsing work stays off the UI thread while rendering and status callbacks run on it.
     */
    private void downLoadMockData(final ViewGroup rootView, final String info, final DownLoadMockDataCallback downLoadMockDataCallback) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {

            @Override
            public void run() {
                final JSONArray res = doInBackground(info);
                // A main-looper Handler makes the rendering and every status callback below run on
                // the UI thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // A failed download, an empty array or a missing "template" all end in
                        // this catch. A failure status is reported then.
                        try {
                            // Only the first array element is used: its "template" object gives
                            // url, name and version, and the whole element serves as page data.
                            JSONObject object = (JSONObject) res.get(0);
                            JSONObject template = (JSONObject) object.get("template");
                            // With no callback the element renders directly; otherwise it is
                            // wrapped in a DXPageDataBean and handed to the callback.
                            if (downLoadMockDataCallback == null) {
                                loadTemplateAndRender(rootView, template.getString("url"),
                                        template.getString("name"), template.getString("version"), object);
                            } else {
                                DXPageDataBean.TemplateInfoBean tempBean = new DXPageDataBean.TemplateInfoBean();
                                tempBean.name = template.getString("name");
                                tempBean.version = template.getString("version");
                                tempBean.url = template.getString("url");
                                DXPageDataBean mockDataBean = new DXPageDataBean(tempBean, object);
                                downLoadMockDataCallback.onDownloadComplete(mockDataBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (statusInterface != null)
                                statusInterface.onLoadFail(rootView);
                        }
                    }
                });
            }

            // Returns null when the download throws, yields no bytes or does not parse as a JSON
            // array; a null result then fails in the main-thread step.
            protected JSONArray doInBackground(String... params) {
                String content = null;
                try {

                    byte[] bytes = new HttpDownloader().download(params[0]);
                    if (bytes != null) {
                        // Bytes are decoded with the platform default charset.
                        content = new String(bytes);
                    }
                    return content != null ? JSON.parseArray(content) : null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

        });
        // shutdown() lets the queued download finish and then ends the worker thread.
        executor.shutdown();
    }

    //模拟数据回调
    public interface DownLoadMockDataCallback {
        /**
         * Called on the main thread with the template info and the first array element as data.
         */
        void onDownloadComplete(DXPageDataBean pageDataBean);
    }

    //状态回调给使用者
    public interface MJDXViewStatusInterface {
        //开始加载
        void showLoading();

        //结束加载
        void hideLoading();

        //加载成功
        void onLoadSuccess(View rootView);

        //加载失败
        void onLoadFail(View rootView);
    }

    /**
     * Defaults: preview off, mock data off, bizType "default_bizType"; status interface, requester
     * and root view stay null unless set.
     */
    public static class Builder {
        private Context context;
        private boolean isPreview;
        private boolean usePreviewMockData;
        private MJDXViewStatusInterface mjdxViewStatusInterface;
        private PageRootDataRequester pageRootDataRequester;
        private ViewGroup rootView;
        private String bizType;

        public Builder(Context context) {
            this.context = context;
            isPreview = false;
            usePreviewMockData = false;
            bizType = "default_bizType";
        }


        /**
         * Each build creates a new engine router and registers the receivers, so a manager should
         * be built once per page.
         */
        public MJDXViewManager build() {
            return new MJDXViewManager(this);
        }

        public Builder setBizType(String bizType){
            this.bizType = bizType;
            return this;
        }

        public Builder setMjdxViewStatusInterface(MJDXViewStatusInterface mjdxViewStatusInterface) {
            this.mjdxViewStatusInterface = mjdxViewStatusInterface;
            return this;
        }

        public Builder setPageRootDataRequester(PageRootDataRequester pageRootDataRequester) {
            this.pageRootDataRequester = pageRootDataRequester;
            return this;
        }

        /**
         * Has effect only in debug builds, because enablePreview() also requires
         * GlobalVar.isDebug.
         */
        public Builder setPreview(boolean preview) {
            isPreview = preview;
            return this;
        }

        /**
         * Read only in preview mode: true renders the downloaded element as data, false fetches
         * data through the requester.
         */
        public Builder setPreviewMockData(boolean previewMockData) {
            this.usePreviewMockData = previewMockData;
            return this;
        }

        public Builder setRootView(ViewGroup rootView) {
            this.rootView = rootView;
            return this;
        }
    }


    private boolean enablePreview() {
        return isPreview && GlobalVar.isDebug;
    }


    /**
     * 加载模板并渲染到rootView
     */
    private void loadTemplateAndRender(ViewGroup rootView, String url, String name, String version, JSONObject dataJson) {
        // A null root view returns before showLoading, so no status callback is made at all.
        if (rootView == null) return;

        if (statusInterface != null)
            statusInterface.showLoading();

        DxLoadUtil dxLoadUtil = new DxLoadUtil(context, dXEngineRouter);
        DXTemplateItem templateItem = new DXTemplateItem();
        templateItem.templateUrl = url;
        templateItem.name = name;
        // A version that is not a whole number becomes 0.
        templateItem.version = string2Long(version);
        // Old views are removed before either branch, so the container stays empty until the new
        // render is added or a failure is reported.
        rootView.removeAllViews();
        // A template already present is rendered synchronously; otherwise it is downloaded first.
        if (dxLoadUtil.hasLoad(templateItem)) {
            DXRootView result = dxLoadUtil.render(templateItem, rootView, dataJson);
            // A null render result still closes the loading state before reporting failure.
            if (result == null) {
                if (statusInterface != null)
                    statusInterface.hideLoading();
                if (statusInterface != null)
                    statusInterface.onLoadFail(rootView);
                return;
            }else{
                mDxRootView = result;
            }
            rootView.addView(result);
            if (statusInterface != null)
                statusInterface.hideLoading();
            if (statusInterface != null)
                statusInterface.onLoadSuccess(rootView);
            // Lifecycle callbacks are registered only after the root view has been added to the
            // container.
            registerDXLifeCycle(result);
        } else {
            // finish() maps its code: 0 reports success, 1 reports neither success nor failure,
            // any other value reports failure. The render callback keeps the new root view and
            // links its lifecycle.
            dxLoadUtil.download(templateItem, rootView, dataJson, new DxLoadUtil.IDownLoadCall() {
                @Override
                public void finish(int code) {
                    if (statusInterface != null)
                        statusInterface.hideLoading();
                    switch (code) {
                        case 0:
                            if (statusInterface != null)
                                statusInterface.onLoadSuccess(rootView);
                            break;
                        case 1:
                            break;
                        default:
                            if (statusInterface != null)
                                statusInterface.onLoadFail(rootView);

                    }

                }
            }, new DxLoadUtil.IRenderCallback() {
                @Override
                public void render(DXRootView result) {
                    mDxRootView = result;
                    registerDXLifeCycle(result);
                }
            });
        }
    }

    /**
     * Attach and becoming visible call onRootViewAppear; detach and becoming hidden (INVISIBLE or
     * GONE) call onRootViewDisappear.
     */
    private void registerDXLifeCycle(final DXRootView result) {
        //注册生命周期
        dXEngineRouter.getEngine().registerDXRootViewLifeCycle(result, new DXRootView.DXRootViewLifeCycle() {
            @Override
            protected void onAttachedToWindow(DXRootView dxRootView) {
                dXEngineRouter.getEngine().onRootViewAppear(dxRootView);
            }

            @Override
            protected void onDetachedFromWindow(DXRootView dxRootView) {
                dXEngineRouter.getEngine().onRootViewDisappear(dxRootView);
            }

            @Override
            protected void onVisibilityChanged(@NonNull View dxRootView, int visibility) {
                // Uses the captured result, because the parameter here is typed as a plain View.
                if (visibility == View.VISIBLE) {
                    dXEngineRouter.getEngine().onRootViewAppear(result);
                } else {
                    dXEngineRouter.getEngine().onRootViewDisappear(result);
                }
            }

            @Override
            protected void onWindowVisibilityChanged(DXRootView dxRootView, int visibility) {
                if (visibility == View.VISIBLE) {
                    dXEngineRouter.getEngine().onRootViewAppear(dxRootView);
                } else {
                    dXEngineRouter.getEngine().onRootViewDisappear(dxRootView);
                }
            }
        });
    }

    /**
     * Example: "3" gives 3; "1.0", "abc" or null throw inside parseLong and give 0.
     */
    private long string2Long(String version) {
        try {
            return Long.parseLong(version);
        } catch (Exception e) {

        }
        return 0;
    }

    //页面数据可解析
    private boolean templateDataHealth(DXPageDataBean dxPageDataBean) {
        if (dxPageDataBean == null || dxPageDataBean.data == null
                || dxPageDataBean.container == null
                || dxPageDataBean.container.name == null
                || dxPageDataBean.container.url == null
                || dxPageDataBean.container.version == null)
            return false;
        return true;

    }

    /**
     * Depth-first search over child nodes: the first DXRecyclerLayout whose waterfall layout is
     * non-null wins. recyclerName is only passed down the recursion and takes no part in the
     * match.
     */
    public RecyclerView findRecyclerLayout(DXWidgetNode widgetNode, String recyclerName) {
        if (widgetNode == null) {
            return null;
        }
        List<DXWidgetNode> widgets = widgetNode.getChildren();
        if (widgets != null && widgets.size() > 0) {
            for (DXWidgetNode childWidget : widgets) {
                // A recycler layout without a waterfall layout is skipped, and its children are
                // not searched.
                if (childWidget instanceof DXRecyclerLayout) {
                    WaterfallLayout waterfallLayout = ((DXRecyclerLayout) childWidget).getWaterfallLayout();
                    if (waterfallLayout != null) {
                        return waterfallLayout.getRecycler();
                    }
                } else {
                    RecyclerView recyclerView = findRecyclerLayout(childWidget, recyclerName);
                    if (recyclerView != null) {
                        return recyclerView;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Call when the page is destroyed, so the local broadcast receiver does not keep this manager
     * alive.
     */
    public void onDestroy() {
        if (enablePreview()) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(debugReceiver);
        }
    }

    //页面的渲染入口
    public void render() {
        if (enablePreview()) {
            // Preview mode reads the last saved preview URL from shared preferences under
            // "previewInfo".
            SharedPreferences sharedPreferences = SharePreferenceHelper.getInstance().getSharedPreferences();
            String previewInfo = sharedPreferences.getString("previewInfo", "");
            downLoadMockData(mRootView,previewInfo, downLoadMockDataCallback);
        } else {
            if (pageRootDataRequester!= null){
                // Requester path: incomplete data and request errors both report onLoadFail.
                pageRootDataRequester.render(new ICallBack<DXPageDataBean>() {
                    @Override
                    public void setError(ErrorMessage errorMessage) {
                        if (statusInterface != null)
                            statusInterface.onLoadFail(mRootView);
                    }

                    @Override
                    public void setData(DXPageDataBean pageDataBean) {
                        if (templateDataHealth(pageDataBean)) {
                            loadTemplateAndRender(mRootView, pageDataBean.container.url
                                    , pageDataBean.container.name, pageDataBean.container.version, pageDataBean.data);
                        } else {
                            if (statusInterface != null)
                                statusInterface.onLoadFail(mRootView);
                        }
                    }
                });
            }else{
                // Without a requester, the page meta-info request supplies both the template and
                // the data, parsed straight into a DXPageDataBean.
                NetworkUtils.sendRequest(new DxPageMetaInfoRequest(), new Converter<DXPageDataBean>() {
                    @Override
                    public DXPageDataBean convertJsonToModel(String data) {
                        return JSON.parseObject(data, DXPageDataBean.class);
                    }
                }, new ICallBack<DXPageDataBean>() {
                    @Override
                    public void setData(DXPageDataBean data) {
                        if (templateDataHealth(data)) {
                            loadTemplateAndRender(mRootView, data.container.url
                                    , data.container.name, data.container.version, data.data);
                        } else {
                            if (statusInterface != null)
                                statusInterface.onLoadFail(mRootView);

                        }

                    }

                    @Override
                    public void setError(ErrorMessage errorMessage) {
                        if (statusInterface != null)
                            statusInterface.onLoadFail(mRootView);

                    }
                });
            }

        }
    }

}
