/*
 * Holds a process-wide singleton that owns the devtools domain map (name to DevtoolsDomain) and an
 * optional WebSocketFactory. init builds it once with double-checked locking, taking domains from
 * the given ModulesFactory or from ModulesBuilder's defaults plus any classes registered before
 * init. launch initializes with defaults when needed, remembers the Context weakly, and hands the
 * URI to DinamicXRemoteService. After that, registerDomain goes through that service's event bus
 * instead of the builder, while addDomain puts instances straight into the live map. findDomain
 * looks a domain up by its exact class.
 */
package com.taobao.android.dinamicx.devtools;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsDomain;
import com.taobao.android.dinamicx.devtools.modules.Console;
import com.taobao.android.dinamicx.devtools.modules.Debugger;
import com.taobao.android.dinamicx.devtools.modules.Device;
import com.taobao.android.dinamicx.devtools.modules.EventChain;
import com.taobao.android.dinamicx.devtools.modules.Expr;
import com.taobao.android.dinamicx.devtools.modules.Hierarchy;
import com.taobao.android.dinamicx.devtools.modules.Page;
import com.taobao.android.dinamicx.devtools.modules.Template;
import com.taobao.android.dinamicx.devtools.modules.dom.DOM;
import com.taobao.android.dinamicx.devtools.modules.performance.Performance;
import com.taobao.android.dinamicx.devtools.utils.LogUtils;
import com.taobao.android.dinamicx.devtools.websocket.IWebSocket;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.Map;

public class DevtoolsInitializer {
    /**
     * volatile so that the unlocked null check in init and the plain read in getInstance see a
     * fully built instance.
     */
    private static volatile DevtoolsInitializer sInstance;
    /**
     * The very map the factory returned, not a copy; addDomain puts into it, so a factory must
     * return a mutable map.
     */
    private final Map<String, DevtoolsDomain> mDevtoolsDomainMap;
    /**
     * Set only by launch when it performs the first initialization. If init ran before launch,
     * this stays null and registerDomain after init has nowhere to send the domain.
     */
    private WeakReference<Context> context;
    private WebSocketFactory mWebSocketFactory;

    private DevtoolsInitializer(@Nullable ModulesFactory modulesFactory, @Nullable WebSocketFactory webSocketFactory) {
        mWebSocketFactory = webSocketFactory;
        if (modulesFactory != null) {
            // A null modulesFactory falls back to the default builder, which also carries domains
            // registered before init.
            mDevtoolsDomainMap = modulesFactory.get();
        } else {
            mDevtoolsDomainMap = defaultModulesFactory().get();
        }
    }

    /**
     * Does nothing before init. It holds the class lock, the same one findDomain holds while
     * iterating, so a put cannot run during that loop. Reusing a name replaces the earlier domain.
     */
    public static synchronized void addDomain(String domainName, DevtoolsDomain devtoolsDomain) {
        if (sInstance != null) {
            sInstance.mDevtoolsDomainMap.put(domainName, devtoolsDomain);
        }
    }

    @NonNull
    public static ModulesFactory defaultModulesFactory() {
        return new ModulesFactory() {
            @Override
            public Map<String, DevtoolsDomain> get() {
                return ModulesBuilder.buildDefault();
            }
        };
    }

    @Nullable
    public static <T> T findDomain(Class<T> clazz) {
        DevtoolsInitializer inst = getInstance();
        if (inst == null) {
            // Throws rather than returning null when not initialized, so a null result means only
            // that no domain has this exact class.
            throw new RuntimeException("dinamicX devtools not initialized!");
        }
        synchronized (DevtoolsInitializer.class) {
            Map<String, DevtoolsDomain> devtoolsDomainMap = inst.getDevtoolsDomainArray();
            for (DevtoolsDomain devtoolsDomain : devtoolsDomainMap.values()) {
                // Exact class match: an instance of a subclass of clazz is not returned.
                if (devtoolsDomain.getClass() == clazz) {
                    return (T) devtoolsDomain;
                }
            }
            return null;
        }
    }

    @Nullable
    public static DevtoolsInitializer getInstance() {
        return sInstance;
    }

