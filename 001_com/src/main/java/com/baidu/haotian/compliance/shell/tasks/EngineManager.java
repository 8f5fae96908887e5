/*
 * Runs the compliance engine lifecycle as a process-wide singleton and forwards API calls to the
 * engine by reflection. start() marks the manager initialized, prepares reporting, writes values
 * to the config preferences, creates the shared ReceiverRegistry bound to the application and
 * initializes the engine through it. invokeSync and invokeAsync both look up the engine's static
 * getInstance by name, pass the call to ComplianceMode.invokeMethod and report the outcome as an
 * integer code. The manager also listens to the config preferences, so a changed "xytk" value is
 * copied into ShellSdkHelper.xytk, which ReportTask reads.
 */
package com.baidu.haotian.compliance.shell.tasks;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.haotian.compliance.sdk.ac.Callback;
import com.baidu.haotian.compliance.sdk.rp.Report;
import com.baidu.haotian.compliance.shell.base.Defaults;
import com.baidu.haotian.compliance.shell.http.ComplianceMode;
import com.baidu.haotian.compliance.shell.store.ComplianceStore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EngineManager implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set once by getInstance and kept for the life of the process, which keeps the preference
     * listener registered in the constructor reachable.
     */
    public static EngineManager instance;
    public static Context appContext;
    /**
     * Set to true at the very start of start(), before any setup work; invokeSync returns code 3
     * while it is false.
     */
    public volatile boolean initialized = false;
    public ComplianceStore prefsStore;

    /**
     * Registering as a listener here sends later writes to the config preferences to
     * onSharedPreferenceChanged; if getCfgPrefs returns null, no listener is added.
     */
    public EngineManager(Context context) {
        appContext = context.getApplicationContext();
        prefsStore = ComplianceStore.getInstance(appContext);
        SharedPreferences cfgPrefs = prefsStore.getCfgPrefs();
        if (cfgPrefs != null) {
            cfgPrefs.registerOnSharedPreferenceChangeListener(this);
        }
    }

    /**
     * Only the first caller's context is used; later calls return the same manager whatever
     * context they pass.
     */
    public synchronized static EngineManager getInstance(Context context) {
        if (instance == null)
            instance = new EngineManager(context.getApplicationContext());
        return instance;
    }

    /**
     * Returns the pair (code, result). The code is 4 when sdkState is 0 and 2 when sdkState
     * differs from sdkType. It is 3 before start() or on an unexpected error, 2 on a reflective
     * lookup, access, argument or target failure, and 0 with the result on success. For example,
     * sdkState 1 with sdkType 2 gives (2, null) without touching the engine.
     */
    public Pair<Integer, Object> invokeSync(int sdkType, String methodName, Class<?>[] methodParamType, Object... methodArgs) {
        if (ReceiverRegistry.sdkState == 0)
            return new Pair<>(4, null);
        if (ReceiverRegistry.sdkState != sdkType)
            return new Pair<>(2, null);

        try {
            if (!this.initialized)
                return new Pair<>(3, null);

            // The registry is created part way through start(), after initialized is set, so this
            // also rejects a call made while start() is still running.
            if (ReceiverRegistry.instance == null)
                return new Pair<>(3, null);

            // The engine class is resolved by name through this class's loader on every call, and
            // its static getInstance is invoked with the application context.
            ClassLoader loader = EngineManager.class.getClassLoader();
            Class engineClz = loader.loadClass("com.baidu.haotian.compliance.sdk.engine.EngineImpl");
            Method getInstanceMethod = engineClz.getDeclaredMethod("getInstance", Context.class);
            Object engineImpl = getInstanceMethod.invoke(engineClz, appContext);
            Object result = ComplianceMode.invokeMethod(engineImpl, methodName, methodParamType, methodArgs);
            return new Pair<>(0, result);
        } catch (NoSuchMethodException e) {
            e.getMessage();
            int level = Defaults.logLevel;
            return new Pair<>(2, null);
        } catch (InvocationTargetException e) {
            e.getMessage();
            int level = Defaults.logLevel;
            return new Pair<>(2, null);
        } catch (IllegalAccessException e) {
            e.getMessage();
            int level = Defaults.logLevel;
            return new Pair<>(2, null);
        } catch (IllegalArgumentException e) {
            e.getMessage();
            int level = Defaults.logLevel;
            return new Pair<>(2, null);
        } catch (Throwable t) {
            t.getMessage();
            int level = Defaults.logLevel;
            return new Pair<>(3, null);
        }
    }

    /**
     * Reports through the callback instead of a return value, using the same codes as invokeSync
     * plus 1 for an empty method name. Unlike invokeSync, it checks neither initialized nor the
     * registry, and it runs on the calling thread. onBegin fires only after the state and name
     * checks pass, so an early error arrives without a preceding onBegin.
     */
    public void invokeAsync(int sdkType, String methodName, Callback callback, Class<?>[] methodParamType, Object... methodArgs) {
        try {
            if (ReceiverRegistry.sdkState == 0) {
                if (callback != null)
                    callback.onError(4);
                return;
            }

            if (ReceiverRegistry.sdkState != sdkType) {
                if (callback != null)
                    callback.onError(2);
                return;
            }

            if (TextUtils.isEmpty(methodName)) {
                if (callback != null)
                    callback.onError(1);
                return;
            }

            try {
                if (callback != null)
                    callback.onBegin();

                ClassLoader loader = EngineManager.class.getClassLoader();
                Class engineClz = loader.loadClass("com.baidu.haotian.compliance.sdk.engine.EngineImpl");
                Method getInstanceMethod = engineClz.getDeclaredMethod("getInstance", Context.class);
                Object engineImpl = getInstanceMethod.invoke(engineClz, appContext);
                Object result = ComplianceMode.invokeMethod(engineImpl, methodName, methodParamType, methodArgs);
                if (callback != null)
                    callback.onEnd(result);
            } catch (NoSuchMethodException e) {
                if (callback != null)
                    callback.onError(2);
            } catch (InvocationTargetException e) {
                if (callback != null)
                    callback.onError(2);
            } catch (IllegalAccessException e) {
                if (callback != null)
                    callback.onError(2);
            } catch (IllegalArgumentException e) {
                if (callback != null)
                    callback.onError(2);
            } catch (Throwable t) {
                if (callback != null)
                    callback.onError(3);
            }
        } catch (Throwable t) {
            int level = Defaults.logLevel;
        }
    } // /invokeAsync

    /**
     * Synchronizing with the flag check means concurrent callers run setup only once. Because the
     * flag is set first, a later call returns at once even if this one stopped on an exception.
     */
    public synchronized void start() {
        try {
            if (initialized)
                return;
            initialized = true;

            ComplianceMode.prepare(appContext);

            int level = Defaults.logLevel;
            String ssv = "3.6.5.0";
            if (!TextUtils.isEmpty(ssv)) {
                Report report = Report.getInstance(appContext);
                // A failure in reporting setup is swallowed, so the preference writes and engine
                // init below still run.
                try {
                    ComplianceMode.prepareReport(appContext);
                    report.registerSdk("haotian_compliance", "com.baidu.haotian.compliance.sdk", ssv, "1003003", "1003002");
                } catch (Throwable reportThrowable) {
                    reportThrowable.getMessage();
                }
            }

            prefsStore.cfgEditor.putString("ssv", ssv);
            prefsStore.cfgEditor.commit();

            Report reportInstance = Report.getInstance(appContext);
            reportInstance.startReporting();

            // "iio" is written only when it is absent or false, so it records that start() has got
            // this far at least once.
            if (!prefsStore.cfgPrefs.getBoolean("iio", false)) {
                prefsStore.cfgEditor.putBoolean("iio", true);
                prefsStore.cfgEditor.commit();
            }

            // create the registry once, bound to the application
            ReceiverRegistry registry;
            // Locking on the class keeps a single registry. The application field must be set
            // before the registry is created, because registerFilter, unregisterFilter and
            // initEngine use it.
            synchronized (ReceiverRegistry.class) {
                if (ReceiverRegistry.instance == null) {
                    ReceiverRegistry.application = (Application) appContext.getApplicationContext();
                    ReceiverRegistry.instance = new ReceiverRegistry();
                }
                registry = ReceiverRegistry.instance;
            }
            // initEngine runs outside the class lock, so a slow engine init does not block other
            // threads that take it.
            registry.initEngine();
        } catch (Throwable e) {
            int level = Defaults.logLevel;
        }
    } // /start

    /**
     * Stores the pair as "key-secret" under "svi", so "abc" and "xyz" become "abc-xyz". Empty
     * values and the placeholder pair leave the stored value unchanged.
     */
    public void saveVerifyInfo(String appKey, String appSecret) {
        try {
            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret))
                return;
            // the default verify info is not stored
            if ("YOUR_APP_KEY".equals(appKey) && "YOUR_APP_SECRET".equals(appSecret))
                return;
            prefsStore.cfgEditor.putString("svi", appKey + "-" + appSecret);
            prefsStore.cfgEditor.commit();
        } catch (Throwable t) {
            int level = Defaults.logLevel;
        }
    } // /saveVerifyInfo()

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        try {
            if (key == null)
                return;

            // Copies the new token into ShellSdkHelper.xytk for ReportTask; keys other than "xytk"
            // and "xyus" do nothing here.
            if (key.equals("xytk")) {
                int level = Defaults.logLevel;
                ShellSdkHelper.xytk = prefsStore.getXytk();
            }
            if (key.equals("xyus")) {
                prefsStore.getXyus();
                int level = Defaults.logLevel;
            }
        } catch (Throwable t) {
            int level = Defaults.logLevel;
        }
    }
} // /EngineManager
