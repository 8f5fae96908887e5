/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.launcher.api;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.callback.CallBack;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IAppBackGroundProvider;
import com.taobao.message.kit.provider.IAppLoginStateProvider;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventChannel;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.launcher.IInitListener;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.UserParam;
import com.taobao.message.launcher.init.GlobalConfigInfo;
import com.taobao.message.launcher.login.ILoginListener;
import com.taobao.message.launcher.login.ILoginService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The message SDK's entry. There is no server: starting for a user signs in locally at once and
 * posts the start event ("10001") to the {@link IInitListener}s on the main thread; the data services
 * of an account are the ones registered in {@link GlobalContainer}, else the conversations it holds.
 */
public class MsgSdkAPI {
    private static final MsgSdkAPI INSTANCE = new MsgSdkAPI();

    private final EventChannel initChannel = new EventChannel();
    private final EventChannel loginChannel = new EventChannel();
    private final Set<String> started = new HashSet<>();
    private final Map<String, LocalLogin> logins = new HashMap<>();
    private final Map<String, IDataSDKServiceFacade> local = new HashMap<>();
    private GlobalConfigInfo config;

    public static MsgSdkAPI getInstance() {
        return INSTANCE;
    }

    private MsgSdkAPI() {
        GlobalContainer.getInstance().register(IInitListener.class, new IInitListener() {
            @Override
            public void addEventListener(EventListener listener) {
                initChannel.addEventListener(listener);
            }

            @Override
            public void removeEventListener(EventListener listener) {
                initChannel.removeEventListener(listener);
            }
        });
        GlobalContainer.getInstance().register(ILoginListener.class, new ILoginListener() {
            @Override
            public void addEventListener(EventListener listener) {
                loginChannel.addEventListener(listener);
            }

            @Override
            public void removeEventListener(EventListener listener) {
                loginChannel.removeEventListener(listener);
            }
        });
    }

    /** Keeps the app's configuration and providers (registered in GlobalContainer). */
    public void injectGlobalDependency(Application application, GlobalConfigInfo config) {
        this.config = config;
        if (application != null) {
            Env.init(application, config != null && config.sdkIsDebug, config == null ? null : config.ttid);
        }
        if (config != null && config.appLoginStateProvider != null) {
            GlobalContainer.getInstance().registerAllowingReplace(IAppLoginStateProvider.class, config.appLoginStateProvider);
        }
        if (config != null && config.appBackGroundProvider != null) {
            GlobalContainer.getInstance().registerAllowingReplace(IAppBackGroundProvider.class, config.appBackGroundProvider);
        }
    }

    /** Starts the SDK for a user: signs in locally and posts the start event. */
    public void initSDK(UserParam user) {
        final String identifier = TaoIdentifierProvider.getIdentifier(user == null ? null : user.getUserId());
        synchronized (this) {
            started.add(identifier);
        }
        if (user != null) {
            AccountContainer.getInstance().putAccount(identifier, user.getUserId(), user.getNick());
        }
        setCurrent(identifier);
        login(identifier).loggedIn = true;
        post(loginChannel, new Event<String>("login_success", identifier));
        post(initChannel, new Event<String>(IInitListener.EVENT_INIT_SUCCESS, identifier));
    }

    public synchronized boolean isInit(String identifier) {
        return started.contains(identifier);
    }

    public void unInit(String identifier) {
        synchronized (this) {
            started.remove(identifier);
        }
        if (identifier != null && identifier.equals(TaoIdentifierProvider.getIdentifier())) {
            setCurrent(null);
        }
    }

    public ILoginService getLoginService(String identifier, String dataSource) {
        return login(identifier);
    }

    /**
     * The data services of an account and data source registered in GlobalContainer, else this
     * stand-in's own ({@link LocalDataService}), one for each.
     */
    public synchronized IDataSDKServiceFacade getDataService(String identifier, String dataSource) {
        IDataSDKServiceFacade registered = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, dataSource);
        if (registered != null) {
            return registered;
        }
        String key = identifier + "/" + dataSource;
        if (!local.containsKey(key)) {
            local.put(key, new LocalDataService(identifier, dataSource));
        }
        return local.get(key);
    }

    private synchronized LocalLogin login(String identifier) {
        LocalLogin l = logins.get(identifier);
        if (l == null) {
            l = new LocalLogin(identifier);
            logins.put(identifier, l);
        }
        return l;
    }

    private static void setCurrent(String identifier) {
        TaoIdentifierProvider.setCurrent(identifier);
    }

    private static void post(final EventChannel channel, final Event<?> event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            channel.postEvent(event);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    channel.postEvent(event);
                }
            });
        }
    }

    private final class LocalLogin implements ILoginService {
        final String identifier;
        volatile boolean loggedIn;

        LocalLogin(String identifier) {
            this.identifier = identifier;
        }

        @Override
        public void logout(CallBack callBack) {
            loggedIn = false;
            post(loginChannel, new Event<String>("logout", identifier));
            if (callBack != null) {
                callBack.onSuccess(identifier);
            }
        }
    }
}
