/*
 * Builds a DinamicX-style page by connecting a container engine, a render net model and a
 * main-thread handler. The Builder gathers the request, parsers, listeners and an optional root
 * container. The constructor wires these into the engine and registers default listeners.
 * buildPage and buildPageByLocalCache start a render and pass the handler along. The handler's
 * message codes then drive the page: 1001 loads the full response into the engine, 1010 appends a
 * next page, 1002 reports a failure and 1011 shows a toast. State kept in the handler, such as
 * whether the page has tabs, whether a render has been shown and whether auto-scroll has run,
 * shapes how later messages are handled. onDestroy drops any messages still queued.
 */
package com.taobao.quatavio.dinamicx.combination;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.taobao.android.dxcontainer.AliDXContainerDataChange;
import com.taobao.android.dxcontainer.DXContainerEngine;
import com.taobao.android.dxcontainer.DXContainerModel;
import com.taobao.android.dxcontainer.DXContainerStickyListener;
import com.taobao.android.dxcontainer.IDXContainerRecyclerViewInterface;
import com.taobao.android.dxcontainer.IDXContainerWrapper;
import com.taobao.android.dxcontainer.exposure.IDXContainerExposeInterface;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.dinamicx.ability.ShsGuessLikeTabSelectAbility;
import com.taobao.quatavio.dinamicx.event.MJDXBaseEventHandler;
import com.taobao.quatavio.dinamicx.event.MJDXRouterEventHandler;
import com.taobao.quatavio.dinamicx.factory.MJPageContainerBuilder;
import com.taobao.quatavio.dinamicx.factory.WraperDXContainerEngine;
import com.taobao.quatavio.dinamicx.listener.DefaultDXAliveFirstVisiableListener;
import com.taobao.quatavio.dinamicx.listener.DefaultDXContainerStickyListener;
import com.taobao.quatavio.dinamicx.listener.DefaultEngineMainLoadMoreListener;
import com.taobao.quatavio.dinamicx.listener.DefaultEngineTabLoadMoreListener;
import com.taobao.quatavio.dinamicx.listener.DefaultIDXContainerExposeInterface;
import com.taobao.quatavio.dinamicx.listener.IRenderRefreshListener;
import com.taobao.quatavio.dinamicx.listener.IUIStausListener;
import com.taobao.quatavio.dinamicx.net.DXCRenderNetModel;
import com.taobao.quatavio.dinamicx.net.DXCRequest;
import com.taobao.quatavio.dinamicx.net.IDXCRenderNetModel;
import com.taobao.quatavio.dinamicx.parse.DXCNextPageParser;
import com.taobao.quatavio.dinamicx.parse.DXCReturnSuccessParser;
import com.taobao.quatavio.dinamicx.parse.DXCTabsParser;
import com.taobao.quatavio.dinamicx.parse.IDXCNextPageParser;
import com.taobao.quatavio.dinamicx.parse.IDXCTabsParser;
import com.taobao.quatavio.dinamicx.parse.IDXReturnSuccessParser;
import com.taobao.quatavio.dinamicx.parse.model.DXCGlobalModel;
import com.taobao.quatavio.dinamicx.widget.DXRootContainer;
import com.taobao.quatavio.dinamicx.widget.DXSHSLivePlayerWidgetNode;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.UIUtils;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Objects;

public class DXCCombinationDecorator implements IDXCCombination {

    //滚动偏移
    public int autoScrollOffest = 0;

    /**
     * Holds the settings the decorator constructor reads. The activity and the two biz type
     * strings are fixed in the constructor. Every other setting stays null or false unless a with
     * method sets it, except the three parsers and the two live-control values, which have
     * defaults.
     */
    public static class Builder{
        private Activity activity;
        private IDXCNextPageParser nextPageParser;
        private boolean isSupportLoadMore;
        private IDXReturnSuccessParser returnSuccessParser;
        private DXCRequest renderRequest;
        private IUIStausListener iuiStausListener;
        private IDXCTabsParser tabsParser;
        private IRenderRefreshListener iRenderRefreshListener;
        private IDXContainerRecyclerViewInterface recyclerViewInterface;
        private IDXContainerWrapper dxRootContainer;
        private String bizType;
        private String subBizType;
        public Builder(Activity activity,String bizType,String subBizType){
            this.activity = activity;
            this.bizType = bizType;
            this.subBizType = subBizType;
            initDefaultConfig();
        }

