/*
 * Registers the search list component and its factories, at most once per process. install runs
 * under the class lock, and the INITED flag makes later calls return at once. The "xsearchlist"
 * name goes to the Weex engine and the MUS engine, plus a "mus-xsearchlist" alias for MUS. install
 * also registers a prefetch handler and a core getter that builds RcmdCore on first use. Two empty
 * callbacks and a factory for datasources and page widgets complete the setup.
 */
package com.taobao.quatavio.xsl;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.Keep;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.widget.IWidgetModelCreator;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.business.weex.multiplelist.XslComponent;
import com.taobao.android.searchbaseframe.business.weex.multiplelist.XslMUSComponent;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.searchbaseframe.widget.NoOpViewSetter;
import com.taobao.android.searchbaseframe.xsl.module.XslDatasource;
import com.taobao.android.searchbaseframe.xsl.module.XslModule;
import com.taobao.android.searchbaseframe.xsl.module.XslSearchContext;
import com.taobao.android.searchbaseframe.xsl.page.BaseXslPageWidget;
import com.taobao.android.searchbaseframe.xsl.refact.IXslPageWidget;
import com.taobao.android.weex_ability.mtop.MUSMtopPrefetchManager;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.quatavio.init.SearchXslDatasource;
import com.taobao.quatavio.init.SearchXslMtopPrefetchHandler;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

@Keep
public class SearchXslSdk {
    /**
     * Read and written only inside the synchronized install, so the class lock guards it.
     */
    private static boolean INITED = false;

    private static final String LOG_TAG = "SearchXslSdk";

    public synchronized static void install(final Application application) {
        if (INITED) {
            return;
        }
        try {
            WXSDKEngine.registerComponent("xsearchlist", XslComponent.class);
            MUSEngine.registerUINode("xsearchlist", XslMUSComponent.class);
            MUSEngine.registerUINode("mus-xsearchlist", XslMUSComponent.class);
            MUSMtopPrefetchManager.getInstance().registerPrefetchHandler(new SearchXslMtopPrefetchHandler());

            // The core is built lazily when the getter is first called, not during install; every
            // later call returns the stored CORE.
            XslComponent.registerSCore(new XslModule.ISCoreGetter() {
                @Override
                public SCore getCore() {
                    if (RcmdCore.CORE == null) {
                        RcmdCore.initRcmdCore(application);
                    }
                    return RcmdCore.CORE;
                }
            });

            // Both callbacks are empty, so creation events are received and dropped.
            XslModule.registerCompCallback(new XslModule.ICompCallback() {
                @Override
                public void onDsCreated(XslModule xslModule, XslDatasource xslDatasource) {
                }

                @Override
                public void onPageWidgetCreated(XslModule xslModule, IXslPageWidget iXslPageWidget) {

                }
            });

            XslModule.registerCompGetter(new XslModule.ICompGetter() {
                @Override
                public XslDatasource onCreateDatasource(final XslModule module, SCore SCore, boolean forInitial) {
                    return new SearchXslDatasource(SCore);
                }

                @Override
                public BaseXslPageWidget onCreatePageWidget(XslModule module, Activity activity, final XslDatasource dataSource) {
                    // A null datasource fails fast with an IllegalStateException rather than
                    // building a page without data.
                    if (dataSource == null) {
                        throw new IllegalStateException("Datasource is null in onCreatePageWidget");
                    }

                    final XslSearchContext context = new XslSearchContext();
                    // This one page model is shared by the main widget model and by every popup
                    // widget model the creator below returns.
                    PageModel pageModel = new PageModel(dataSource, context);
                    WidgetModelAdapter widgetModel = new WidgetModelAdapter(pageModel, dataSource);
                    widgetModel.setModelCreator(new IWidgetModelCreator() {
                        @Override
                        public WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> createWidgetModel(String popupModuleIndex) {
                            // The index arrives as a decimal string: "2" gives 2, and
                            // module.ensureDatasource(2) supplies that popup's datasource. A
                            // non-numeric string throws NumberFormatException.
                            int index = Integer.parseInt(popupModuleIndex);
                            XslDatasource datasource = module.ensureDatasource(index);
                            return new WidgetModelAdapter(pageModel, datasource);
                        }
                    });
                    // Passes null and a NoOpViewSetter to the base page widget.
                    return new BaseXslPageWidget(activity, module, widgetModel, null, new NoOpViewSetter());
                }
            });

        } catch (WXException e) {
            // Only WXException is caught here; it is logged under the class tag and install
            // carries on.
            SearchLog.logE(LOG_TAG, "register err", e);
        }

        // Set after the try block, so it is also reached after a logged WXException and install
        // does not retry the registrations.
        INITED = true;
    }

}
