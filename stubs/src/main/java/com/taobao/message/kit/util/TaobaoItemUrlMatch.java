/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.util;

import android.net.Uri;

/** Recognises item detail URLs and their item id (the "id" or "itemId" query parameter). */
public final class TaobaoItemUrlMatch {
    private static final TaobaoItemUrlMatch INSTANCE = new TaobaoItemUrlMatch();

    public static TaobaoItemUrlMatch getInstance() {
        return INSTANCE;
    }

    public String getItemIDFromUrl(String url) {
        if (url == null) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url.trim());
            String id = uri.getQueryParameter("id");
            if (id == null || id.isEmpty()) {
                id = uri.getQueryParameter("itemId");
            }
            return id;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public boolean isTaobaoItemUrl(String url, android.content.Context context) {
        return isTaobaoItemUrl(url);
    }

    public boolean isTaobaoItemUrl(String url) {
        String id = getItemIDFromUrl(url);
        return id != null && !id.isEmpty() && id.chars().allMatch(Character::isDigit);
    }
}
