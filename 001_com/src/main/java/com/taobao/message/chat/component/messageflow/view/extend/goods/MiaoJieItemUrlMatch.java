/*
 * Parses a link once into a hierarchical Uri and reads its item id; isMiaojieItemUrl then checks
 * scheme, host and path, while getMiaojieItemIDFromUrl shares the parsing and id lookup but checks
 * neither digits nor path, so it can return an id for any link.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Recognises the app's goods detail links in chat text: miaojie://goods/detail?itemId=...,
 * miaojie://newsale/goodsDetail?itemId=..., and web links whose path ends in goods/detail or
 * goodsDetail, each with a numeric itemId (or id) parameter.
 */
public class MiaoJieItemUrlMatch {

    private static final MiaoJieItemUrlMatch INSTANCE = new MiaoJieItemUrlMatch();

    public static MiaoJieItemUrlMatch getInstance() {
        return INSTANCE;
    }

    public boolean isMiaojieItemUrl(String url, Context context) {
        Uri uri = parse(url);
        if (uri == null || !isDigits(itemId(uri))) {
            return false;
        }
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath() == null ? "" : uri.getPath();
        if ("miaojie".equalsIgnoreCase(scheme)) {
            return ("goods".equals(host) && "/detail".equals(path))
                    || ("newsale".equals(host) && "/goodsDetail".equals(path));
        }
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return path.endsWith("/goods/detail") || path.endsWith("/goodsDetail");
        }
        return false;
    }

    /** The item id of a link (itemId, else id); null when it has none. */
    public String getMiaojieItemIDFromUrl(String url) {
        Uri uri = parse(url);
        return uri == null ? null : itemId(uri);
    }

    private static Uri parse(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url.trim());
            // Opaque URIs such as "mailto:x" are turned away here, because getQueryParameter
            // throws on them.
            return uri.isHierarchical() ? uri : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String itemId(Uri uri) {
        String id = uri.getQueryParameter("itemId");
        if (TextUtils.isEmpty(id)) {
            id = uri.getQueryParameter("id");
        }
        return TextUtils.isEmpty(id) ? null : id;
    }

    private static boolean isDigits(String s) {
        if (s == null || s.isEmpty()) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            // Character.isDigit also accepts non-ASCII digits; "12a" fails.
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
