package com.quanoto.android.android4login.util;

import android.content.Context;

import com.qq.gdt.action.ActionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Conversion tracking for ads (GDT): after init, each logAction records an app start. No tracking
 * SDK is on board, so the actions are kept here and read back.
 */
public final class GDTManager {

    private static final GDTManager INSTANCE = new GDTManager();

    private final List<String> loggedActions = Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean initialized;

    private GDTManager() {
    }

    public static GDTManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (context != null) {
            initialized = true;
        }
    }

    /** Records an app start; nothing before init. */
    public void logAction() {
        if (initialized) {
            loggedActions.add(ActionType.START_APP);
        }
    }

    /** The actions recorded so far, in order. */
    public List<String> getLoggedActions() {
        synchronized (loggedActions) {
            return new ArrayList<>(loggedActions);
        }
    }
}
