/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.common.component;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.message.container.common.event.NotifyEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/** A component holding child components; notifications go down to every child. */
public abstract class AbsComponentGroup<PROPS> extends AbsComponent<PROPS> {
    private final List<IComponentized<?>> children = new ArrayList<>();
    /** The mounted children, keyed by name and mount order (e.g. "cell#2"). */
    protected final Map<String, IComponentized<?>> mComponents = new LinkedHashMap<>();
    private int mounted;

    /** The props a child gets; by default the group's own. */
    public Object getChildProps(String key, PROPS props) {
        return props;
    }

    /** Mounts a child with the given props and, when both have views, puts its view in the group's. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void assembleComponent(IComponentized child, Object props) {
        child.setParent(this);
        child.setRuntimeContext(mRuntimeContext);
        child.componentWillMount(props);
        children.add(child);
        mComponents.put(child.getName() + "#" + (mounted++), child);
        View groupView = getUIView();
        View childView = child.getUIView();
        if (groupView instanceof ViewGroup && childView != null && childView.getParent() == null) {
            ((ViewGroup) groupView).addView(childView);
        }
        child.componentDidMount();
    }

    public void assembleComponent(IComponentized<?> child) {
        assembleComponent(child, getChildProps(child.getName(), mProps));
    }

    public int getChildCount() {
        return children.size();
    }

    public IComponentized<?> getChildAt(int index) {
        return children.get(index);
    }

    private void collect(List<IComponentized<?>> out) {
        for (IComponentized<?> c : children) {
            out.add(c);
            if (c instanceof AbsComponentGroup) {
                ((AbsComponentGroup<?>) c).collect(out);
            }
        }
    }

    private List<IComponentized<?>> all() {
        List<IComponentized<?>> out = new ArrayList<>();
        collect(out);
        return out;
    }

    /** The descendants that are of a class (or implement an interface), in mount order. */
    public <T> List<T> getComponentsByClass(Class<T> type) {
        List<T> out = new ArrayList<>();
        for (IComponentized<?> c : all()) {
            if (type.isInstance(c)) {
                out.add(type.cast(c));
            }
        }
        return out;
    }

    /** The descendants of a class. */
    public <T> Observable<T> observeComponentByClass(Class<T> type) {
        return Observable.fromIterable(all()).ofType(type);
    }

    /** The descendants with an id. */
    public Observable<IComponentized> observeComponentById(String id) {
        List<IComponentized> out = new ArrayList<>();
        for (IComponentized<?> c : all()) {
            if (c instanceof AbsComponent && id != null && id.equals(((AbsComponent<?>) c).getId())) {
                out.add(c);
            }
        }
        return Observable.fromIterable(out);
    }

    /** The descendants with a name. */
    public Observable<IComponentized> observeComponentByName(String name) {
        List<IComponentized> out = new ArrayList<>();
        for (IComponentized<?> c : all()) {
            if (name != null && name.equals(c.getName())) {
                out.add(c);
            }
        }
        return Observable.fromIterable(out);
    }

    @Override
    public void onReceive(NotifyEvent<?> event) {
        super.onReceive(event);
        for (IComponentized<?> c : new ArrayList<>(children)) {
            c.onReceive(event);
        }
    }

    @Override
    public void componentWillUnmount() {
        for (IComponentized<?> c : new ArrayList<>(children)) {
            c.componentWillUnmount();
        }
        children.clear();
        mComponents.clear();
        super.componentWillUnmount();
    }
}
