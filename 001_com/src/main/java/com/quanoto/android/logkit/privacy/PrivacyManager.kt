/*
 * Keeps the user's privacy-consent flag both in memory and in private SharedPreferences, so reads
 * are cheap and the value survives restarts; setPrivacyAgreed and reset change both copies
 * together.
 */
package com.quanoto.android.logkit.privacy

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.atomic.AtomicBoolean

class PrivacyManager(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Read once at construction; a missing key reads as false, so consent starts as not given.
     */
    private val privacyAgreed = AtomicBoolean(prefs.getBoolean(KEY_PRIVACY_AGREED, false))

    val isPrivacyAgreed: Boolean
        get() = privacyAgreed.get()

    fun setPrivacyAgreed(agreed: Boolean) {
        privacyAgreed.set(agreed)
        prefs.edit().putBoolean(KEY_PRIVACY_AGREED, agreed).apply()
    }

    fun reset() {
        privacyAgreed.set(false)
        prefs.edit().remove(KEY_PRIVACY_AGREED).apply()
    }

    companion object {
        private const val PREFS_NAME = "logkit_privacy"
        private const val KEY_PRIVACY_AGREED = "privacy_agreed"
    }
}
