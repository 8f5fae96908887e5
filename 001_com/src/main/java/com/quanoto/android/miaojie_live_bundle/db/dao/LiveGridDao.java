/*
 * Declares Room access to live_grid_bean: an insert that keeps an existing row with the same
 * resourceId, and a per-tab lookup.
 */
package com.quanoto.android.miaojie_live_bundle.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quanoto.android.miaojie_live_bundle.db.bean.LiveGridBean;

import java.util.List;

@Dao
public interface LiveGridDao {

    /**
     * With IGNORE, a row whose resourceId is already stored is skipped silently, so stored rows
     * are never updated through this method.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(LiveGridBean gridBean);

    /**
     * 每个tab按type降序取前十条数据（top 10）
     */
    @Query("SELECT * FROM live_grid_bean WHERE tabTagId = :tabTagId  ORDER BY type DESC LIMIT 10")
    List<LiveGridBean> query(int tabTagId);
}
