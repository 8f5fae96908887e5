/*
 * A RecyclerView adapter that gives each item to the first delegate whose accept returns true, and
 * lets that delegate create and bind holders, with hooks called before and after each step. The
 * constructor copies the fallback, delegates and hooks from Fancy. Later local registration
 * changes only this adapter. getItemViewType records the chosen delegate under the view type it
 * returns. onCreateViewHolder, onBindViewHolder and getItemId then look the delegate up by type,
 * so they rely on getItemViewType having produced that type. Attaching to a RecyclerView stores
 * its context, may pick up a LifecycleOwner and may install the shared pool.
 */
package com.alibaba.android.fancy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.fancy.delegate.AdapterDelegate;
import com.alibaba.android.fancy.ext.ParamProvider;
import com.alibaba.android.fancy.hook.AdapterHook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * RecyclerView 的适配器
 * 1 通过 {@link AdapterDelegate}来进行分层处理 实现逻辑抽象 复用
 * 2 通过 {@link AdapterDelegate#accept(Object)}来匹配数据对应的 delegate
 * 3 通过 {@link AdapterHook} 来进行额外的逻辑处理
 * 4 支持从上层容器到Cell的参数的传递 {@link ParamProvider} 可以让cell拿到上层容器的参数
 */
public class FancyAdapter extends RecyclerView.Adapter<Component<?>> implements Registry {

    private static final String TAG = "FancyAdapter";
    private ParamProvider paramProvider = null;

    private Context bindingContext = null;

    private RecyclerView bindingRecyclerView = null;

    private LifecycleOwner lifecycleOwner = null;

    /**
     * Raw list of items of any type; setData refills this same object, so a reference from getData
     * shows later setData calls.
     */
    private ArrayList dataList = new ArrayList<>();

    /**
     * Filled by getItemViewType; a type maps to the delegate resolved for it most recently, so two
     * delegates returning the same positive type share one entry.
     */
    private final HashMap<Integer, AdapterDelegate> viewTypeDelegateMapper = new HashMap<>();

    /**
     * Per-adapter cache, so a delegate returning a non-positive type gets the same generated
     * number on every call.
     */
    private final HashMap<AdapterDelegate, Integer> delegateGeneratedViewTypeMap = new HashMap<>();

    private final ArrayList<AdapterDelegate> adapterDelegates = new ArrayList<>();

    private final ArrayList<AdapterHook> adapterHooks = new ArrayList<>();

    /**
     * A field copy, so setting a new fallback on Fancy later does not reach this adapter.
     */
    private AdapterDelegate fallbackAdapterDelegate;


    /**
     * Read only in onAttachedToRecyclerView, so it takes effect only if set before the adapter is
     * attached.
     */
    private boolean useFancyPool;

    private boolean useApplicationContext;

    /**
     * 避免反复创建 耗费gc
     */
    public static final List<Object> EMPTY_PAYLOADS = new ArrayList<>();

    public FancyAdapter() {
        this.fallbackAdapterDelegate = Fancy.getInstance().getFallbackDelegate();
        // Delegates registered locally later go to index 0, ahead of these copied global ones.
        this.adapterDelegates.addAll(Fancy.getInstance().getAdapterDelegates());
        this.adapterHooks.addAll(Fancy.getInstance().getAdapterHooks());
    }

    private void dispatchOnBindViewHolderEnd(AdapterDelegate adapterDelegate, Component<?> holder, Object itemData, int position, List<Object> payloads) {
        for (AdapterHook adapterHook : adapterHooks) {
            adapterHook.onBindViewHolderEnd(this, adapterDelegate, holder, itemData, position, payloads);
        }
    }

    private void dispatchOnBindViewHolderStart(AdapterDelegate adapterDelegate, Component<?> holder, Object itemData, int position, List<Object> payloads) {
        for (AdapterHook adapterHook : adapterHooks) {
            adapterHook.onBindViewHolderStart(this, adapterDelegate, holder, itemData, position, payloads);
        }
    }

    private void dispatchOnCreateViewHolderEnd(AdapterDelegate adapterDelegate, int viewType, Component<?> holder) {
        for (AdapterHook adapterHook : adapterHooks) {
            adapterHook.onCreateViewHolderEnd(this, adapterDelegate, viewType, holder);
        }
    }

    private void dispatchOnCreateViewHolderStart(AdapterDelegate adapterDelegate, int viewType) {
        for (AdapterHook adapterHook : adapterHooks) {
            adapterHook.onCreateViewHolderStart(this, adapterDelegate, viewType);
        }
    }


    /**
     * 获取viewType 对应的 AdapterDelegate
     * 如果本身有指定,有就用本身的
     * 没有则用fallbackDelegate
     *
     * @return 对应的 AdapterDelegate
     * @throws DelegateNotFoundException 如果没找到
     */
    private AdapterDelegate getDelegateByViewType(int viewType) throws DelegateNotFoundException {

        // Null when getItemViewType has not yet returned this type in this adapter.
        AdapterDelegate adapterDelegate = viewTypeDelegateMapper.get(viewType);

        if (adapterDelegate != null) {
            return adapterDelegate;
        }

        if (fallbackAdapterDelegate != null) {
            return fallbackAdapterDelegate;
        }

        throw new DelegateNotFoundException(viewType + "找不到对应的 AdapterDelegate");
    }

    @Override
    public void clearAdapterDelegates() {
        adapterDelegates.clear();
    }

    @Override
    public void clearAdapterHooks() {
        adapterHooks.clear();
    }

    /**
     * @return 获取当前绑定的Context
     */
    public Context getBindingContext() {
        return bindingContext;
    }

    /**
     * @return 获取当前绑定的RecyclerView
     */
    public RecyclerView getBindingRecyclerView() {
        return bindingRecyclerView;
    }

    /**
     * @return 获取列表数据
     * (注意不要修改相关数据)
     */
    public List getData() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * 获取该位置的 Item 数据项
     *
     * @param position 数据在列表中的绝对下标
     * @return 对应下标位置的Item数据项
     */
    public Object getItemData(int position) {
        // For a position outside 0 to getItemCount()-1, ArrayList.get throws
        // IndexOutOfBoundsException.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        Object itemData = getItemData(position);
        // getItemViewType runs first, so the map holds this item's type before the lookup.
        AdapterDelegate adapterDelegate = getDelegateByViewType(getItemViewType(position));
        return adapterDelegate.getItemId(itemData, position);
    }

    @Override
    public int getItemViewType(int position) {
        Object itemData = getItemData(position);
        AdapterDelegate adapterDelegate = null;

        //按注册顺序查找第一个接受该数据的 delegate
        for (AdapterDelegate delegate : adapterDelegates) {
            // Local delegates sit before the global ones and each group is newest first, so the
            // most recently registered accepting delegate is chosen.
            if (delegate.accept(itemData)) {
                adapterDelegate = delegate;
                break;
            }
        }

        if (adapterDelegate == null) {
            adapterDelegate = fallbackAdapterDelegate;

            if (adapterDelegate == null) {
                // Unlike failures inside onBindViewHolder, this exception propagates to the
                // caller.
                throw new DelegateNotFoundException("getItemViewType 找不到对应的 AdapterDelegate ,position=" + position + ",itemData=" + itemData);
            }
        }


        int viewType = adapterDelegate.getItemViewType(itemData, position);

        // A type of zero or less asks the adapter to assign one. The generator is global but the
        // cache is per adapter, so one delegate object used in two adapters gets two different
        // numbers.
        if (viewType <= 0) {

            if (delegateGeneratedViewTypeMap.containsKey(adapterDelegate)) {
                viewType = delegateGeneratedViewTypeMap.get(adapterDelegate);
            } else {
                viewType = ViewTypeGenerator.generateViewType();
                delegateGeneratedViewTypeMap.put(adapterDelegate, viewType);
            }

        }

        // Recorded on every call, so later lookups by this type find this delegate.
        viewTypeDelegateMapper.put(viewType, adapterDelegate);
        return viewType;
    }

    /**
     * @param key 向上层请求对应的业务信息
     *            类似{@link Fragment#getArguments()     }
     * @param <T> 当前 key 对应的额外业务信息
     * @return 对应的信息 如果没有则返回null
     */
    public <T> T getParam(String key) {

        if (paramProvider == null) {
            return null;
        }

        Object o = paramProvider.getParam(key);
        if (o == null) {
            return null;
        }
        // Unchecked cast: a value of another type fails with ClassCastException where the caller
        // assigns it, not here.
        return (T) o;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        this.bindingContext = recyclerView.getContext();
        this.bindingRecyclerView = recyclerView;
        if (recyclerView.getContext() instanceof LifecycleOwner) {
            // An owner given through setLifecycleOwner before attaching is kept; the context is
            // used only when none was set.
            if (null == lifecycleOwner) {
                lifecycleOwner = (LifecycleOwner) recyclerView.getContext();
            }
        }

        // Replaces the RecyclerView's own pool on each attach while useFancyPool is true.
        if (useFancyPool) {
            recyclerView.setRecycledViewPool(Fancy.getInstance().getFancyPool());
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // bindingContext, bindingRecyclerView and lifecycleOwner keep their values after
        // detaching.
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void registerAdapterDelegate(@NonNull AdapterDelegate AdapterDelegate) {
        adapterDelegates.add(0, AdapterDelegate);
    }

    @Override
    public void registerAdapterHook(@NonNull AdapterHook AdapterHook) {
        // Appended, so local hooks run after the global hooks copied in the constructor, in
        // registration order.
        adapterHooks.add(AdapterHook);
    }

    /**
     * 回收时通知对应的 holder
     *
     * @param holder 需要回收的对象
     */
    @Override
    public void onViewRecycled(@NonNull Component<?> holder) {
        super.onViewRecycled(holder);
        holder.onViewRecycled();
    }


    /**
     * 设置 Item 数据项列表
     *
     * @param data Item数据项列表
     */
    public void setData(List data) {

        // The argument is copied before clearing, so passing the list from getData() keeps its
        // items. A null argument leaves the adapter empty.
        List source = data != null ? new ArrayList<>(data) : null;
        this.dataList.clear();

        if (source != null) {
            this.dataList.addAll(source);
        }

        notifyDataSetChanged();
    }

    /**
     * 设置lifecycleOwner
     * 实现了{@link LifecycleObserver}的 holder 会在绑定时注册到它上面
     *
     * @param lifecycleOwner
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * 设置额外信息的提供源
     * 用于从父容器拿去容器的信息
     */
    public void setParamProvider(ParamProvider paramProvider) {
        this.paramProvider = paramProvider;
    }


    /**
     * @param useApplicationContext 设置ViewHolder生成时候是否使用 ApplicationContext 来创建 LayoutInflater
     */
    public void setUseApplicationContext(boolean useApplicationContext) {
        this.useApplicationContext = useApplicationContext;
    }

    /**
     * @param useFancyPool 建议开启
     *                     使用全局的Pool
     *                     {@link Fancy}
     */
    public void setUseFancyPool(boolean useFancyPool) {
        this.useFancyPool = useFancyPool;
    }

    @Override
    public void unRegisterAdapterDelegate(@NonNull AdapterDelegate AdapterDelegate) {
        adapterDelegates.remove(AdapterDelegate);
    }

    @Override
    public void unRegisterAdapterHook(@NonNull AdapterHook AdapterHook) {
        adapterHooks.remove(AdapterHook);
    }

    @NonNull
    @Override
    public Component<?> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        AdapterDelegate adapterDelegate = getDelegateByViewType(viewType);

        // Start hooks run before the holder exists; end hooks receive the created holder.
        dispatchOnCreateViewHolderStart(adapterDelegate, viewType);

        // With useApplicationContext set, views are inflated from the application context rather
        // than the parent's, so the parent's theme is not applied.
        Component<?> holder = adapterDelegate.onCreateViewHolder(LayoutInflater.from(useApplicationContext ? parent.getContext().getApplicationContext() : parent.getContext()), parent, viewType);

        dispatchOnCreateViewHolderEnd(adapterDelegate, viewType, holder);

        return holder;
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull Component<?> holder) {
        return holder.onFailedToRecycleView();
    }

    @Override
    public void onBindViewHolder(@NonNull Component<?> holder, int position) {
        // Delegates receive this one shared empty list on every bind without payloads, so its
        // contents affect all such binds.
        onBindViewHolder(holder, position, EMPTY_PAYLOADS);
    }

    @Override
    public void onBindViewHolder(@NonNull Component<?> holder, int position, @NonNull List<Object> payloads) {

        try {
            // The delegate is found by the holder's own type, without running accept on the item
            // again.
            AdapterDelegate adapterDelegate = getDelegateByViewType(holder.getItemViewType());
            Object itemData = getItemData(position);

            // Set on every bind, giving the holder the context of the RecyclerView this adapter
            // last attached to.
            holder.bindingContext = bindingContext;

            // Runs on each bind; LifecycleRegistry ignores an observer it already holds, so
            // rebinding the same holder does not add it twice.
            if (null != lifecycleOwner && holder instanceof LifecycleObserver) {
                this.lifecycleOwner.getLifecycle().addObserver((LifecycleObserver) holder);
            }

            dispatchOnBindViewHolderStart(adapterDelegate, holder, itemData, position, payloads);

            adapterDelegate.onBindViewHolder(holder, itemData, position, payloads, this);

            dispatchOnBindViewHolderEnd(adapterDelegate, holder, itemData, position, payloads);

        } catch (Exception e) {
            //对上层 兼容处理不抛出exception
            e.printStackTrace();
        }

    }

    @Override
    public void onViewAttachedToWindow(@NonNull Component<?> holder) {
        super.onViewAttachedToWindow(holder);

        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull Component<?> holder) {
        super.onViewDetachedFromWindow(holder);

        holder.onViewDetachedFromWindow();
    }

}
