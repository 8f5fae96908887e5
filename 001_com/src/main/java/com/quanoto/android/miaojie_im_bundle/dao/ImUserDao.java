package com.quanoto.android.miaojie_im_bundle.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quanoto.android.miaojie_im_bundle.model.ImUser;

/** The users whose IM contacts are cached (table im_user). */
@Dao
public interface ImUserDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(ImUser user);

    /** The stored user of the id, or null. */
    @Query("SELECT * FROM im_user WHERE userId = :userId")
    ImUser findUserInfoByKeys(long userId);
}
