/*
 * Content provider that hands out one SQLite database per user, opened on demand from the last
 * path segment of a URI and cached for the life of the instance. Callers read through rawQuery and
 * release through closeDB, while the standard query, insert, update, delete and getType entry
 * points return null, zero or an empty string. When the system creates the provider, onCreate sets
 * a static flag that switches to the provider's own context and enables change notification on
 * returned cursors. Otherwise the application context from Env is used and no notification URI is
 * set.
 */
package com.taobao.message.chat.component.expression.oldcompat;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.chat.component.expression.oldwangxin.olddb.DataEncryptUtils;
import com.taobao.message.chat.component.expression.oldwangxin.olddb.DatabaseCreateNotify;
import com.taobao.message.chat.component.expression.oldwangxin.olddb.DatabaseCreator;
import com.taobao.message.chat.component.expression.oldwangxin.olddb.IYWSQLiteDatabase;
import com.taobao.message.chat.component.expression.oldwangxin.olddb.IYWSQLiteDatabaseCreator;
import com.taobao.message.chat.component.expression.oldwangxin.olddb.YWSQLiteDatabaseCreatorFactory;
import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.datasdk.ext.wx.utils.WXUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXProvider extends ContentProvider {
    public final static String TAG = "WXProvider";

    /**
     * Passed to the database creator as the version for every per-user database.
     */
    static public final int DB_VERSION = 75;

    public static UriMatcher sUriMatcher;
    public static Uri AUTHORITY_URI;

    public static boolean sUseProvider;

    public Map<String, IYWSQLiteDatabase> mOpenHelpers = new HashMap<String, IYWSQLiteDatabase>();

    public static UriMatcher getsUriMatcher() {
        return sUriMatcher;
    }

    public static Uri initAuthorityUri(Context context) {
        if (context != null) {
            String mAuthority = context.getPackageName() + ".aliwxprovider";
            AUTHORITY_URI = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + mAuthority);
            return AUTHORITY_URI;
        } else {
            return null;
        }
    }

    /**
     * The lookup and the creation share one lock, so two threads never both create a database for
     * the same user.
     */
    private IYWSQLiteDatabase initDataBase(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        IYWSQLiteDatabase dataBase = null;
        // A URI with no path segments has no user id, so it is rejected before any locking.
        if (pathSegments.size() <= 0) {
            throw new IllegalArgumentException("userid invalid");
        }
        String userId = pathSegments.get(pathSegments.size() - 1);
        synchronized (mOpenHelpers) {
            dataBase = mOpenHelpers.get(userId);
            if (dataBase == null) {
                // 未启用加密时使用带 "0" 后缀的数据库名
                String md5UserId = WXUtil.getMD5Value(userId);
                if (!DataEncryptUtils.isEnableEncrypt()) {
                    md5UserId = md5UserId + "0";
                }
                IYWSQLiteDatabaseCreator creator = YWSQLiteDatabaseCreatorFactory.getInstance().getYWSQLiteDatabaseCreator();
                // With no creator registered, a DatabaseCreator is installed. A registered creator
                // of any other type makes this call setNoEncryptFlag before the database is
                // created.
                if (creator == null) {
                    YWSQLiteDatabaseCreatorFactory.getInstance().setYWSQLiteDatabaseCreator(new DatabaseCreator());
                    creator = YWSQLiteDatabaseCreatorFactory.getInstance().getYWSQLiteDatabaseCreator();
                } else if (!(creator instanceof DatabaseCreator)) {
                    DataEncryptUtils.setNoEncryptFlag();
                }
                dataBase = creator.createYWSQLiteDatabase(myGetContext(), md5UserId, DB_VERSION, new DatabaseCreateNotify());
                mOpenHelpers.put(userId, dataBase);
            }
        }
        return dataBase;
    }

    public static boolean isEncryptError(Exception e) {
        if (e == null) {
            return false;
        }
        // Matches SQLite's error text for a file that cannot be read as a database.
        if (e.getMessage().indexOf("file is encrypted or is not a database") >= 0) {
            return true;
        }
        return false;
    }

    public static boolean isUseSystemProvider() {
        return sUseProvider;
    }

    private ContentResolver myGetContentResolver() {
        if (isUseSystemProvider()) {
            return myGetContext().getContentResolver();
        } else {
            return null;
        }
    }

    private Context myGetContext() {
        if (isUseSystemProvider()) {
            return getContext();
        } else {
            return Env.getApplication();
        }
    }

    public static void setUseSystemProvider() {
        sUseProvider = true;
    }

    public void initProvider() {
        String mAuthority = myGetContext().getPackageName() + ".aliwxprovider";
        // An authority already set through initAuthorityUri is kept.
        if (AUTHORITY_URI == null) {
            AUTHORITY_URI = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + mAuthority);
        }
        // No patterns are added to the matcher, so matching any URI against it yields NO_MATCH.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    }

    @Override
    public boolean onCreate() {
        setUseSystemProvider();
        initProvider();
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "";
    }

    public Cursor rawQuery(Uri uri, String sql, String[] selectionArgs) {
        Cursor cursor = null;
        if (uri != null) {
            IYWSQLiteDatabase db = initDataBase(uri);
            try {
                cursor = db.rawQuery(sql, selectionArgs);
                // Only the system-created provider has a ContentResolver here, so only then are
                // observers of uri told about this cursor.
                if (myGetContentResolver() != null) {
                    cursor.setNotificationUri(myGetContentResolver(), uri);
                }
            } catch (NullPointerException e) {
                if(Env.isDebug()){
                    throw e;
                }
                WxLog.e(TAG, "", e);
            } catch (ArrayStoreException e) {
                if(Env.isDebug()){
                    throw e;
                }
                WxLog.e(TAG, "", e);
            } catch (SQLiteException e) {
                isEncryptError(e);
                if(Env.isDebug()){
                    throw e;
                }
                WxLog.e(TAG, "", e);
            }
            return cursor;
        }
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    public void closeDB(Uri uri) {
        IYWSQLiteDatabase db;
        try {
            // The lookup opens the database first if this user has none cached yet. Any failure,
            // such as a URI without a user id, is logged and ignored.
            db = initDataBase(uri);
            if (db == null) {
                return;
            }
        } catch (Throwable e) {
            MessageLog.e(TAG, e);
            return;
        }
        db.closeDB();
    }
}