    public static DevtoolsInitializer init(@Nullable ModulesFactory devtoolsDomainFactory, @Nullable WebSocketFactory webSocketFactory) {
        // Only the first successful call uses its arguments; later factories are ignored and the
        // existing instance is returned.
        if (sInstance == null) {
            synchronized (DevtoolsInitializer.class) {
                if (sInstance == null) {
                    sInstance = new DevtoolsInitializer(devtoolsDomainFactory, webSocketFactory);
                }
            }
        }
        return sInstance;
    }

    public static void launch(@NonNull Context context, @NonNull String launchUri) {
        if (sInstance == null) {
            // Only a launch that performs initialization stores the context; the weak reference
            // does not keep the Context alive.
            DevtoolsInitializer inst = DevtoolsInitializer.init();
            inst.context = new WeakReference<>(context);
        }
        // Runs on every launch, initialized or not; the service reads the handshake from
        // launchUri.
        DinamicXRemoteService.launchBy(context, launchUri);
    }

    /**
     * 未初始化时登记到默认模块中，已初始化时通过事件总线通知远程服务添加
     */
    public static void registerDomain(String domainName, Class<? extends DevtoolsDomain> domainClazz) {
        if (sInstance == null) {
            // Before init the class is instantiated right away into the shared builder, so it
            // appears only if init later uses the default factory.
            ModulesBuilder.registerDomain(domainName, domainClazz);
        } else {
            // A missing or already cleared context drops the registration without any log.
            if (sInstance.context != null) {
                Context context = sInstance.context.get();
                if (context != null) {
                    DinamicXRemoteService.registerDomain(context, domainName, domainClazz);
                }
            }
        }
    }

    public static DevtoolsInitializer init() {
        return init(null, null);
    }

    public synchronized Map<String, DevtoolsDomain> getDevtoolsDomainArray() {
        // An empty map yields the shared immutable empty map; otherwise a read-only view that
        // still shows later addDomain puts.
        if (mDevtoolsDomainMap.isEmpty()) {
            return Collections.emptyMap();
        } else {
            return Collections.unmodifiableMap(mDevtoolsDomainMap);
        }
    }

    @Nullable
    public WebSocketFactory getWebSocketFactory() {
        // Null unless init was given a factory.
        return mWebSocketFactory;
    }

    public interface WebSocketFactory {
        IWebSocket get();
    }

    public interface ModulesFactory {
        Map<String, DevtoolsDomain> get();
    }

    static class ModulesBuilder {
        /**
         * Static and shared, so registerDomain and buildDefault fill the same builder and its one
         * HashMap.
         */
        private static PluginBuilder<DevtoolsDomain> mDelegate = new PluginBuilder<>();

        public static Map<String, DevtoolsDomain> buildDefault() {
            // Every call puts ten fresh default instances, keyed by simple class name such as
            // "Device", into that one map and returns it. This replaces earlier defaults, and also
            // any registered domain that uses one of these names.
            return mDelegate
                    .provide(Device.class.getSimpleName(), new Device())
                    .provide(Page.class.getSimpleName(), new Page())
                    .provide(Console.class.getSimpleName(), new Console())
                    .provide(Debugger.class.getSimpleName(), new Debugger())
                    .provide(DOM.class.getSimpleName(), new DOM())
                    .provide(Hierarchy.class.getSimpleName(), new Hierarchy())
                    .provide(Performance.class.getSimpleName(), new Performance())
                    .provide(EventChain.class.getSimpleName(), new EventChain())
                    .provide(Template.class.getSimpleName(), new Template())
                    .provide(Expr.class.getSimpleName(), new Expr())
                    .done();
        }

        static void registerDomain(String domainName, Class<? extends DevtoolsDomain> domainClazz) {
            try {
                // Requires a no-argument constructor; setAccessible lets a private one be used.
                // Any failure is logged and the domain is skipped.
                Constructor<? extends DevtoolsDomain> declaredConstructor = domainClazz.getDeclaredConstructor();
                declaredConstructor.setAccessible(true);
                DevtoolsDomain domain = declaredConstructor.newInstance();
                // provide returns the same builder, so this reassignment keeps the one shared map.
                mDelegate = mDelegate.provide(domainName, domain);
            } catch (Exception e) {
                LogUtils.e("addDomain error, could not create domain instance");
            }
        }
    }
}
