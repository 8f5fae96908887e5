package com.quanoto.android.miaojie_im_bundle.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quanoto.android.miaojie_im_bundle.model.ImProduct;

/** The product cards kept in the table im_product, one row an item id. */
@Dao
public interface ImProductDao {

    /** Stores the product, replacing an older row of the same id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void upsertProduct(ImProduct product);

    /** The stored product of the id, or null. */
    @Query("SELECT * FROM im_product WHERE id = :id")
    ImProduct findProductById(long id);
}
