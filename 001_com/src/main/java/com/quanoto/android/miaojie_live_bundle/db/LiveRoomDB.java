/*
 * Declares the Room database that holds the live tab and live grid tables at schema version 1, and
 * hands out a single cached instance through getInstance, from which callers reach the two DAOs.
 */
package com.quanoto.android.miaojie_live_bundle.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.quanoto.android.miaojie_live_bundle.db.bean.LiveGridBean;
import com.quanoto.android.miaojie_live_bundle.db.bean.LiveTabBean;
import com.quanoto.android.miaojie_live_bundle.db.dao.LiveGridDao;
import com.quanoto.android.miaojie_live_bundle.db.dao.LiveTabDao;

@Database( entities = {LiveTabBean.class, LiveGridBean.class}, version = 1, exportSchema = false)
public abstract class LiveRoomDB extends RoomDatabase {

    private static final String DB_NAME = "miaojie_live_db";
    private static LiveRoomDB liveDatabase;

    // Builds the database under DB_NAME on the first call and returns the cached object on later
    // calls; the application context is passed so the cached instance does not hold the caller's
    // own context.
    public static LiveRoomDB getInstance(Context context) {
        if (liveDatabase == null) {
            liveDatabase = Room.databaseBuilder(context.getApplicationContext(), LiveRoomDB.class, DB_NAME)
                    .allowMainThreadQueries()
                    .build();
        }
        return liveDatabase;
    }

    public abstract LiveTabDao getLiveTabDao();
    public abstract LiveGridDao getLiveGridDao();
}
