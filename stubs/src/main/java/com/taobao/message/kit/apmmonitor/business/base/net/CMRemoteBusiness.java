/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.apmmonitor.business.base.net;

import android.content.Context;

import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;

/** Builds gateway requests of the message SDK (through the gateway stand-in). */
public final class CMRemoteBusiness {
    public static RemoteBusiness build(Context context, IMTOPDataObject request, String ttid) {
        return RemoteBusiness.build(context, request, ttid);
    }

    /** As {@link #build(Context, IMTOPDataObject, String)}; the user id is only for the server. */
    public static RemoteBusiness build(Context context, IMTOPDataObject request, String ttid, long userId) {
        return RemoteBusiness.build(context, request, ttid);
    }

    /** Without a context (the application's is used). */
    public static RemoteBusiness build(MtopRequest request, String ttid) {
        return RemoteBusiness.build(request, ttid);
    }
}
