/*
 * Keeps one JS engine instance per scope string and hands it out, routing each request by two
 * checks: whether the handler supports multiple processes for that scope, and whether the IPC
 * handler reports the main process. setup must run before anything else; until then createJSEngine
 * fails its callback and returns null, and getJSEngine returns null. Instances live in two maps,
 * proxies in the main process and local instances otherwise, and getJSEngine repeats the same
 * routing so a lookup reads the map the instance was stored in. The three call*Callback methods
 * forward events to a proxy found that way.
 */
package com.taobao.pha.core.jsengine;

import com.taobao.pha.core.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JS引擎管理器, 主要提供创建，销毁JS引擎方法, 供业务调用
 */

public class JSEngineManager {

    private IIPCHandler mIPCHandler;
    private IJSEngineHandler mJSEngineHandler;
    /**
     * Keyed by scope; only createJSEngineProxy fills it, so it holds entries only in the main
     * process for multi-process scopes.
     */
    private Map<String, IJSEngineInstance> mJSEngineInstanceProxy = new HashMap<>();
    /**
     * Shared by createJSEngineInstance and createJSEngineLocal, so a scope has one local entry
     * whichever of the two created it.
     */
    private Map<String, IJSEngineInstance> mJSEngineInstanceLocal = new HashMap<>();

