package com.taobao.quatavio.business.datamanager.remoteobject.util;

/**
 * Markers for a session that became invalid during a call, and the mtop error codes that signal an
 * invalid or expired session.
 */
public final class RemoteObjectConstants {

    /**
     *  sid invalid when invoke, usually because session expired
     */
    public static final String SID_INVALID_CONTEXT = "#_SID_INVALID_CONTEXT_#";
    public static final String SID_INVALID_KEY = "#_SID_INVALID_KEY_#";
    /***
     *  mtop sid invalid code
     */
    public static final String MTOP_SID_INVALID_CODE = "ERR_SID_INVALID";
    /**
     *  mtop session expired
     */
    public static final String MTOP_FAIL_SYS_SESSION_EXPIRED = "FAIL_SYS_SESSION_EXPIRED";

}
