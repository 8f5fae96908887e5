/*
 * Each change reads the stored string into a new list, edits that list and writes it back joined
 * with commas, so the map only ever holds whole strings. put drops the key when a list ends up
 * empty, so a missing key and an empty list read the same.
 */
package com.taobao.taopai.business.util;

import android.text.TextUtils;

import com.taobao.taopai.business.common.model.TaopaiParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Records in the params' ugcExtra what the user put into the content: the sticker ids
 * ("sticker_ids") and sticker picture urls ("sticker_urls"), each a comma-separated list without
 * repeats, and the filter id ("filter_id").
 */
public final class UgcExtraUtils {

    public static final String KEY_STICKER_IDS = "sticker_ids";
    public static final String KEY_STICKER_URLS = "sticker_urls";
    public static final String KEY_FILTER_ID = "filter_id";

    private UgcExtraUtils() {
    }

    private static List<String> list(TaopaiParams params, String key) {
        String v = params.ugcExtra.get(key);
        // Copied into an ArrayList because the fixed-size list from Arrays.asList would throw on
        // add or remove; "7,9" gives [7, 9].
        return TextUtils.isEmpty(v) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(v.split(",")));
    }

    private static void put(TaopaiParams params, String key, List<String> values) {
        if (values.isEmpty()) {
            params.ugcExtra.remove(key);
        } else {
            params.ugcExtra.put(key, TextUtils.join(",", values));
        }
    }

    private static void add(TaopaiParams params, String key, String value) {
        if (params == null || TextUtils.isEmpty(value)) {
            return;
        }
        List<String> values = list(params, key);
        // With "7,9" stored, adding 9 changes nothing and adding 3 stores "7,9,3".
        if (!values.contains(value)) {
            values.add(value);
            put(params, key, values);
        }
    }

    public static void addStickerId(TaopaiParams params, String tid) {
        add(params, KEY_STICKER_IDS, tid);
    }

    public static void clearStickerIds(TaopaiParams params) {
        if (params != null) {
            params.ugcExtra.remove(KEY_STICKER_IDS);
        }
    }

    public static void addStickerUrl(TaopaiParams params, String url) {
        add(params, KEY_STICKER_URLS, url);
    }

    public static void removeStickerUrl(TaopaiParams params, String url) {
        if (params == null || TextUtils.isEmpty(url)) {
            return;
        }
        List<String> values = list(params, KEY_STICKER_URLS);
        // The map is rewritten only when the url was there; removing the last one deletes the key
        // through put.
        if (values.remove(url)) {
            put(params, KEY_STICKER_URLS, values);
        }
    }

    /** An empty id (no filter) clears it. */
    public static void setFilterId(TaopaiParams params, String tid) {
        if (params == null) {
            return;
        }
        // A null id and an empty id both clear the filter.
        if (TextUtils.isEmpty(tid)) {
            params.ugcExtra.remove(KEY_FILTER_ID);
        } else {
            params.ugcExtra.put(KEY_FILTER_ID, tid);
        }
    }
}
