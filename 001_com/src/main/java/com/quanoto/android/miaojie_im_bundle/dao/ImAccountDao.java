/*
 * Room DAO for im_account: inserts an account, loads one by its id string, or deletes every row.
 */
package com.quanoto.android.miaojie_im_bundle.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.quanoto.android.miaojie_im_bundle.model.ImAccount;

@Dao
public interface ImAccountDao {

    @Insert
    void insert(ImAccount imAccount);

    @Query("SELECT * FROM im_account WHERE id = :id")
    ImAccount queryImAccountById(String id);

    @Query("DELETE FROM im_account")
    void deleteAll();


}
