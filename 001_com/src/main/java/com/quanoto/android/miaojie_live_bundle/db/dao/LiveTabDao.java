/*
 * Declares Room access to live_tab_bean: an insert that keeps an existing row with the same
 * tabTagId, and a query that returns every tab sorted by number, largest first.
 */
package com.quanoto.android.miaojie_live_bundle.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quanoto.android.miaojie_live_bundle.db.bean.LiveTabBean;

import java.util.List;

@Dao
public interface LiveTabDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(LiveTabBean tabBeans);

    @Query("SELECT * FROM live_tab_bean ORDER BY number DESC")
    List<LiveTabBean> query();
}