    private JSEngineManager() {

    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    private static volatile JSEngineManager sInstance;

    /**
     * 在当前进程内创建JS引擎实例
     *
     * @param scope ```PHA.Page.scope```的值,当创建PHA.Page对象时传入
     * @param jsEngineInitCallback js引擎初始化回调
     * @return JS引擎实例, 拥有JS引擎所有能力,业务直接使用即可
     */
    private IJSEngineInstance createJSEngineInstance(final String scope, final IJSEngineInstance.IInitCallback jsEngineInitCallback) {

        IJSEngineInstance jsEngineInstance = null;
        // A cached instance is reused and reported through onSuccess. If no instance is cached and
        // the engine is not ready, the callback gets onFail and null is returned.
        if (mJSEngineInstanceLocal.get(scope) != null || !mJSEngineHandler.isJSEngineReady()) {
            jsEngineInstance = mJSEngineInstanceLocal.get(scope);
            if (jsEngineInitCallback != null) {
                if (jsEngineInstance != null) {
                    jsEngineInitCallback.onSuccess(jsEngineInstance);
                } else {
                    jsEngineInitCallback.onFail("not found js engine instance instance");
                }
            }
        } else {
            // The callback is passed to the handler instead of being invoked here, so the handler
            // reports the result. A null result is stored but reads as absent, so the next call
            // tries to create again.
            jsEngineInstance = mJSEngineHandler.createInstance(scope, jsEngineInitCallback);
            mJSEngineInstanceLocal.put(scope, jsEngineInstance);
        }
        return jsEngineInstance;
    }

    private IJSEngineInstance createJSEngineLocal(final String scope, final IJSEngineInstance.IInitCallback jsEngineInitCallback) {

        IJSEngineInstance jsEngineInstance = null;
        // Same reuse-or-fail rule as createJSEngineInstance, applied in a non-main process.
        if (mJSEngineInstanceLocal.get(scope) != null || !mJSEngineHandler.isJSEngineReady()) {
            jsEngineInstance = mJSEngineInstanceLocal.get(scope);
            if (jsEngineInitCallback != null) {
                if (jsEngineInstance != null) {
                    jsEngineInitCallback.onSuccess(jsEngineInstance);
                } else {
                    jsEngineInitCallback.onFail("not found js engine local instance");
                }
            }
        } else {
            LogUtils.loge("create jsengine local scope " + scope);
            // Construction finishes here, so success is reported at once, unlike the proxy and
            // handler paths.
            jsEngineInstance = new JSEngineInstanceLocal(scope, mJSEngineHandler);
            mJSEngineInstanceLocal.put(scope, jsEngineInstance);
            if (jsEngineInitCallback != null) {
                jsEngineInitCallback.onSuccess(jsEngineInstance);
            }
        }
        return jsEngineInstance;
    }

    private IJSEngineInstance createJSEngineProxy(final String scope, final IJSEngineInstance.IInitCallback jsEngineInitCallback) {
        IJSEngineInstance jsEngineInstance = null;
        // Unlike the local paths, engine readiness is not checked here, because the proxy only
        // talks to the other process over IPC.
        if (mJSEngineInstanceProxy.get(scope) != null) {
            jsEngineInstance = mJSEngineInstanceProxy.get(scope);
            if (jsEngineInitCallback != null) {
                if (jsEngineInstance != null) {
                    jsEngineInitCallback.onSuccess(jsEngineInstance);
                } else {
                    jsEngineInitCallback.onFail("not found js engine proxy instance");
                }
            }
        } else {
            LogUtils.loge("create jsengine proxy scope " + scope);
            // The proxy receives the callback and reports initialization itself.
            jsEngineInstance = new JSEngineInstanceProxy(mIPCHandler, jsEngineInitCallback, scope);
            mJSEngineInstanceProxy.put(scope, jsEngineInstance);
        }
        return jsEngineInstance;
    }

    public static JSEngineManager getInstance() {
        if (sInstance == null) {
            synchronized (JSEngineManager.class) {
                if (sInstance == null) {
                    sInstance = new JSEngineManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Removes every entry whose value equals the instance, so several scopes sharing one instance
     * are all cleared. Removal goes through the iterator so the map is not changed under an active
     * iteration. The instance must not be null, because equals is called on it.
     */
    private void removeJSEngineInternal(Map<String, IJSEngineInstance> instanceKVstore, IJSEngineInstance engineInstance) {
        Iterator<Map.Entry<String, IJSEngineInstance>> iter = instanceKVstore.entrySet().iterator();
        Map.Entry<String, IJSEngineInstance> en;
        while (iter.hasNext()) {
            en = iter.next();
            if (engineInstance.equals(en.getValue())) {
                LogUtils.logd("js engine removed");
                iter.remove();
            }
        }
    }

    public void callJSEngineInitedCallback(final String scope, final boolean inited, final String msg) {
        // Acts only in the main process and only when the scope's instance is a proxy; in any
        // other case the event is dropped.
        if (mIPCHandler != null && mIPCHandler.isMainProcess() && (getJSEngine(scope) instanceof IJSEngineInstanceProxy)) {
            ((IJSEngineInstanceProxy) getJSEngine(scope)).callJSEngineInitializedCallback(inited, msg);
        }
    }

    public void callRegisterBindingCallback(String scope, String bindName, ArrayList<Serializable> params) {
        if (mIPCHandler != null && mIPCHandler.isMainProcess() && (getJSEngine(scope) instanceof IJSEngineInstanceProxy)) {
            ((IJSEngineInstanceProxy) getJSEngine(scope)).callRegisterBindingCallback(bindName, params);
        }
    }

    public void callRegisterBindingParamsCallback(String scope, String bindName, int index, ArrayList<Object> params) {
        // Unlike the other two forwarders, this one acts only outside the main process, where
        // getJSEngine reads the local map.
        if (mIPCHandler != null && !mIPCHandler.isMainProcess() && (getJSEngine(scope) instanceof IJSEngineInstanceProxy)) {
            ((IJSEngineInstanceProxy) getJSEngine(scope)).callRegisterBindingParamsCallback(bindName, index, params);
        }
    }

    /**
     * 创建JS引擎通用入口
     *
     * @param scope ```PHA.Page.scope```的值,当创建PHA.Page对象时传入,因为是多例的
     * @param jsEngineInitCallback js引擎初始化回调
     * @return JS引擎对象, 拥有JS引擎所有能力,业务直接使用即可
     */
    public IJSEngineInstance createJSEngine(final String scope, IJSEngineInstance.IInitCallback jsEngineInitCallback) {
        // A null handler means setup has not run yet.
        if (mJSEngineHandler == null) {
            if (jsEngineInitCallback != null) {
                jsEngineInitCallback.onFail("JS Engine setup error");
            }
            return null;
        }

        // 是否支持多进程
        if (!mJSEngineHandler.supportMultiProcess(scope)) {
            // Without multi-process support, the handler's own instance is created in this
            // process.
            return createJSEngineInstance(scope, jsEngineInitCallback);
        } else {
            // A multi-process scope cannot be served without IPC, so it fails the same way as a
            // missing handler.
            if (mIPCHandler == null) {
                if (jsEngineInitCallback != null) {
                    jsEngineInitCallback.onFail("JS Engine setup error");
                }
                return null;
            }

            if (mIPCHandler.isMainProcess()) {
                return createJSEngineProxy(scope, jsEngineInitCallback);
            } else {
                return createJSEngineLocal(scope, jsEngineInitCallback);
            }
        }
    }

    /**
     * Package-private lookup that mirrors the routing in createJSEngine but never creates
     * anything.
     */
    IJSEngineInstance getJSEngine(final String scope) {

        if (mJSEngineHandler == null) {
            return null;
        }

        // 是否支持多进程
        if (!mJSEngineHandler.supportMultiProcess(scope)) {
            return mJSEngineInstanceLocal.get(scope);
        } else {

            if (mIPCHandler == null) {
                return null;
            }

            if (mIPCHandler.isMainProcess()) {
                return mJSEngineInstanceProxy.get(scope);
            } else {
                return mJSEngineInstanceLocal.get(scope);
            }
        }
    }


    /**
     * 销毁JS引擎根据Page对象的scope
     *
     * @param scope web页面的scope,或者称为容器
     */
    public void removeJSEngine(final String scope) {
        // Clears both maps because the caller need not know which path created the scope's
        // instance.
        mJSEngineInstanceProxy.remove(scope);
        mJSEngineInstanceLocal.remove(scope);
    }

    public void setup(IJSEngineHandler jsEngineHandler) {
        mJSEngineHandler = jsEngineHandler;
        // The IPC handler is read once here. If it is null, multi-process scopes then always fail.
        // The handler argument must not be null.
        mIPCHandler = mJSEngineHandler.ipcHandler();
    }

    public void removeJSEngine(IJSEngineInstance jsEngineInstance) {
        removeJSEngineInternal(mJSEngineInstanceProxy, jsEngineInstance);
        removeJSEngineInternal(mJSEngineInstanceLocal, jsEngineInstance);
    }
}
