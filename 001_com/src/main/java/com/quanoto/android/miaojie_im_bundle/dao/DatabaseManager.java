/*
 * Lazily builds one shared Room AppDatabase from the application context and returns it on every
 * later call. A schema change with no migration wipes the data, and queries are allowed on the
 * main thread.
 */
package com.quanoto.android.miaojie_im_bundle.dao;

import android.content.Context;

import androidx.room.Room;

public class DatabaseManager {
    private static AppDatabase appDatabase;

    public static AppDatabase getInstance(Context context) {
        if (appDatabase == null) {
            appDatabase = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "miaojie_im_db")
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .build();
        }
        return appDatabase;
    }

}
