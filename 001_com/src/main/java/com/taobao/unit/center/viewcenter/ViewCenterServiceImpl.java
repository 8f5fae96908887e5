/*
 * Coordinates template lookup, widget creation, rendering and refresh. createView resolves a
 * LayoutInfo through TemplateInfoServiceImpl and hands it to the render service. renderView binds
 * data and an EventServiceImpl dispatcher to the widget, creating one shared EventManager on first
 * use, and registers the widget under its data's "VC_UNI_ID". The EventManager's own dispatcher
 * answers "refresh" actions by finding that widget again, merging in the new data and rebinding on
 * the main thread. dispose tears down the manager, its resource manager and every registered
 * widget.
 */
package com.taobao.unit.center.viewcenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.core.ViewObject;
import com.taobao.message.lab.comfrm.inner2.Command;
import com.taobao.message.lab.comfrm.inner2.CommandHandler;
import com.taobao.message.lab.comfrm.inner2.Disposable;
import com.taobao.message.lab.comfrm.inner2.EventManager;
import com.taobao.message.lab.comfrm.inner2.ExecuteService;
import com.taobao.message.lab.comfrm.inner2.PageService;
import com.taobao.message.lab.comfrm.inner2.config.LayoutInfo;
import com.taobao.message.lab.comfrm.inner2.resource.IResourceChangeObserver;
import com.taobao.message.lab.comfrm.inner2.resource.IResourceManager;
import com.taobao.message.lab.comfrm.inner2.resource.IResourceProvider;
import com.taobao.message.lab.comfrm.inner2.resource.ResourceManager;
import com.taobao.message.lab.comfrm.render.WidgetInstance;
import com.taobao.message.lab.comfrm.render.WidgetInterface;
import com.taobao.message.message_open_api.OpenApiService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public class ViewCenterServiceImpl implements IViewCenterService {

    /**
     * Set only inside createEventManager and kept so dispose can release it.
     */
    @Nullable
    private IResourceManager resourceManager;
    /**
     * Created lazily by the first renderView and then shared by every widget this service renders.
     */
    private EventManager eventManager;
    private ITemplateService templateService;
    private IEventService eventService;
    private IRenderService renderService;

    /**
     * Maps a "VC_UNI_ID" to the widget last rendered with it; a later renderView with the same id
     * replaces the entry.
     */
    private Map<String, WidgetInterface> widgetInterfaceMap;

    public ViewCenterServiceImpl() {
        templateService = new TemplateInfoServiceImpl();
        eventService = new EventServiceImpl();
        renderService = new RenderServiceImpl();
        widgetInterfaceMap = new ConcurrentHashMap<>();
    }

    /**
     * context must be an Activity, because PageService receives it cast, otherwise a
     * ClassCastException is thrown.
     */
    private EventManager createEventManager(Context context) {
        // Commands from the event script are accepted and ignored.
        CommandHandler commandHandler = new CommandHandler() {
            @Override
            public void handle(Command command) {
                // 不处理command
            }
        };

        ActionDispatcher actionDispatcher = new ActionDispatcher() {

            @Override
            public void dispatch(Action action) {
                // These keys come from the contextData EventServiceImpl attaches, so only actions
                // built there carry "originData" and "identifier".
                final Map<String, Object> context = action.getContext();
                final Map data = (Map) context.get("originData");
                final String identifier = (String) context.get("identifier");
                final String uniId = (String) data.get("VC_UNI_ID");
                // Only "refresh" actions whose data carries a VC_UNI_ID act; any other action is
                // ignored.
                if (!TextUtils.isEmpty(uniId) && TextUtils.equals(action.getName(), "refresh")) {
                    final Disposable disposable = (Disposable) widgetInterfaceMap.get(uniId);
                    if (disposable instanceof WidgetInterface) {
                        // 保证主线程触发
                        UIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Action data is put after the original data, so the refresh value
                                // wins on a shared key: {a:1,b:2} refreshed with {b:3} gives
                                // {a:1,b:3}.
                                JSONObject newData = new JSONObject();
                                newData.putAll(data);
                                newData.putAll((Map)action.getData());
                                WidgetInstance widgetInstance = (WidgetInstance) disposable;
                                widgetInstance.getViewObject().data = newData;
                                // Rebinding uses a dispatcher built on the merged data, so later
                                // actions from this widget report the refreshed values;
                                // eventManager here is the field, which renderView sets once this
                                // method returns.
                                widgetInstance.bindViewObject(
                                        widgetInstance.getViewObject(),
                                        eventService.createActionDispatcher(
                                                widgetInstance.getView().getContext(), identifier,
                                                widgetInstance.getViewObject().info, newData, eventManager
                                                )
                                );
                            }
                        });
                    }
                }
            }
        };

        IResourceManager resourceManager = new ResourceManager();
        // The only provider registered has priority 5, returns null for every id and reports no
        // changes.
        resourceManager.addResourceProvider(new IResourceProvider() {
            @Override
            public void dispose() {

            }

            @Override
            public int getPriority() {
                return 5;
            }

            @Override
            public void subscribeResourceChange(@NotNull IResourceChangeObserver iResourceChangeObserver) {

            }

            @Override
            public String fetchResource(@NotNull String id) {
                return null;
            }
        });
        EventManager eventManager = new EventManager(actionDispatcher, commandHandler, resourceManager, null, "script/dxCardEvent.js");
        // Registers page and open-API execution services that handlers run by the event manager
        // can use.
        eventManager.registerService(PageService.class, new PageService((Activity)context));
        eventManager.registerService(ExecuteService.class, new OpenApiService(context));
        this.resourceManager = resourceManager;
        return eventManager;
    }

    @Override
    @Nullable
    public WidgetInterface createView(Context context, LayoutInfo layoutInfo) {
        return renderService.createWidget(context, layoutInfo);
    }

    @Override
    public void dispose() {
        // Releases the event manager, then the resource manager, then every registered widget, and
        // finally empties the registry.
        if (this.eventManager != null)
            this.eventManager.dispose();
        if (this.resourceManager != null)
            this.resourceManager.dispose();

        for (Map.Entry<String, WidgetInterface> entry : widgetInterfaceMap.entrySet()) {
            entry.getValue().dispose();
        }
        widgetInterfaceMap.clear();
    }

    @Override
    public void renderView(WidgetInterface widgetInterface, String identifier, JSONObject data) {
        // The first call fixes the EventManager, and the Activity it wraps, for all later widgets.
        if (eventManager == null) {
            eventManager = createEventManager(widgetInterface.getView().getContext());
        }

        // The widget must be a WidgetInstance, since it is cast without a check.
        WidgetInstance widgetInstance = (WidgetInstance)widgetInterface;
        ViewObject vo = widgetInstance.getViewObject();
        // Data is set on the view object before binding, so the bind sees it.
        vo.data = data;
        widgetInstance.bindViewObject(vo, eventService.createActionDispatcher(widgetInterface.getView().getContext(), identifier, vo.info, data, eventManager));
        // Widgets without a non-empty VC_UNI_ID are rendered but not registered, so a refresh
        // cannot find them.
        String uniId = data.getString("VC_UNI_ID");
        // ConcurrentHashMap不接受null key
        if (!TextUtils.isEmpty(uniId)) {
            widgetInterfaceMap.put(uniId, widgetInterface);
        }
    }

    @Override
    @Nullable
    public WidgetInterface createView(Context context, int templateId) {
        // With no type and no renderData only the synced template is tried: a positive id that
        // fails yields null, and a non-positive id throws in debug builds and returns null
        // otherwise.
        LayoutInfo layoutInfo = templateService.getLayoutInfo(null, templateId, null);
        if (layoutInfo != null) {
            return createView(context, layoutInfo);
        } else {
            return null;
        }
    }
}
