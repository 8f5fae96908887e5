/*
 * Reads and writes Fans rows in the im_fans table.
 */
package com.quanoto.android.miaojie_im_bundle.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quanoto.android.miaojie_im_bundle.model.Fans;

import java.util.List;

@Dao
public interface ContactDao {

    /**
     * A Fans with an existing id replaces that row, and two entries with id 3 in one list leave
     * only the later one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Fans> fansList);

    /**
     * Matches the TEXT userId exactly, so rows with a null userId are never returned.
     */
    @Query("SELECT * FROM im_fans where userId = :userId")
    List<Fans> getFans(String userId);
}
