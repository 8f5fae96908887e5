package com.quanoto.android.miaojie_im_bundle.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** The signed-in user whose IM contacts are cached (table im_user of AppDatabase). */
@Entity(tableName = "im_user")
public class ImUser {
    @PrimaryKey
    private long userId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
