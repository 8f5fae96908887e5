/*
 * Builds analytics events for the music pages and sends them through TPUTUtil. Each public method
 * fills a fresh map with event fields, optionally merges in the caller's extra fields and
 * MusicStatHelper's category fields, and calls statPublicInfo to stamp the business and session
 * identifiers from TaopaiParams. Puts made later overwrite earlier keys under the Map contract, so
 * the order of putAll and statPublicInfo in each method decides which value wins on a clash.
 */
package com.taobao.taopai.business.music.stat;

import android.text.TextUtils;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.material.bean.MusicCategoryBean;

import java.util.Map;

public class MusicStat {

    public static void musicFavorClicked(String pageName, String musicId, String musicClassify, String favorState,
                                         TaopaiParams params, Map<String, String> extra) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put("Musicclassify", musicClassify);
        map.put("MusicID", musicId);

        // favorState is the state before the click, so the reported state is its inverse: "0" is
        // sent as "1" and "1" as "0".
        if (TextUtils.isDigitsOnly(favorState)) { //统计点击后按钮所处的状态
            map.put("state", String.valueOf(1 - Integer.valueOf(favorState)));
        }
        // Extra is merged before statPublicInfo here, so the public identifiers override any
        // same-named keys in extra.
        map.putAll(extra);
        statPublicInfo(params, map);
        TPUTUtil.commit(pageName, "Button", "Collection", map);
    }

    public static void musicScrollExposure(String fromPage, MusicInfo info, Map<String, String> extra, TaopaiParams mParams) {
        Map<String, String> map = statMusicInfo(info);
        statPublicInfo(mParams, map);
        // Extra is merged last here, so its keys override both the music fields and the public
        // identifiers.
        map.putAll(extra);

        TPUTUtil.utExposure(fromPage, fromPage + "_Music_Exposure", map);
    }

    public static void musicSongListExposure(int itemPosition, Map<String, String> extra, TaopaiParams mParams) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.putAll(extra);
        // rank is put after extra, so it replaces any rank the caller passed in.
        map.put("rank", String.valueOf(itemPosition));
        statPublicInfo(mParams, map);
        TPUTUtil.utExposure("VideoMusic", "Playlist_Exposure", map);
    }

    public static void musicTypeClick(String fromPage, int itemPosition, TaopaiParams mParams, String arg, MusicCategoryBean category) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        // category is dereferenced here before getCategoryExtra's null check, so callers must pass
        // a non-null category.
        map.put("Musicclassify", String.valueOf(category.id));
        map.put("rank", String.valueOf(itemPosition));
        map.putAll(MusicStatHelper.getCategoryExtra(category));
        statPublicInfo(mParams, map);
        TPUTUtil.commit(fromPage, "", arg, map);
    }

    public static void onMusicItemClicked(String fromPage, MusicInfo info, Map<String, String> extra, TaopaiParams mParams) {
        Map<String, String> map = statMusicInfo(info);
        statPublicInfo(mParams, map);
        map.putAll(extra);
        TPUTUtil.commit(fromPage, "Auditions", map);
    }

    public static void onMusicSearched(String fromPage, String keyword, TaopaiParams mParams) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put("key", keyword);
        statPublicInfo(mParams, map);
        TPUTUtil.commitForceName(fromPage, "Search", map);

    }

    public static void specificMusicSelected(String fromPage, MusicInfo info, Map<String, String> extra, TaopaiParams params) {
        Map<String, String> map = statMusicInfo(info);
        statPublicInfo(params, map);
        map.putAll(extra);
        TPUTUtil.commit(fromPage, "MusicSelected", map);
    }

    /**
     * Collects the per-track fields shared by the exposure, audition and selection events. info
     * must be non-null. isTop is "1" when the track shows the top icon and "0" otherwise, and data
     * is added only when dataFrom is non-empty.
     */
    private static Map<String, String> statMusicInfo(MusicInfo info) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put("Musicclassify", String.valueOf(info.type));
        map.put("MusicID", info.musicId);
        map.put("isTop", info.isHadTopIcon() ? "1" : "0");

        if (!TextUtils.isEmpty(info.dataFrom)) {
            map.put("data", info.dataFrom);
        }

        return map;

    }

    /**
     * Adds five identifiers taken from params. A null params adds nothing and raises no error, so
     * events still go out without them.
     */
    private static void statPublicInfo(TaopaiParams params, Map<String, String> kv) {
        if (params != null) {
            kv.put("biz_type", params.bizType);
            kv.put("biz_line", params.bizLine);
            kv.put("biz_scene", params.bizScene);
            kv.put("session_id", params.umiMissionId);
            kv.put("missionID", params.missionId);
        }
    }
}
