/*
 * Module taking a scene code and an event JSON string; one overload reports success and business
 * info through ProcessCallback.
 */
package com.ant.blueshield.apdid.mraas;

import com.ant.blueshield.framework.IModule;

public interface IDynamicDetectModule extends IModule {

    void process(String sceneCode, String eventJson);

    void process(String sceneCode, String eventJson, ProcessCallback callback);

    interface ProcessCallback {
        void onResult(Boolean success, String bizInfo);
    }
}