        /**
         * Gives the next-page, tabs and return-success parsers default implementations, so build
         * works without calling their with methods. Those methods replace the defaults.
         */
        private void initDefaultConfig(){
            nextPageParser = new DXCNextPageParser();
            tabsParser = new DXCTabsParser();
            returnSuccessParser = new DXCReturnSuccessParser();
        }


        /**
         * Passed to DefaultDXAliveFirstVisiableListener. It is only read if the constructor
         * registers that listener.
         */
        private boolean liveControlOnce = true;
        /**
         * Default of 40 dp, converted to pixels when the Builder is created, not when build is
         * called.
         */
        private int liveControlMarginTop = SmartUtil.dp2px(40f);

        /**
         * Each call makes a new decorator, which means a new engine, handler and net model built
         * from the builder's current state.
         */
        public DXCCombinationDecorator build(){
            return new DXCCombinationDecorator(this);
        }

        public Builder withSupportLoadMore(boolean isSupportLoadMore){
            this.isSupportLoadMore = isSupportLoadMore;
            return this;
        }

        public Builder withReturnSuccessParser(IDXReturnSuccessParser returnSuccessParser){
            this.returnSuccessParser = returnSuccessParser;
            return this;
        }

        public Builder withRenderRequest(DXCRequest renderRequest){
            this.renderRequest = renderRequest;
            return this;
        }

        public Builder withIuiStausListener(IUIStausListener iuiStausListener){
            this.iuiStausListener = iuiStausListener;
            return this;
        }

        public Builder withDXCNextPageParser(IDXCNextPageParser nextPageParser){
            this.nextPageParser = nextPageParser;
            return this;
        }

        public Builder withDXCTabsParser(IDXCTabsParser tabsParser){
            this.tabsParser = tabsParser;
            return this;
        }

        public Builder withRenderRefreshListener(IRenderRefreshListener renderRefreshListener){
            this.iRenderRefreshListener = renderRefreshListener;
            return this;
        }

        public Builder withRecyclerViewBuilder(IDXContainerRecyclerViewInterface recyclerViewInterface){
            this.recyclerViewInterface = recyclerViewInterface;
            return this;
        }

        public Builder withDxRootContainer(IDXContainerWrapper dxRootContainer){
            this.dxRootContainer = dxRootContainer;
            return this;
        }

        public Builder liveControlOnce(boolean liveControlOnce){
            this.liveControlOnce = liveControlOnce;
            return this;
        }

        public Builder liveControlMarginTop(int liveControlMarginTop){
            this.liveControlMarginTop = liveControlMarginTop;
            return this;
        }
    }

    @Override
    public IDXCRenderNetModel getDXCRenderNetModel() {
        return dxcNetModel;
    }


    private Activity activity;
    private IDXCRenderNetModel dxcNetModel;
    public WraperDXContainerEngine containerEngine;
    private DXCSafeHandler mHandler;
    private IUIStausListener iuiStausListener;
    private IDXCTabsParser tabsParser;
    private IRenderRefreshListener renderRefreshListener;
    private IDXContainerWrapper rootContainer;

