/*
 * Keeps one login session in memory and mirrors it to private SharedPreferences as fastjson text,
 * loading it once when the singleton is built. updateSession and clearSession change memory,
 * storage and the user-token cookie together, so the three stay aligned. Validity and refresh
 * checks compare the session's expireTime, in epoch milliseconds, with the device clock.
 */
package com.quanoto.android.android4login.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.android.android4login.LoginApplication;
import com.quanoto.android.android4login.cookie.CookieWrapper;
import com.quanoto.android.android4login.model.AccountSessionModel;
import com.quanoto.android.android4login.util.LoginLogger;

public class SessionManager {
    private static final String PREF_NAME = "login_session";

    private static final String KEY_SESSION_INFO = "session_info";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SessionManager instance;

    private final SharedPreferences preferences;

    private AccountSessionModel currentSession;

    private SessionManager() {
        // Reads the stored session during construction, so the first getInstance call parses any
        // saved session.
        preferences = LoginApplication.getApplication().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        loadSession();
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    public void updateSession(AccountSessionModel accountSessionModel) {
        // Null models or empty session IDs are rejected, and the previous session stays in place,
        // cookie and storage included.
        if (accountSessionModel == null || TextUtils.isEmpty(accountSessionModel.getSessionId())) {
            LoginLogger.e("Update session failed: invalid session info");
            return;
        }
        this.currentSession = accountSessionModel;
        CookieWrapper.setCookie("x-user-token=" + this.currentSession.getSessionId());
        saveSession();
        LoginLogger.d("Session updated");
    }

    public String getSessionId() {
        return currentSession != null ? currentSession.getSessionId() : null;
    }

    public AccountSessionModel getCurrentSession() {
        return currentSession;
    }

    public boolean isSessionValid() {
        boolean valid = currentSession != null
                && !TextUtils.isEmpty(currentSession.getSessionId());
        if (valid) {
            long expireTime = currentSession.getExpireTime();
            // Expiry is exclusive: a session with expireTime 1,000,000 is valid at 999,999 ms and
            // expired at 1,000,000.
            valid = System.currentTimeMillis() < expireTime;
            if (!valid) {
                LoginLogger.d("Session expired");
            }
        }
        return valid;
    }

    /**
     * Also called by loadSession when stored JSON fails to parse, which drops the unreadable
     * entry.
     */
    public void clearSession() {
        currentSession = null;
        preferences.edit()
                .remove(KEY_SESSION_INFO)
                .apply();
        LoginLogger.d("Session cleared");
        CookieWrapper.clearCookie();
    }

    private void loadSession() {
        String sessionJson = preferences.getString(KEY_SESSION_INFO, null);
        if (!TextUtils.isEmpty(sessionJson)) {
            try {
                currentSession = JSON.parseObject(sessionJson, AccountSessionModel.class);
                LoginLogger.d("Session loaded");
            } catch (Exception e) {
                LoginLogger.e("Load session failed", e);
                clearSession();
            }
        }
    }

    private void saveSession() {
        if (currentSession != null) {
            try {
                // apply writes in the background; a serialization error is logged and leaves the
                // in-memory session set but unsaved.
                String sessionJson = JSON.toJSONString(currentSession);
                preferences.edit()
                        .putString(KEY_SESSION_INFO, sessionJson)
                        .apply();
                LoginLogger.d("Session saved");
            } catch (Exception e) {
                LoginLogger.e("Save session failed", e);
            }
        }
    }

    /**
     * The refresh window is the last 30 minutes (1,800,000 ms) before expiry: with expireTime
     * 10,000,000 it returns true from 8,200,001 ms on; expired or missing sessions return false.
     */
    public boolean needRefreshSession() {
        if (!isSessionValid()) {
            return false;
        }
        long expireTime = currentSession.getExpireTime();
        // 提前30分钟刷新
        return System.currentTimeMillis() > (expireTime - 30 * 60 * 1000);
    }

}
