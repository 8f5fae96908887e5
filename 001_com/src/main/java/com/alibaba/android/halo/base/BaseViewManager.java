/*
 * Builds one page's DinamicX engine router and its two adapter delegates in the constructor, then
 * sends each registration call to whichever of them owns that kind of thing. Components go to the
 * DX delegate, event handlers go to the router, parsers and widgets go to the router's engine, and
 * factories go to the native delegate. The constructor reads the SDK's floor container and
 * registers both delegates on it at once, so that container must exist before this object is made.
 * Dynamic event listeners are only kept in a plain list that other code reads through its getter.
 */
package com.alibaba.android.halo.base;

import com.alibaba.android.halo.base.event.base.OnDynamicEventListener;
import com.alibaba.global.floorcontainer.support.ultron.TemplateEntityConverter;
import com.alibaba.global.floorcontainer.widget.FloorContainerView;
import com.taobao.android.dinamicx.DinamicXEngineRouter;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.ultron.common.model.DynamicTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * The views of a Halo page: the DinamicX engine of the page's biz type, and the two adapter
 * delegates (DinamicX templates, native components) it puts on the page's floor container.
 */
public class BaseViewManager {
    private final HaloBaseSDK haloSDK;
    private final DinamicXEngineRouter engineRouter;
    private final HaloUltronDXAdapterDelegate dxAdapterDelegate;
    private final NativeAdapterDelegate nativeAdapterDelegate;
    private final List<OnDynamicEventListener> dynamicEventListeners = new ArrayList<>();

    public BaseViewManager(HaloBaseSDK haloSDK, String dxBizType) {
        this.haloSDK = haloSDK;
        engineRouter = new DinamicXEngineRouter(dxBizType);
        // The DX delegate is given this same router, so handlers, parsers and widgets registered
        // through this class reach the engine that delegate was built with.
        dxAdapterDelegate = new HaloUltronDXAdapterDelegate(engineRouter, haloSDK);
        nativeAdapterDelegate = new NativeAdapterDelegate(haloSDK);
        FloorContainerView floorContainer = haloSDK.getFloorContainer();
        floorContainer.registerAdapterDelegate(dxAdapterDelegate);
        floorContainer.registerAdapterDelegate(nativeAdapterDelegate);
    }

    public DinamicXEngineRouter getEngineRouter() {
        return engineRouter;
    }

    public NativeAdapterDelegate getNativeAdapterDelegate() {
        return nativeAdapterDelegate;
    }

    /** The listeners that hear the events of the page's DinamicX views. */
    public List<OnDynamicEventListener> getDynamicEventListeners() {
        return dynamicEventListeners;
    }

    public <T extends Class<? extends DMViewModel>> void registerDinamicXComponent(String componentTag, T c) {
        dxAdapterDelegate.registerComponent(componentTag, c);
    }

    public void registerDinamicXEventHandler(long eventId, IDXEventHandler handler) {
        engineRouter.registerEventHandler(eventId, handler);
    }

    public void registerDynamicEventListener(OnDynamicEventListener listener) {
        // A listener already in the list, by equals, is not added again; the order of first
        // registration is kept.
        if (!dynamicEventListeners.contains(listener)) {
            dynamicEventListeners.add(listener);
        }
    }

    public void registerDinamicXParser(long parserId, IDXDataParser parser) {
        // Goes to the router's underlying engine, not to the router itself as event handlers do.
        engineRouter.getEngine().registerDataParser(parserId, parser);
    }

    public void registerDinamicXWidget(long widgetId, IDXBuilderWidgetNode widget) {
        engineRouter.getEngine().registerWidget(widgetId, widget);
    }

    public <VM extends DMViewModel> void registerNativeComponentFactory(Component.ComponentFactory<VM> factory) {
        nativeAdapterDelegate.registerFactory(factory);
    }

    /**
     * Hands the templates of the parsed page to the DinamicX delegate, which fetches the missing
     * ones; the delegate keeps them to name the floors it renders.
     */
    public void downloadTemplates() {
        List<DynamicTemplate> templates = haloSDK.getDataManager().getDmContext().getDynamicTemplateList();
        // A page with no dynamic templates leaves the delegate's stored template list as it was.
        if (templates == null || templates.isEmpty()) {
            return;
        }
        List<DXTemplateItem> items = TemplateEntityConverter.INSTANCE.convertToDXTemplateItemList(templates);
        // The delegate keeps a copy, a different list object from the one passed to prepare below.
        dxAdapterDelegate.setTemplateItems(new ArrayList<>(items));
        dxAdapterDelegate.prepare(items);
    }
}