    /**
     * Order matters here. The root container must exist before the engine is given its wrapper.
     * The net model is attached to the engine once it is built. configPage runs last, so its
     * defaults are registered on a fully wired engine, and caller settings made through the public
     * methods come after them.
     */
    public DXCCombinationDecorator(Builder builder) {
        this.activity = builder.activity;
        rootContainer = builder.dxRootContainer;
        // A DXRootContainer is created when no wrapper is supplied. The live-player registration
        // below and the cleanup in onDestroy both check for DXRootContainer, so they apply to this
        // default and to any supplied wrapper of that type.
        if(rootContainer == null){
            DXRootContainer dxRootContainer = new DXRootContainer(activity);
            dxRootContainer.setFocusable(true);
            dxRootContainer.setFocusableInTouchMode(true);
            rootContainer = dxRootContainer;
        }
        this.containerEngine = MJPageContainerBuilder.buildContainerEngine(builder.activity,builder.bizType,builder.subBizType,builder.recyclerViewInterface);
        containerEngine.setContainerWrapper(rootContainer);
        this.mHandler = new DXCSafeHandler(this);
        // The request, next-page parser, load-more flag and return-success parser go to the net
        // model. The tabs parser stays with the decorator and is only used by the handler on a
        // render success.
        dxcNetModel = new DXCRenderNetModel(builder.renderRequest)
                .nextPageParser(builder.nextPageParser)
                .supportLoadMore(builder.isSupportLoadMore)
                 .returnSuccessParser(builder.returnSuccessParser);
        containerEngine.setDxcNetModel(dxcNetModel);
        //UI扩展接口
        this.iuiStausListener = builder.iuiStausListener;
        //指定tab解析器
        this.tabsParser = builder.tabsParser;
        this.renderRefreshListener = builder.iRenderRefreshListener;

        // REGISTER_GUIDER_AUTO_PLAY defaults to "1", so the live player first-visible listener is
        // registered unless config returns another value. It is also skipped when the container
        // has no first-visible manager.
        if("1".equals(OrangeConfigUtil.getConfig("REGISTER_GUIDER_AUTO_PLAY","1"))){
            if (rootContainer instanceof DXRootContainer && ((DXRootContainer) rootContainer).getmFirstVisiableManager()!=null) {
                ((DXRootContainer) rootContainer).getmFirstVisiableManager().registerContainerFistVisiableInterface(DXSHSLivePlayerWidgetNode.class,
                        new DefaultDXAliveFirstVisiableListener(builder.liveControlOnce,builder.liveControlMarginTop));
            }
        }
        configPage();
    }

    @Override
    public void buildPage(boolean isForceRefresh) {
        //如果UI扩展，需要进度条显示
        if(iuiStausListener!=null){
            if(isForceRefresh){
                iuiStausListener.showProgressDialog();
            }
        }
        dxcNetModel.render(activity,mHandler,-1);
    }

    @Override
    public void buildPageByLocalCache() {
        // Same path as buildPage, but it goes through renderLocalCache and never shows a progress
        // dialog. Results reach the same handler.
        dxcNetModel.renderLocalCache(activity,mHandler,-1);
    }

    /**
     * 设置事件responder
     * @param eventId
     * @param eventHandler
     */
    public void registerDXEventHandler(long eventId, MJDXBaseEventHandler eventHandler) {
        containerEngine.registerDXEventHandler(eventId, eventHandler);
    }

    /**
     * 曝光响应
     *
     * @param exposeInterface
     */
    public void registerContainerExposeInterface(IDXContainerExposeInterface exposeInterface) {
        containerEngine.registerContainerExposeInterface(exposeInterface);
    }

    /**
     * Because this is called after construction, it is applied after the default sticky listener
     * that configPage set.
     */
    public void setStickyListener(DXContainerStickyListener stickyListener){
    	containerEngine.setStickyListener(stickyListener);
    }
    /**
     * Registers the defaults every page gets: a sticky listener, an exposure interface and a
     * router event handler under a fixed event id.
     */
    private  void configPage(){

        containerEngine.setStickyListener(new DefaultDXContainerStickyListener());
        containerEngine.registerContainerExposeInterface(new DefaultIDXContainerExposeInterface());
        containerEngine.registerDXEventHandler(1063824487593119845l,new MJDXRouterEventHandler());
    }

    /**
     * Chooses the pre-load-more listener by layout: the tab listener if the response had tabs,
     * otherwise the main listener. Both share the net model, activity and handler. The handler
     * calls this on every render success, so a later render can switch listeners.
     */
    protected void configLoadMoreListener(boolean hasTabs){
        if(hasTabs){
            containerEngine.setPreLoadMoreListener(new DefaultEngineTabLoadMoreListener(dxcNetModel,activity,mHandler));
        }else {
            containerEngine.setPreLoadMoreListener(new DefaultEngineMainLoadMoreListener(dxcNetModel,activity,mHandler));
        }
    }

