/*
 * A RecyclerView that defaults to a vertical FancyLinearLayoutManager and observes its context's
 * lifecycle when that context is a LifecycleOwner. On the owner's ON_DESTROY it stops observing
 * and drops its adapter. Any LinearLayoutManager or GridLayoutManager set on it is told to recycle
 * children when the view detaches.
 */
package com.alibaba.android.fancy.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表 Container；宿主销毁时释放 adapter。
 */

public class FancyRecyclerView extends RecyclerView implements LifecycleObserver {

    public FancyRecyclerView(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public FancyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FancyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        // A manager the super constructor already created from the layoutManager XML attribute is
        // kept; only a missing one is replaced. All three constructors end up here.
        if (getLayoutManager() == null){
            setLayoutManager(new FancyLinearLayoutManager(context, VERTICAL, false));
        }
        // A context that is not a LifecycleOwner gets no automatic release on destroy, so its
        // adapter has to be cleared some other way.
        if (context instanceof LifecycleOwner){
            ((LifecycleOwner)context).getLifecycle().addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        // Unregistering first stops the owner from calling back into a view whose work is done.
        if (getContext() instanceof LifecycleOwner){
            ((LifecycleOwner)getContext()).getLifecycle().removeObserver(this);
        }
        // Setting a null adapter drops this view's reference to the adapter when the host is
        // destroyed.
        setAdapter(null);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        // Managers of other kinds, for example StaggeredGridLayoutManager, are set without the
        // recycle-on-detach flag.
        if (layout instanceof LinearLayoutManager){
            ((LinearLayoutManager) layout).setRecycleChildrenOnDetach(true);
        }else
        if (layout instanceof GridLayoutManager){
            ((GridLayoutManager) layout).setRecycleChildrenOnDetach(true);
        }
    }
}
