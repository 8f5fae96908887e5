/*
 * Stores and reads product cards on a RoomDatabase: the insertion adapter, built once, binds all
 * six fields in column order and runs in a transaction per upsert, and the lookup by id binds the
 * long, maps the first matching row back field by field and frees the cursor and pooled query in
 * finally.
 */
package com.quanoto.android.miaojie_im_bundle.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quanoto.android.miaojie_im_bundle.model.ImProduct;

import java.util.Collections;
import java.util.List;

/**
 * Room implementation of ImProductDao for the im_product table; each ImProduct field maps to the
 * column of the same name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ImProductDao_Impl implements ImProductDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ImProduct> __insertionAdapterOfImProduct;

  public ImProductDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImProduct = new EntityInsertionAdapter<ImProduct>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a row clashing on a unique key is deleted and the new row written, so saving
        // a product whose id is already stored keeps one row with the newer values; the
        // placeholder order must match the bind indexes below.
        return "INSERT OR REPLACE INTO `im_product` (`id`,`title`,`subTitle`,`price`,`picUrl`,`url`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImProduct value) {
        // id is a primitive long, so it needs no null check; indexes 2 to 6 may be null.
        stmt.bindLong(1, value.getId());
        bindText(stmt, 2, value.getTitle());
        bindText(stmt, 3, value.getSubTitle());
        bindText(stmt, 4, value.getPrice());
        bindText(stmt, 5, value.getPicUrl());
        bindText(stmt, 6, value.getUrl());
      }
    };
  }

  // Binds SQL NULL for a null string, since only non-null values go to bindString.
  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void upsertProduct(final ImProduct product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfImProduct.insert(product);
      // Without this, endTransaction rolls the upsert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ImProduct findProductById(final long id) {
    final String _sql = "SELECT * FROM im_product WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name, so reading the row does not depend on column
      // order; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picUrl");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final ImProduct _result;
      // No stored product of that id: moveToFirst fails and null is returned.
      if (_cursor.moveToFirst()) {
        _result = new ImProduct();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        // Each text column is checked with isNull so a NULL cell becomes null in the model.
        _result.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
        _result.setSubTitle(_cursor.isNull(_cursorIndexOfSubTitle) ? null : _cursor.getString(_cursorIndexOfSubTitle));
        _result.setPrice(_cursor.isNull(_cursorIndexOfPrice) ? null : _cursor.getString(_cursorIndexOfPrice));
        _result.setPicUrl(_cursor.isNull(_cursorIndexOfPicUrl) ? null : _cursor.getString(_cursorIndexOfPicUrl));
        _result.setUrl(_cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
