package com.quanoto.android.miaojie_im_bundle.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A user the app has already checked to have an IM account (table im_account of AppDatabase), so
 * the check is asked of the server once.
 */
@Entity(tableName = "im_account")
public class ImAccount {
    @PrimaryKey
    @NonNull
    private String toUserId;

    public ImAccount(@NonNull String toUserId) {
        this.toUserId = toUserId;
    }

    @NonNull
    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(@NonNull String toUserId) {
        this.toUserId = toUserId;
    }
}
