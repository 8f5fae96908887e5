/*
 * Turns the URL query parameters of member-card pages into typed Intent extras. Each handle method
 * names which parameters to copy and the extra keys they go under, and copy, params, bundle and
 * putLong do the shared work. The intent's existing extras are read, added to and written back
 * with putExtras, so extras already present under other keys stay.
 */
package com.taobao.shoppingstreets.miaocard.nav;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.MJLogUtil;

import java.util.HashMap;

/**
 * Copies the query parameters of a URL-launched member card page into the extras its screen
 * reads. An intent without URL parameters is left as it is; a malformed number is skipped.
 */
public class MiaoCardNavUrls {
    private static final String TAG = "MiaoCardNavUrls";

    public static void handleMiaoCardDetailIntent(Intent intent) {
        copy(intent, "cardNo", "cardNo", "templateId");
    }

    public static void handleMiaoCardSupriseIntent(Intent intent) {
        // The card number comes in as the cardNo parameter but is stored under the key card_no.
        copy(intent, "cardNo", "card_no", "templateId");
    }

    public static void handleMiaoCardLevelIntent(Intent intent) {
        // The level page stores the mall id under "mall_id", not the "mall_id_key" that copy uses,
        // and copies nothing else.
        HashMap<String, String> params = params(intent);
        if (params == null) {
            return;
        }
        Bundle bundle = bundle(intent);
        putLong(bundle, "mall_id", params.get("mallId"));
        intent.putExtras(bundle);
    }

    public static void handleMiaoCardPreviewIntent(Intent intent) {
        // With null for both card arguments, only the mall id and template id are copied.
        copy(intent, null, null, "templateId");
    }

    public static void handleMiaoCardMyRightsIntent(Intent intent) {
        copy(intent, "cardNo", "cardNo", null);
    }

    /** Stores mallId as "mall_id_key", the card number under cardKey and the template id, when given. */
    private static void copy(Intent intent, String cardParam, String cardKey, String templateKey) {
        HashMap<String, String> params = params(intent);
        if (params == null) {
            return;
        }
        Bundle bundle = bundle(intent);
        putLong(bundle, "mall_id_key", params.get("mallId"));
        if (templateKey != null) {
            putLong(bundle, templateKey, params.get("templateId"));
        }
        // An empty or absent card number adds no extra, which leaves any card number already in
        // the extras as it was.
        if (cardParam != null && !TextUtils.isEmpty(params.get(cardParam))) {
            bundle.putString(cardKey, params.get(cardParam));
        }
        intent.putExtras(bundle);
    }

    private static HashMap<String, String> params(Intent intent) {
        if (intent == null) {
            return null;
        }
        HashMap<String, String> params = NavUtil.getParamFromUrlIntent(intent);
        // An empty map is treated like no map, so callers return without touching the intent.
        return params != null && params.size() > 0 ? params : null;
    }

    private static Bundle bundle(Intent intent) {
        Bundle bundle = intent.getExtras();
        return bundle == null ? new Bundle() : bundle;
    }

    /**
     * For example, "123" stores 123L. "12a" throws NumberFormatException, which is logged and
     * leaves the key unset. null or "" does nothing.
     */
    private static void putLong(Bundle bundle, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            bundle.putLong(key, Long.parseLong(value));
        } catch (NumberFormatException e) {
            MJLogUtil.logE(TAG, "bad number for " + key + ": " + value);
        }
    }
}