    /**
     * Scrolls to the last child of the model with this fixed id, offset by 114 dp. If the model is
     * not found or has no children, for example before the first render, the exception is caught
     * and printed and nothing scrolls.
     */
    public void scrolltoRecom() {
        try {
            DXContainerModel rootDXCModel = containerEngine.getDXCModelByID("homepage_onecolumn_layout_sec_miaojie_homepage");
            List<DXContainerModel> listModels = rootDXCModel.getChildren();
            containerEngine.scrollToPosition(containerEngine.getPositionByModelId(listModels.get(listModels.size()-1).getId()), UIUtils.dip2px(CommonApplication.application,114));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置自定义偏移
     * @param autoScrollOffest
     */
    public void setAutoScrollOffest(int autoScrollOffest) {
        this.autoScrollOffest = autoScrollOffest;
    }

    /**
     * Runs on the main looper and holds the decorator only through a SoftReference, so messages
     * that arrive after the decorator is collected are ignored.
     */
    public static class DXCSafeHandler extends Handler {

        private SoftReference<DXCCombinationDecorator> weakReference;
        /**
         * Set on each render success. It decides whether a load-more page goes under a tab root or
         * the main root.
         */
        private boolean hasTabs = false;
        /**
         * Becomes true after the first render success. From then on, failures show a toast instead
         * of the error view.
         */
        private boolean isShowedRender = false;

        /**
         * Makes the auto-scroll on render success happen at most once for each handler.
         */
        private boolean hasAutoScroll = false;

        public DXCSafeHandler(DXCCombinationDecorator decorator){
            super(Looper.getMainLooper());
            this.weakReference = new SoftReference(decorator);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MJLogUtil.logE("DXConstants","handleMessage");
            if(weakReference == null || weakReference.get() == null){
                return;
            }
            DXCCombinationDecorator decorator = weakReference.get();
            DXContainerEngine containerEngine = decorator.containerEngine;

            switch (msg.what){
                // Steps in order: hide the progress and error UI, parse tabs and pick the
                // load-more listener, give the full response to the engine, mark the page as
                // rendered, auto-scroll, then notify the refresh listener. The refresh listener is
                // notified even when the engine is null, but only when msg.obj is not null.
                case 1001: // 渲染成功
                    if(msg.obj!=null){
                        MJLogUtil.logE("DXConstants","handleMessage switch RENDER_SUCCESS");
                        String responseJson = String.valueOf(msg.obj);
                        if(containerEngine != null){
                            if(decorator.iuiStausListener!=null){
                                decorator.iuiStausListener.dismissProgressDialog();

                                decorator.iuiStausListener.hideErrorView();

                            }
                            //判断是否tab
                            DXCGlobalModel dxcGlobalModel = null;
                            try {
                                dxcGlobalModel = decorator.tabsParser.parse(responseJson);
                                // A null parse result counts as no tabs.
                                hasTabs = (dxcGlobalModel!=null && dxcGlobalModel.hasTab);
                                decorator.configLoadMoreListener(hasTabs);
                                if(dxcGlobalModel != null){
                                    // An exception thrown here also reaches the catch below, which
                                    // installs the main load-more listener.
                                    ShsGuessLikeTabSelectAbility.setTabId(dxcGlobalModel.originalData.getString("defaultTabId"));
                                }
                            } catch (Exception e) {
                                decorator.configLoadMoreListener(false); //兜底逻辑
                            }
                            // The engine always gets the whole response converted to a container
                            // model, whatever the tab parse found.
                            DXContainerModel rootDXCModel = AliDXContainerDataChange.exchange(JSON.parseObject(responseJson));
                            boolean success = containerEngine.initData(rootDXCModel);
                            // Set even when initData returns false.
                            isShowedRender = true;
                            MJLogUtil.logE("DXConstants", "handleMessage switch json containerEngine"+(rootDXCModel!=null) + "  success = "+success);
                            // hasAutoScroll is set before the scroll call, so a scroll that throws
                            // is not tried again on later renders.
                            if(!hasAutoScroll && dxcGlobalModel!=null && !TextUtils.isEmpty(dxcGlobalModel.autoScrollComponentId)){
                                try {
                                    hasAutoScroll = true;
                                    containerEngine.scrollToPosition(containerEngine.getPositionByModelId(dxcGlobalModel.autoScrollComponentId),decorator.autoScrollOffest);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        if(decorator.renderRefreshListener!=null){
                            decorator.renderRefreshListener.onRenderSuccess(responseJson);
                        }
                    }
                    break;
                // Appends a next page. The id of the response's first child, with "_loadmore"
                // removed, must match the id of an existing child of the target root; for example
                // "feed_loadmore" matches "feed". Only that first child is appended. The message
                // is dropped silently if no child matches.
                case 1010: // 加载更多成功
                    if(msg.obj!=null){
                        String loadMoreJson = String.valueOf(msg.obj);
                        DXContainerModel loadMoreModel = AliDXContainerDataChange.exchange(JSON.parseObject(loadMoreJson));
                        DXContainerModel targetRootModel = containerEngine.getRootDXCModel();
                        // The main root is checked before any tab lookup, so a tab page also needs
                        // the main root to exist.
                        if(loadMoreModel == null || targetRootModel == null){
                            return;
                        }
                        if(hasTabs){
                            // With tabs, msg.arg1 picks which tab root receives the page.
                            targetRootModel = containerEngine.getTabRootDXCModel(msg.arg1);
                            if(targetRootModel == null){
                                return;
                            }
                        }
                        List<DXContainerModel> children = loadMoreModel.getChildren();
                        if(CommonUtil.isNotEmpty(children)){
                            DXContainerModel loadDaModel = children.get(0);
                            String originalId = loadDaModel.getId();
                            if(originalId!=null){
                                // replace removes every occurrence of "_loadmore" in the id, not
                                // just a trailing one.
                                originalId = originalId.replace("_loadmore","");
                            }
                            DXContainerModel findModel = null;
                            List<DXContainerModel> rootDXCModelChildren = targetRootModel.getChildren();
                            // The first matching child wins and null children are skipped.
                            // Objects.equals makes a null id match a child whose id is also null.
                            for (DXContainerModel dxContainerModel : rootDXCModelChildren) {
                                if(dxContainerModel!=null && Objects.equals(dxContainerModel.getId(),originalId)){
                                    findModel = dxContainerModel;
                                    break;
                                }
                            }
                            if(findModel!=null){
                                boolean success = containerEngine.append(loadDaModel,findModel);
                                MJLogUtil.logE("DXConstants", "handleMessage switch json containerEngine"+(loadMoreModel!=null) + "  success = "+success);
                            }

                        }
                    }
                    break;
                // A null msg.obj becomes the string "null". Before any successful render, the
                // error view is shown unless arg2 is 4. After one, only a toast is shown. The
                // refresh listener is told about the error whether or not a status listener
                // exists.
                case 1002: // 渲染失败
                    String message =  String.valueOf(msg.obj);
                    if(decorator.iuiStausListener!=null){
                        decorator.iuiStausListener.dismissProgressDialog();
                        if(!isShowedRender){
                            if(msg.arg2!=4){
                                decorator.iuiStausListener.onErrorView(message);
                            }
                        }else {
                            if(decorator.iuiStausListener!=null){
                                decorator.iuiStausListener.showToast(message);
                            }
                        }
                    }
                    if(decorator.renderRefreshListener!=null){
                        decorator.renderRefreshListener.onRenderOnError(message);
                    }
                    break;
                // Only shows a toast and changes no handler state.
                case 1011: // 失败提示
                    String toastText =  String.valueOf(msg.obj);
                    if(decorator.iuiStausListener!=null){
                        decorator.iuiStausListener.showToast(toastText);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (rootContainer instanceof DXRootContainer && ((DXRootContainer) rootContainer).getmFirstVisiableManager()!=null) {
            ((DXRootContainer) rootContainer).getmFirstVisiableManager().onDestory();
        }
    }

    /**
     * Nothing happens on resume or pause; these methods only satisfy IDXCCombination.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
