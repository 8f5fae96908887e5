/*
 * Creates DX container engines for pages. buildContainerEngine first runs the global
 * AliDXContainer setup with the application instance. It then configures an engine for the given
 * business and sub-business types, with the root view enabled, the first tab selected and the
 * shared load-more text and view builders. The global setup makes container RecyclerViews
 * LocalTRecyclerView instances and passes the debug flag. A caller-supplied RecyclerView builder
 * is added to the engine config only when it is non-null.
 */
package com.taobao.quatavio.dinamicx.factory;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dxcontainer.AliDXContainer;
import com.taobao.android.dxcontainer.DXContainerEngineConfig;
import com.taobao.android.dxcontainer.DXContainerGlobalInitConfig;
import com.taobao.android.dxcontainer.DXContainerRecyclerViewOption;
import com.taobao.android.dxcontainer.IDXContainerRecyclerViewInterface;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.dinamicx.listener.EngineCommonLoadMoreListener;
import com.taobao.quatavio.dinamicx.more.MJAbsDXContainerLoadMoreViewBuilder;
import com.taobao.quatavio.dinamicx.widget.LocalTRecyclerView;
import com.taobao.quatavio.etc.GlobalVar;

public class MJPageContainerBuilder {
    public static WraperDXContainerEngine buildContainerEngine(Context context, String bizType, String subBiz, IDXContainerRecyclerViewInterface recyclerViewBuilder) {
        // init is called on every build and receives the application object, not the context
        // passed in, which goes only to the engine.
        init(CommonApplication.application);
        DXContainerEngineConfig.Builder builder = new DXContainerEngineConfig.Builder(bizType)
                .withEnableDXCRootView(true)
                .withDefaultSelectedTab(0)
                .withSubBizType(subBiz)
                .withIDXCLoadMoreStateText(new EngineCommonLoadMoreListener.DefaultIDXContainerLoadMoreStateText())
                .withDXCLoadMoreViewBuilder(new MJAbsDXContainerLoadMoreViewBuilder());
        if(recyclerViewBuilder != null) {
            builder.withRecyclerViewBuilder(recyclerViewBuilder);
        }
        return new WraperDXContainerEngine(context, builder.build());
    }

    public static void init(Context context) {
        AliDXContainer.init(context,
                new DXContainerGlobalInitConfig.Builder().withRecyclerViewBuilder(
                        new IDXContainerRecyclerViewInterface() {
                            @Override
                            public RecyclerView newRecyclerView(Context context, DXContainerRecyclerViewOption recyclerNewAttr) {
                                // The option argument is ignored, so every view this builder
                                // creates is a plain LocalTRecyclerView.
                                return new LocalTRecyclerView(context);
                            }

                            @Override
                            public boolean setRecyclerViewAttr(RecyclerView recyclerView, DXContainerRecyclerViewOption recyclerViewAttr) {
                                return false;
                            }
                        }

                ), GlobalVar.isDebug);
    }
}
