/*
 * A startup task. At class load it registers an environment adapter for each EnvValuePageUrl
 * constant. When run, it adds a push processor that accepts every push type and forwards the
 * payload to PushAgooServiceHelper. It also posts to the main thread the registration of an
 * app-wide lifecycle observer.
 */
package com.quanoto.android.miaojie_compat;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.quanoto.android.api.task.InheritTaggedTask;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.miaojie_base_push_bundle.interfaces.PushProcessor;
import com.quanoto.android.miaojie_base_push_bundle.push.UmPushManager;
import com.quanoto.android.miaojie_compat.lifecycle.MiaoCompatLifecycleObserver;
import com.quanoto.android.miaojie_compat.push.PushAgooServiceHelper;
import com.quanoto.android.miaojie_compat.push.PushMainServiceManager;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;

import java.util.HashMap;
import java.util.Map;

public class RTCInitTask extends InheritTaggedTask {

    static {
        // Runs once, when the class loads. Each constant is registered under its name(), so a
        // duplicate name would keep only the last constant.
        Map<String, EnvironmentSwitcher.IEnvValueAdapter> adapters = new HashMap<>();
        for (EnvValuePageUrl url : EnvValuePageUrl.values()){
            adapters.put(url.name(), url);
        }
        EnvironmentSwitcher.registerEnvValueAdapter(adapters);
    }

    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        // The returned instance is unused; the call only ensures the manager exists before the
        // processor is added.
        PushMainServiceManager.getInstance();
        UmPushManager.getInstance().addCustomMessageProcessor(new PushProcessor() {
            @Override
            public void dispatchMessage(String data) {
                System.out.println("woshishen message = "+data);
                PushAgooServiceHelper.handleMessage(data, "test");
            }

            @Override
            public boolean isTargetPushType(String pushType) {
                // Returning true claims every push type, so each custom message goes to
                // dispatchMessage.
                return true;
            }
        });
        // ProcessLifecycleOwner reports app-wide foreground and background, not per-activity
        // events. Its lifecycle takes observers on the main thread only, and this task runs on the
        // launcher's pool thread.
        new Handler(Looper.getMainLooper()).post(() ->
                ProcessLifecycleOwner.get().getLifecycle().addObserver( new MiaoCompatLifecycleObserver()));
    }

    @Override
    public String provideTagName() {
        // Fixed tag that identifies this task to the launcher.
        return "RTCInitTask";
    }
}
