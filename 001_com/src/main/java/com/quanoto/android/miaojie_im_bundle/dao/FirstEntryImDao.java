/*
 * Room DAO for im_first_entry_im rows, looked up by a userId and toUserId pair. upsertFirstEntryIm
 * reports whether this pair is being recorded for the first time.
 */
package com.quanoto.android.miaojie_im_bundle.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.quanoto.android.miaojie_im_bundle.model.FirstEntryIm;

@Dao
public interface FirstEntryImDao {
    // SQLiteConstraintException
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(FirstEntryIm im);
    @Update
    void update(FirstEntryIm im);
    @Transaction
    default boolean upsertFirstEntryIm(FirstEntryIm im){
        // The lookup picks the branch. A new pair is inserted, flagged as first entry, and the
        // method returns true. An existing pair takes over the stored id so that update's WHERE id
        // matches, is flagged false, and the method returns false. Either way the caller's object
        // is changed.
        FirstEntryIm old = findFirstEntryImByKeys(im.getUserId(), im.getToUserId());
        if(old == null){
            im.setFirstEntry(true);
            insert(im);
            return true;
        }else{
            im.setId(old.getId());
            im.setFirstEntry(false);
            update(im);
            return false;
        }
    }

    @Query("SELECT * FROM im_first_entry_im WHERE userId = :userId AND toUserId =:toUserId")
    FirstEntryIm findFirstEntryImByKeys(String userId, String toUserId);

}
