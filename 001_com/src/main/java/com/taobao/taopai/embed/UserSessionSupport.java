/*
 * Resolves the current user through the login adapter in TPAdapterInstance.mLoginAdapter.
 * getInstance prefers TBLoginAdapter and falls back to a SimpleLoginAdapter with an empty id if
 * construction throws. getUserId returns an empty string when no adapter is set, and setUser
 * replaces the shared adapter. The profile photo URL is built from a base address, the user id and
 * a fixed 160x160 size.
 */
package com.taobao.taopai.embed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.common.ITPLoginAdapter;
import com.taobao.taopai.common.TPAdapterInstance;

public class UserSessionSupport {

    @NonNull
    public static ITPLoginAdapter getInstance() {
        try {
            return new TBLoginAdapter();
        } catch (final Throwable ignore) {
            return new SimpleLoginAdapter("");
        }
    }


    /**
     * Base address ending in '?', so query parameters are appended directly.
     */
    private static final String taobaocdn = "http://avatar.example/avatar/getAvatar.do?";

    @Deprecated
    @NonNull
    public static String getUserId() {
        ITPLoginAdapter adapter = TPAdapterInstance.mLoginAdapter;
        if (adapter != null) {
            return adapter.getUserId();
        }
        return "";
    }

    @NonNull
    public static String getUserId(@NonNull Context context, @NonNull TaopaiParams taopaiParams) {
        // context and taopaiParams are ignored; the result is the same as getUserId().
        return getUserId();
    }

    public static String getUserProfilePhoto(@NonNull Context context, @NonNull TaopaiParams taopaiParams) {

        StringBuilder sb = new StringBuilder();
        sb.append(taobaocdn);
        // For user id "42" the result is the base followed by "userId=42&width=160&height=160".
        sb.append("userId=");
        sb.append(getUserId(context, taopaiParams));
        sb.append("&width=160&height=160");
        return sb.toString();
    }

    public static void setUser(@Nullable String userId) {
        // Overwrites the shared adapter, so every later getUserId call returns this id.
        TPAdapterInstance.mLoginAdapter = new SimpleLoginAdapter(userId);
    }
}
