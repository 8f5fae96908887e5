package com.quanoto.android.miaojie_im_bundle.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quanoto.android.miaojie_im_bundle.model.ImUserInfo;

import java.util.List;

/** The chat partners of a signed-in user (table im_user_info), keyed by the partner's tbUserId. */
@Dao
public interface ImUserInfoDao {

    /** Stores the partners, replacing rows that conflict. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void batchUpsert(List<ImUserInfo> userInfoList);

    /** Sets a partner's online state. */
    @Query("UPDATE im_user_info SET status = :status WHERE userId = :userId AND tbUserId = :toUserId")
    void updateState(long userId, long toUserId, String status);

    /** The stored partners of the user among the given ids. */
    @Query("SELECT * FROM im_user_info WHERE userId = :userId AND tbUserId IN (:toUserIds)")
    List<ImUserInfo> getUserInfoByIds(long userId, List<Long> toUserIds);
}
