package com.taobao.quatavio.start;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.startup.AppInitializer;

import com.airbnb.lottie.model.LottieCompositionCache;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.quanoto.android.api.common.LauncherRuntime;
import com.quanoto.android.biz.launcher.LaunchScheduler;
import com.quanoto.android.biz.state.ProvisionState;
import com.quanoto.android.modular_framework.nav.Nav;
import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.quatavio.nav.NavUtil;
import com.uploader.export.UploaderCreator;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.pluginapi.config.ConfigurationStrategy;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Runs the app under Robolectric as Android starts its process: the manifest's content providers
 * are created (in their initOrder) before the Application's onCreate, as ActivityThread does; ML
 * Kit's init provider is one. Robolectric 4.18 can do this, but only when its test environment is
 * told to, and its runner never tells it; META-INF/services names this class so that Robolectric's
 * injector builds every sandbox with the environment below. Each test is a new start of the app, so
 * after a test the ML Kit context that the provider made goes, as a new process would not have it,
 * and so do the startup initializers' record, the process lifecycle's count of started screens,
 * the privacy state's listener (the start of that test's app registers its own), the navigation's
 * last address and the handlers and preprocessors that screens registered with it (a new process
 * has none: an older main frame's handler for the mall page would take a later test's tap), the
 * uploads that the uploader had yet to answer (its answers, posted to the earlier test's main thread,
 * are gone, and later uploads would wait on them), the animations that Lottie keeps by their
 * headers' cache keys (a new process parses its own) and the crash
 * handler that an SDK the app started set for the whole process (the analytics SDK's ends the JVM).
 * The earlier app's start-up pools, timers and local broadcast receivers end too, as its process
 * would: their tasks would otherwise send requests into the next test, or build its application on
 * their own thread (the application is built on the main thread while Robolectric's lock is held,
 * so such a thread waits).
 */
public class ProvidersAtStart extends AndroidSandbox.TestEnvironmentSpec {

    public ProvidersAtStart() {
        super(Environment.class);
    }

    /** Robolectric's environment with the manifest's providers installed at the start. */
    public static class Environment extends AndroidTestEnvironment {
        @Inject
        public Environment(@Named("runtimeSdk") Sdk runtimeSdk, @Named("compileSdk") Sdk compileSdk,
                ShadowProvider[] shadowProviders, TestEnvironmentLifecyclePlugin[] lifecyclePlugins) {
            super(runtimeSdk, compileSdk, shadowProviders, lifecyclePlugins);
            setInstallContentProviders(true);
        }

        private static final Thread.UncaughtExceptionHandler JVM_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

        @Override
        public void setUpApplicationState(String tmpDirName, ConfigurationStrategy.Configuration configuration,
                AndroidManifest appManifest) {
            synchronized (ReflectionHelpers.<Object>getStaticField(RuntimeEnvironment.class, "supplierLock")) {
                super.setUpApplicationState(tmpDirName, configuration, appManifest);
            }
        }

        @Override
        public void resetState() {
            super.resetState();
            Thread.setDefaultUncaughtExceptionHandler(JVM_HANDLER);
            try {
                if (LauncherRuntime.sReceiver instanceof LaunchScheduler) {
                    for (Field field : LaunchScheduler.class.getDeclaredFields()) {
                        field.setAccessible(true);
                        Object pool = field.get(LauncherRuntime.sReceiver);
                        if (pool instanceof DAGSchedulerConfig) {
                            pool = ((DAGSchedulerConfig<?, ?>) pool).getExecutor();
                        }
                        if (pool instanceof ExecutorService) {
                            ((ExecutorService) pool).shutdownNow();
                        }
                    }
                }
                LauncherRuntime.sReceiver = null;
                ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    if (thread.getClass().getName().equals("java.util.TimerThread")
                            && thread.getContextClassLoader() == Environment.class.getClassLoader()) {
                        Object queue = ReflectionHelpers.getField(thread, "queue");
                        synchronized (queue) {
                            ReflectionHelpers.setField(thread, "newTasksMayBeScheduled", false);
                            ReflectionHelpers.callInstanceMethod(queue, "clear");
                            queue.notify();
                        }
                    }
                }
                for (Field field : MlKitContext.class.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == MlKitContext.class) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
                ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
                ReflectionHelpers.setStaticField(ProvisionState.class, "sContentChangeListener", null);
                ReflectionHelpers.setStaticField(NavUtil.class, "lastNavUrl", "");
                ((Map<?, ?>) ReflectionHelpers.getStaticField(NavUtil.class, "preprocessorMap")).clear();
                ((List<?>) ReflectionHelpers.getStaticField(Nav.class, "STICKY_PREPROCESSORS")).clear();
                ((List<?>) ReflectionHelpers.getStaticField(Nav.class, "PREPROCESSORS")).clear();
                ((List<?>) ReflectionHelpers.getStaticField(UploaderCreator.class, "WAITING")).clear();
                ReflectionHelpers.setStaticField(UploaderCreator.class, "answering", false);
                LottieCompositionCache.getInstance().clear();
                ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
                ReflectionHelpers.setField(owner, "startedCounter", 0);
                ReflectionHelpers.setField(owner, "resumedCounter", 0);
                ReflectionHelpers.setField(owner, "pauseSent", true);
                ReflectionHelpers.setField(owner, "stopSent", true);
                ReflectionHelpers.setField(owner, "registry", new LifecycleRegistry(owner));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
