/*
 * Builds and configures the search framework core used by the list component and publishes it in
 * the static CORE field. initRcmdCore first registers the video creator with UIKit. It then starts
 * the SDK with screen metrics, status bar height, version name, a preference name, a navigation
 * adapter and a constant adapter. Next it sets misc and debug-panel options, attaches the template
 * cache and download cache, and installs the XSL config. The core is stored in CORE before the
 * list view, thread and footer creators are registered on it.
 */
package com.taobao.quatavio.xsl;

import android.app.Application;
import android.content.Context;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.SearchFrameSDK;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.util.SearchNav;
import com.taobao.android.searchbaseframe.xsl.SFXslConfig;
import com.taobao.android.searchbaseframe.xsl.list.BaseXslListView;
import com.taobao.android.searchbaseframe.xsl.list.IBaseXslListView;
import com.taobao.android.searchbaseframe.xsl.loading.childpage.IBaseXslLoadingView;
import com.taobao.android.tbexecutor.tbhandler.HandlerThreadFactory;
import com.taobao.android.weex_uikit.UIKitEngine;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.init.MJSearchConstantAdapter;
import com.quanoto.android.modular_framework.nav.Nav;
import com.taobao.quatavio.xsl.cache.SFZCacheProvider;
import com.taobao.quatavio.xsl.cache.SearchAVFSCacheAdapter;
import com.taobao.quatavio.xsl.utils.SearchOrangeUtil;
import com.quanoto.android.runtime.immersive.SystemBarDecorator;
import com.taobao.uikit.extend.feature.features.SmoothRecyclerScrollFeature;

public class RcmdCore {
    /**
     * Null until initRcmdCore reaches its assignment; SearchXslSdk tests it for null to build the
     * core on first use.
     */
    public static SCore CORE;

    /**
     * Has no guard of its own, and each call builds a fresh core and overwrites CORE.
     */
    public static void initRcmdCore(Application app){
        DWVideoCreator dwVideoCreator = new DWVideoCreator();
        UIKitEngine.registerVideoCreator(dwVideoCreator);

        DisplayMetrics displayMetrics = app.getResources().getDisplayMetrics();
        int statusBarHeight = SystemBarDecorator.getStatusBarHeight(app);
        // The builder receives density, screen height and width in pixels, the status bar height
        // and the version name, all read from the application context.
        SCore coreInstance = SearchFrameSDK.startInit().setContext(app).setConstant(
                displayMetrics.density, displayMetrics.heightPixels,
                displayMetrics.widthPixels, statusBarHeight, GlobalVar.versionName)
                .setSpName("tbsearch_preference")
                .setNavAdapter(new SearchNav.NavAdapter() {
                    @Override
                    public void nav(Context context, String url) {
                        // Every URL the framework asks to open is routed through Nav from the
                        // calling context.
                        Nav.from(context).toUri(url);
                    }
                })
                .setTaoConstantAdapter(new MJSearchConstantAdapter())
                .finish();
        coreInstance.config().chitu().setBizMainSearch("XSearchList");
        coreInstance.config().misc().setLogTagPrefix("Xsl.");
        coreInstance.config().chitu().setPanelUrl("https://chitu.example/panel/index.html");
        coreInstance.config().chitu().setMtopRecordUrl("http://chitu.example/api/log/upload");
        // With this set, the framework is configured to recycle MUS instances when their views
        // detach.
        coreInstance.config().misc().setMuiseRecycleWhenDetach(true);

        SearchAVFSCacheAdapter searchAVFSCacheAdapter = new SearchAVFSCacheAdapter();
        // Templates are cached through the AVFS adapter, and template downloads use the SFZ cache
        // provider.
        coreInstance.templateCacheManager().setAdapter(searchAVFSCacheAdapter);
        SFZCacheProvider sfzCacheProvider = new SFZCacheProvider();
        coreInstance.templateDownloadManager().setCacheProvider(sfzCacheProvider);
        // Runs before the casts of config().xsl() to SFXslConfig further down.
        SFXslConfig.install(coreInstance);

        CORE = coreInstance;

        ((SFXslConfig)coreInstance.config().xsl()).list().setListView(new Creator<Void, IBaseXslListView>(){@Override @NonNull public IBaseXslListView create(Void __){
            return new SearchXslListView();
        }});

        coreInstance.config().setThreadCreator(new Creator<Void, HandlerThread>(){
            @NonNull
            @Override
            public HandlerThread create(Void aVoid) {
                // Background search work gets a handler thread named "tb-search-thread" from the
                // shared factory.
                return HandlerThreadFactory.handlerThread("tb-search-thread");
            }
        });

        ((SFXslConfig)coreInstance.config().xsl()).list().setFooterView(new Creator<Void, IBaseXslLoadingView>(){@Override @NonNull public IBaseXslLoadingView create(Void v){
            // Each footer request gets a new MJBaseXslLoadingView.
            return new MJBaseXslLoadingView();
        }});
    }

    /**
     * Keeps the base list view, except that two behaviours depend on remote switches: removal of
     * the smooth-scroll feature and the new section mode.
     */
    private static class SearchXslListView extends BaseXslListView {
        @Override
        protected StaggeredGridLayoutManager onCreateLayoutManager(PartnerRecyclerView recyclerView) {
            // Delegates unchanged to the base layout manager.
            return super.onCreateLayoutManager(recyclerView);
        }

        @Override
        public void prepareRecycler(PartnerRecyclerView recyclerView, Context context, ViewGroup container) {
            // The base setup runs first; only after it is the smooth-scroll feature removed, and
            // only when the switch is on.
            super.prepareRecycler(recyclerView, context, container);
            if (SearchOrangeUtil.isRemoveSmoothScrollFeature()){
                recyclerView.removeFeature(SmoothRecyclerScrollFeature.class);
            }
        }

        @Override
        protected boolean useNewSection() {
            // The switch is read again on every call rather than cached here.
            return SearchOrangeUtil.isNewSectionEnabled();
        }
    }
}
