/*
 * Names the storage keys for the system-message categories, and each key's value equals its
 * constant's name.
 */
package com.quanoto.android.miaojie_im_bundle.interfaces;

import java.util.List;

public interface ISystemMessageStorageKey {
    // 形象系列
    String RIGHTS_CENTER_KEY = "RIGHTS_CENTER_KEY";
    // 活动系列
    String ACTIVITY_KEY = "ACTIVITY_KEY";
    // 任务系列
    String SYSTEM_KEY = "SYSTEM_KEY";
    //互动
   String INTERACTION_KEY = "INTERACTION_KEY";
    //达达消息
    String DADA_MSG_KEY = "DADA_MSG_KEY";

    // 粉丝
    String FOLLOWER_KEY = "FOLLOWER_KEY";

    /**
     * Immutable list of the six keys in declaration order. List.of throws on add or remove.
     */
    List<String> SYSTEM_STORAGE_KEYS = List.of(RIGHTS_CENTER_KEY, ACTIVITY_KEY,SYSTEM_KEY,INTERACTION_KEY,DADA_MSG_KEY, FOLLOWER_KEY);
}
