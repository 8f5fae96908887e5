package com.quanoto.android.runtimepermission.config;

import java.util.ArrayList;
import java.util.List;

/**
 * How runtime permission requests are handled: whether business-level guidance is on, and the
 * businesses that are rolled back (always denied), get no callbacks, or get no guidance.
 */
public class RPConfig {

    /** Business-level guidance is on. */
    public boolean enable = true;
    /** Businesses whose permissions are always reported as force-denied. */
    public List<String> rollbackBizList = new ArrayList<>();
    /** Businesses whose results the runtime permission listeners do not hear. */
    public List<String> callbackBizBlackList = new ArrayList<>();
    /** Businesses that get no guidance shown with the system request. */
    public List<String> sameScreenPopBizBlackList = new ArrayList<>();
}
