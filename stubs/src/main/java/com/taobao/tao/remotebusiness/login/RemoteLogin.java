/* Stand-in for the mtop remote business layer (com.taobao.tao.remotebusiness.*): answers from the local folder of mtopsdk.mtop.intf.Mtop. */
package com.taobao.tao.remotebusiness.login;

import mtopsdk.mtop.intf.Mtop;

import java.util.HashMap;
import java.util.Map;

/** Which sign-in serves each Mtop instance; kept and read back. */
public final class RemoteLogin {

    private static final Map<String, IRemoteLogin> IMPLS = new HashMap<>();

    public static void setLoginImpl(Mtop mtop, IRemoteLogin loginImpl) {
        synchronized (IMPLS) {
            IMPLS.put(mtop == null ? Mtop.Id.INNER : mtop.getInstanceId(), loginImpl);
        }
    }

    /** The sign-in set for the instance, or null. */
    public static IRemoteLogin getLogin(Mtop mtop) {
        synchronized (IMPLS) {
            return IMPLS.get(mtop == null ? Mtop.Id.INNER : mtop.getInstanceId());
        }
    }
}
