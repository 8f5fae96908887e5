/*
 * Maps ResourceModelPO entities to rows of an SQLite table through greenDAO. createTable and
 * dropTable manage the schema, the bindValues pair turns an entity into statement parameters, and
 * readKey and the readEntity pair turn a cursor row back into one. Property ordinal n is cursor
 * column offset+n and statement parameter n+1, so the SQL, the bind indexes and the read offsets
 * must change together.
 */
package com.taobao.message.container.config.db.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The greenDAO table of {@link ResourceModelPO} ("RESOURCE_MODEL_PO"). A row with the same scene
 * (aScene, dScene) and resource address replaces the one stored.
 */
public class ResourceModelPODao extends AbstractDao<ResourceModelPO, Long> {

    /**
     * Must match the table name spelled out in createTable and dropTable, whose SQL writes the
     * name instead of using this constant.
     */
    public static final String TABLENAME = "RESOURCE_MODEL_PO";

    /** The columns, for queries. */
    public static class Properties {
        /**
         * Ordinals set the positions: Id is read at offset and bound at parameter 1, and
         * ExpireTime is read at offset+8 and bound at parameter 9.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property AScene = new Property(1, String.class, "aScene", false, "A_SCENE");
        public static final Property DScene = new Property(2, String.class, "dScene", false, "D_SCENE");
        public static final Property Ext = new Property(3, String.class, "ext", false, "EXT");
        public static final Property ResAddress = new Property(4, String.class, "resAddress", false, "RES_ADDRESS");
        public static final Property ResJson = new Property(5, String.class, "resJson", false, "RES_JSON");
        public static final Property Identity = new Property(6, String.class, "identity", false, "IDENTITY");
        public static final Property Version = new Property(7, int.class, "version", false, "VERSION");
        public static final Property ExpireTime = new Property(8, long.class, "expireTime", false, "EXPIRE_TIME");
    }

    public ResourceModelPODao(DaoConfig config) {
        super(config);
    }

    public ResourceModelPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists, both the table and its unique index get IF NOT EXISTS, so a second call on
     * an existing schema does nothing instead of failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RESOURCE_MODEL_PO\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"A_SCENE\" TEXT,"
                + "\"D_SCENE\" TEXT,"
                + "\"EXT\" TEXT,"
                + "\"RES_ADDRESS\" TEXT,"
                + "\"RES_JSON\" TEXT,"
                + "\"IDENTITY\" TEXT,"
                + "\"VERSION\" INTEGER NOT NULL ,"
                + "\"EXPIRE_TIME\" INTEGER NOT NULL );");
        // Runs after the table exists, since the index names it. SQLite treats NULLs as distinct
        // in a unique index, so rows with a null scene or address never collide here.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_RESOURCE_MODEL_PO_SCENE_RES ON \"RESOURCE_MODEL_PO\""
                + " (\"A_SCENE\" ASC,\"D_SCENE\" ASC,\"RES_ADDRESS\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESOURCE_MODEL_PO\"");
    }

    /**
     * A null value leaves the parameter unbound, which SQLite reads as NULL; this holds only
     * because the callers clear the bindings first.
     */
    private static void bindText(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ResourceModelPO entity) {
        // A reused statement keeps its earlier bindings; without this, a null field would be
        // written with the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, so the AUTOINCREMENT primary key gets a new row id from SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        bindText(stmt, 2, entity.getAScene());
        bindText(stmt, 3, entity.getDScene());
        bindText(stmt, 4, entity.getExt());
        bindText(stmt, 5, entity.getResAddress());
        bindText(stmt, 6, entity.getResJson());
        bindText(stmt, 7, entity.getIdentity());
        stmt.bindLong(8, entity.getVersion());
        stmt.bindLong(9, entity.getExpireTime());
    }

    /**
     * Binds the same columns as the DatabaseStatement overload, for the platform statement type;
     * the two must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ResourceModelPO entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Array order is column order: i+2 puts aScene (i=0) at parameter 2 and identity (i=5) at
        // parameter 7, just before version at 8.
        String[] texts = {entity.getAScene(), entity.getDScene(), entity.getExt(), entity.getResAddress(),
                entity.getResJson(), entity.getIdentity()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 2, texts[i]);
            }
        }
        stmt.bindLong(8, entity.getVersion());
        stmt.bindLong(9, entity.getExpireTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    private static String text(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    /**
     * offset is the cursor column holding _id. With offset 0, the text fields come from columns 1
     * to 6, version from 7 and expireTime from 8.
     */
    @Override
    public ResourceModelPO readEntity(Cursor cursor, int offset) {
        return new ResourceModelPO(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                text(cursor, offset + 1),
                text(cursor, offset + 2),
                text(cursor, offset + 3),
                text(cursor, offset + 4),
                text(cursor, offset + 5),
                text(cursor, offset + 6),
                cursor.getInt(offset + 7),
                cursor.getLong(offset + 8));
    }

    @Override
    public void readEntity(Cursor cursor, ResourceModelPO entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setAScene(text(cursor, offset + 1));
        entity.setDScene(text(cursor, offset + 2));
        entity.setExt(text(cursor, offset + 3));
        entity.setResAddress(text(cursor, offset + 4));
        entity.setResJson(text(cursor, offset + 5));
        entity.setIdentity(text(cursor, offset + 6));
        entity.setVersion(cursor.getInt(offset + 7));
        entity.setExpireTime(cursor.getLong(offset + 8));
    }

    /**
     * Copies SQLite's row id into the entity after insert, so getKey and hasKey then see it and
     * later updates or deletes can find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(ResourceModelPO entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ResourceModelPO entity) {
        return entity == null ? null : entity.getId();
    }

    /**
     * Unlike getKey, this reads the entity without a null check, so a null entity throws
     * NullPointerException.
     */
    @Override
    public boolean hasKey(ResourceModelPO entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
