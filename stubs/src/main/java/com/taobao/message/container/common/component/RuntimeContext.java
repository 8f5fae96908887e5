/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.common.component;

import android.app.Activity;
import android.os.Bundle;

import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.layer.ILayerManager;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/** What a component knows of its page: the activity, account, params, layers and lifecycle. */
public class RuntimeContext implements com.taobao.message.container.common.custom.protocol.OpenContext {
    private final Activity context;
    private final String identifier;
    private final Bundle param;
    private final ComponentInfo componentInfo;
    private final ILayerManager layerManager;
    private final BehaviorSubject<PageLifecycle> pageLifecycle = BehaviorSubject.create();
    private ComponentFinder componentFinder;

    /** Finds components of the page by name (and id). */
    public interface ComponentFinder {
        Observable<IComponentized> find(String name, String id);
    }

    public RuntimeContext(Activity context, String identifier, Bundle param, ComponentInfo componentInfo, ILayerManager layerManager) {
        this.context = context;
        this.identifier = identifier;
        this.param = param == null ? new Bundle() : param;
        this.componentInfo = componentInfo;
        this.layerManager = layerManager;
    }

    public Activity getContext() {
        return context;
    }

    public String getIdentifier() {
        return identifier;
    }

    public Bundle getParam() {
        return param;
    }

    public ComponentInfo getComponentInfo() {
        return componentInfo;
    }

    /** The business data of the component, or null. */
    public String getBizData() {
        return componentInfo == null ? null : componentInfo.bizData;
    }

    public ILayerManager getLayerManager() {
        return layerManager;
    }

    /** The page's lifecycle: the last state, then each change. */
    public Observable<PageLifecycle> getPageLifecycle() {
        return pageLifecycle;
    }

    /** The component of the page with a name; none when the page has no such component. */
    public Observable<IComponentized> getComponent(String name) {
        return getComponent(name, null);
    }

    public Observable<IComponentized> getComponent(String name, String id) {
        return componentFinder == null ? Observable.<IComponentized>empty() : componentFinder.find(name, id);
    }
}
