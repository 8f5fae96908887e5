/* Stand-in for the on-device AI (DAI) SDK (com.tmall.android.dai): no models are installed, so nothing is computed. See README. */
package com.tmall.android.dai;

import java.util.Map;

/** The on-device model runner. No model is registered here: a computation fails at once. */
public final class DAI {
    /** The error code of a computation whose model is not registered. */
    public static final int ERROR_MODEL_NOT_FOUND = 201;

    /** The registered model of this name, or null (none is). */
    public static Object getRegisteredModel(String modelName) {
        return null;
    }

    /** Runs the model on the inputs; answers the callback with an error (no model). */
    public static void runCompute(String modelName, Map<String, Object> inputs, DAICallback callback) {
        if (callback != null) {
            callback.onError(new DAIError(ERROR_MODEL_NOT_FOUND, "model not registered: " + modelName));
        }
    }
}
