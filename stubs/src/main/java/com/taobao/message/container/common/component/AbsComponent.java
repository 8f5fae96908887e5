/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.common.component;

import android.view.View;

import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.common.event.NotifyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A component: an event node (events it dispatches go to its extensions and then its parent),
 * with props, a runtime context and extensions.
 */
public abstract class AbsComponent<PROPS> extends EventProcessor implements IComponentized<PROPS> {
    private static int nextId;

    protected RuntimeContext mRuntimeContext;
    protected PROPS mProps;
    private IComponentized<?> mParent;
    private String id = "c" + (++nextId);
    private final List<ComponentExtension<?>> extensions = new ArrayList<>();

    public String getId() {
        return id;
    }

    /** Gives the component another id (e.g. the id of the script context it runs in). */
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public View getUIView() {
        return null;
    }

    @Override
    public PROPS getProps() {
        return mProps;
    }

    @Override
    public RuntimeContext getRuntimeContext() {
        return mRuntimeContext;
    }

    @Override
    public void setRuntimeContext(RuntimeContext runtimeContext) {
        this.mRuntimeContext = runtimeContext;
    }

    @Override
    public IComponentized<?> getParent() {
        return mParent;
    }

    @Override
    public void setParent(IComponentized<?> parent) {
        this.mParent = parent;
        if (parent instanceof EventProcessor) {
            setDispatchParent((EventProcessor) parent);
        }
    }

    public List<String> getExtensionNames() {
        List<String> names = new ArrayList<>();
        for (ComponentExtension<?> e : extensions) {
            names.add(e.getName());
        }
        return names;
    }

    /** Called when the component is created for a page, before it mounts. */
    public void onCreate(RuntimeContext runtimeContext) {
        this.mRuntimeContext = runtimeContext;
    }

    @Override
    public void componentWillMount(PROPS props) {
        this.mProps = props;
    }

    @Override
    public void componentDidMount() {
    }

    @Override
    public void componentWillReceiveProps(PROPS props) {
        this.mProps = props;
    }

    @Override
    public void componentWillUnmount() {
        for (ComponentExtension<?> e : extensions) {
            e.componentWillUnmount();
        }
    }

    @Override
    public void onReceive(NotifyEvent<?> event) {
        for (ComponentExtension<?> e : extensions) {
            e.onReceive(event);
        }
    }
}
