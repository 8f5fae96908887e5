package com.quanoto.android.miaojie_im_bundle.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Whether the signed-in user opens the chat with another user for the first time (table
 * im_first_entry_im of AppDatabase, one row a user pair).
 */
@Entity(tableName = "im_first_entry_im")
public class FirstEntryIm {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String userId;
    private String toUserId;
    private boolean isFirstEntry;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public boolean isFirstEntry() {
        return isFirstEntry;
    }

    public void setFirstEntry(boolean firstEntry) {
        isFirstEntry = firstEntry;
    }
}
