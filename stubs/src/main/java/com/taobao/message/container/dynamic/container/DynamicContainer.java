/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.dynamic.container;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.container.dynamic.component.ExportComponentService;
import com.taobao.message.container.dynamic.component.IComponentFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page made of layers listed in a page config: each layer's component is made from its name
 * (an injected instance, else the class registered in ClassPool or an ExportComponentService),
 * mounted with the page's runtime context, and its view stacked in a FrameLayout in order.
 */
public class DynamicContainer implements OpenContext {
    private final Activity activity;
    private final String identifier;
    private final Bundle param;
    private final FrameLayout root;
    private final Map<String, IComponentized> injected = new HashMap<>();

    private final IComponentFactory factory = new IComponentFactory() {
        @Override
        public void injectComponent(IComponentized component, String nameOrId) {
            injected.put(nameOrId, component);
        }

        @Override
        public IComponentized createComponent(String name) {
            IComponentized c = injected.get(name);
            if (c != null) {
                return c;
            }
            c = ClassPool.instance().newInstance(name);
            if (c != null) {
                return c;
            }
            Class<? extends IComponentized> cls = ExportComponentService.find(name);
            if (cls != null) {
                try {
                    return cls.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException | RuntimeException e) {
                    return null;
                }
            }
            return null;
        }
    };

    public DynamicContainer(Activity activity, String identifier, boolean fullScreen) {
        this.activity = activity;
        this.identifier = identifier;
        Bundle extras = activity == null || activity.getIntent() == null ? null : activity.getIntent().getExtras();
        this.param = extras == null ? new Bundle() : new Bundle(extras);
        this.root = new FrameLayout(activity);
    }

    @Override
    public Activity getContext() {
        return activity;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    public Bundle getParam() {
        return param;
    }

    public View getView() {
        return root;
    }

    public IComponentFactory getComponentFactory() {
        return factory;
    }

    /** Makes and mounts the layers; names that resolve to no component are skipped. */
    @SuppressWarnings("unchecked")
    public void render(List<ComponentInfo> infos) {
        if (infos == null) {
            return;
        }
        for (ComponentInfo info : infos) {
            IComponentized c = factory.createComponent(info.name);
            if (c == null && info.bizId != null) {
                c = injected.get(info.bizId);
            }
            if (c == null) {
                continue;
            }
            c.setRuntimeContext(new RuntimeContext(activity, identifier, param, info, null));
            ((IComponentized<Object>) c).componentWillMount(null);
            View v = c.getUIView();
            if (v != null && v.getParent() == null) {
                root.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            c.componentDidMount();
        }
    }
}
