/*
 * Turns a MusicCategoryBean into the song-list fields merged into music analytics events, and
 * labels the category as a song list or a plain category.
 */
package com.taobao.taopai.business.music.stat;

import android.text.TextUtils;

import com.taobao.taopai.material.bean.MusicCategoryBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 封装一些音乐页统计信息
 */
public class MusicStatHelper {

    /**
     * 统计音乐分类
     * @param category 音乐分类
     */
    public static Map<String, String> getCategoryExtra(MusicCategoryBean category) {
        // The empty map returned here is immutable, so callers may only read it, for example
        // through putAll.
        if (category == null || category.subCategories == null) {
            return Collections.emptyMap();
        }

        Map<String, String> map = new HashMap<String, String>();

        map.put("SonglistID", "" + category.subCategories.vendorCategoryId); //维度 id，表示哪一个音乐分类
        map.put("SonglistLibID", "" + category.subCategories.relatedCollectionId); //音乐库 id，表示在哪一个音乐库
        map.put("type", getCategoryFrom(category));

        return map;
    }

    public static String getCategoryFrom(MusicCategoryBean category) {
        // TextUtils.equals accepts a null type, so any type other than "collection", null
        // included, gives "category".
        return TextUtils.equals(category.type, "collection") ? "songlist" : "category";
    }
}
