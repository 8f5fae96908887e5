/*
 * Holds process-wide defaults that each FancyAdapter reads in its constructor: a fallback
 * delegate, lists of delegates and hooks, a shared view pool, a debug flag and an optional logger.
 * The private constructor leaves getInstance as the only way in. Adapters copy these values once,
 * so changes made here reach only adapters created afterwards.
 */
package com.alibaba.android.fancy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.fancy.delegate.AdapterDelegate;
import com.alibaba.android.fancy.ext.FancyPool;
import com.alibaba.android.fancy.fallback.FallbackDelegate;
import com.alibaba.android.fancy.hook.AdapterHook;
import com.alibaba.android.fancy.log.IFLog;

import java.util.ArrayList;

/**
 * @Description:
 * 全局范围的注册中心
 * 1 用于存储使用 {@link FancyAdapter}时可能会用到全局共享信息
 *  例如多个{@link RecyclerView}可以共享同一个{@link RecyclerView.RecycledViewPool}
 *
 * 2 全局配置 通过{@link Fancy}这个单例进行全局 设置
 *  1 fallback {@link AdapterDelegate} 全局可以设置一个fallback delegate 当子类中没有匹配到 delegate 会则默认流转到fallback
 *  2 注册{@link AdapterDelegate}例如注册许多默认的{@link AdapterDelegate}
 *  3 注册{@link AdapterHook}
 *  4 提供全局共享的{@link FancyPool}
 *
 */
public class Fancy implements Registry {


    /**
     * Created during class initialization, so getInstance needs no locking and returns the same
     * object on every call.
     */
    private static final Fancy INSTANCE = new Fancy();


    /**
     * Passed to RecyclerView.setRecycledViewPool by adapters with useFancyPool set, so all such
     * lists share one pool of recycled holders.
     */
    private final FancyPool fancyPool = new FancyPool();

    /**
     * If set to null, adapters built afterwards throw DelegateNotFoundException for an item that
     * no delegate accepts.
     */
    @Nullable
    private AdapterDelegate fallbackDelegate = new FallbackDelegate();

    /**
     * Kept newest first because registration inserts at index 0, and FancyAdapter tries delegates
     * in list order.
     */
    private final ArrayList<AdapterDelegate> adapterDelegates = new ArrayList<>();

    private final ArrayList<AdapterHook> adapterHooks = new ArrayList<>();

    public boolean debug = true;

    public static Fancy getInstance() {
        return INSTANCE;
    }

    private IFLog externalLogger = null;

    private Fancy() {

    }

    @Override
    public void clearAdapterDelegates() {
        adapterDelegates.clear();
    }

    @Override
    public void clearAdapterHooks() {
        adapterHooks.clear();
    }

    @NonNull
    public ArrayList<AdapterDelegate> getAdapterDelegates() {
        return adapterDelegates;
    }

    @NonNull
    public ArrayList<AdapterHook> getAdapterHooks() {
        return adapterHooks;
    }

    /**
     * @return 如果设为null 则返回空
     */
    @Nullable
    public AdapterDelegate getFallbackDelegate() {
        return fallbackDelegate;
    }

    /**
     * @return 获取全局池
     */
    public FancyPool getFancyPool() {
        return fancyPool;
    }

    /**
     * @return 获取用户外部设置的自定义Logger
     */
    public IFLog getLogger() {
        return externalLogger;
    }

    @Override
    public void registerAdapterDelegate(@NonNull AdapterDelegate adapterDelegate) {
        // Front insertion gives later registrations priority: registering A and then B leaves [B,
        // A].
        adapterDelegates.add(0, adapterDelegate);
    }

    @Override
    public void registerAdapterHook(@NonNull AdapterHook adapterHook) {
        adapterHooks.add(0, adapterHook);
    }

    /**
     * 设置是否开启debug 模式
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * @param adapterDelegate 设置兜底 AdapterDelegate
     *                        当子类未匹配到 AdapterDelegate时使用流转到此
     *                        设为null的话 如遇到没匹配到的 delegate那会throw 异常 导致crash
     */
    public void setFallbackDelegate(AdapterDelegate adapterDelegate) {
        this.fallbackDelegate = adapterDelegate;
    }


    public void setLogger(IFLog externalLogger) {
        this.externalLogger = externalLogger;
    }

    @Override
    public void unRegisterAdapterDelegate(@NonNull AdapterDelegate adapterDelegate) {
        // ArrayList.remove drops only the first equal entry, so a delegate registered twice is
        // still listed once.
        adapterDelegates.remove(adapterDelegate);
    }

    @Override
    public void unRegisterAdapterHook(@NonNull AdapterHook adapterHook) {
        adapterHooks.remove(adapterHook);
    }
}
