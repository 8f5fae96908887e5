/*
 * Abstract Room database; each abstract method returns the DAO that callers use for queries on one
 * group of stored tables.
 */
package com.quanoto.android.miaojie_im_bundle.dao;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract ImAccountDao imAccountDao();

    public abstract ImUserDao imUserDao();

    public abstract ImProductDao imProductDao();

    public abstract FirstEntryImDao firstEntryImDao();

    public abstract ContactDao contactDao();

    public abstract ImUserInfoDao imUserInfoDao();

}
