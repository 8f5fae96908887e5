package com.quanoto.android.mtop.mtopsdk.mtop.intf;

import android.content.Context;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.EnvModeEnum;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.MtopRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's mtop client. It is the SDK's client (mtopsdk.mtop.intf.Mtop) under the app's names:
 * calls are answered the same way, from the answer folder of the system property "mtop.answers"
 * (file "apiName_version.json"; none: the network error), and kept in mtopsdk.mtop.intf.Mtop.sent().
 * Its instances are its own (apart from the SDK's instances of the same name) and answer into the
 * app's types (MtopResponse, MtopFinishEvent).
 */
public class Mtop extends mtopsdk.mtop.intf.Mtop {

    private static final Map<String, Mtop> INSTANCES = new HashMap<>();

    protected Mtop(String instanceId, Context context) {
        super(instanceId, context);
    }

    public static Mtop instance(Context context) {
        return instance(Id.INNER, context, null);
    }

    public static Mtop instance(Context context, String ttid) {
        return instance(Id.INNER, context, ttid);
    }

    public static Mtop instance(String instanceId, Context context) {
        return instance(instanceId, context, null);
    }

    public static Mtop instance(String instanceId, Context context, String ttid) {
        String id = instanceId == null || instanceId.isEmpty() ? Id.INNER : instanceId;
        synchronized (INSTANCES) {
            Mtop mtop = INSTANCES.get(id);
            if (mtop == null) {
                mtop = new Mtop(id, context);
                INSTANCES.put(id, mtop);
            }
            mtop.attach(context, ttid);
            return mtop;
        }
    }

    public MtopBuilder build(IMTOPDataObject dataObject, String ttid) {
        return new MtopBuilder(this, dataObject, ttid);
    }

    public MtopBuilder build(MtopRequest request, String ttid) {
        return new MtopBuilder(this, request, ttid);
    }

    public Mtop switchEnvMode(EnvModeEnum envMode) {
        if (envMode != null) {
            super.switchEnvMode(envMode.toSdk());
        }
        return this;
    }
}
