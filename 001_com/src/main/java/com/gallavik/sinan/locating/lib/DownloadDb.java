/*
 * Keeps download records in a SQLite table named download_info inside the record file, and removes
 * cached zip files along with their unpacked folders; all paths come from ConfigLocation when the
 * object is built. One shared instance comes from getInstance, and its database handle is used by
 * every method. Writes call createTable first, while reads go through isTableReady, which needs
 * both the file on disk and the table in sqlite_master. Most SQL failures call resetDatabase,
 * which closes the handle and deletes the file, so later calls see a null database and return
 * their failure or empty value.
 */
package com.gallavik.sinan.locating.lib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class DownloadDb
{
	public static final String TAG = "DownloadDb";
	public Context context;
	
	public SQLiteDatabase database;
	public SQLiteDatabase spareDb;
	
	public String recordFile;
	public String fingerprintFile;
	public String cacheDir;
	public static DownloadDb instance = null;
	
	public String fingerprintPath;
	public ConfigLocation config;
	
	/**
	 * Not synchronized. Later calls only replace the context and never reopen the database, so a
	 * handle nulled by resetDatabase stays null for the life of the shared instance.
	 */
	public static DownloadDb getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadDb(context);
		} else {
			instance.context = context;
		}
		return instance;
	}
	
	public DownloadDb(Context content) {
		context = content;
		config = ConfigLocation.getInstance();
		fingerprintPath = config.getFingerprintPath();
		cacheDir = config.getCacheDir();
		fingerprintFile = config.getFingerprintFile();
		recordFile = config.getRecordFile();
		Log.d(TAG, "mFingerFile:" + fingerprintFile + " mRecordFile:" + 
				recordFile);
		
		try {
			// Opening a writable database through the helper creates the record file if it is
			// absent; any failure leaves database null, which every method checks.
			database = new DbHelper(context, this.recordFile).getWritableDatabase();
		} catch (Exception e) {
			database = null;
			e.printStackTrace();
		}
    }
    
	/**
	 * Both callbacks are empty, so the schema is created lazily by createTable rather than on
	 * open, and a version change runs no migration.
	 */
	private class DbHelper extends SQLiteOpenHelper
    {
        public static final int DB_VERSION = 4;
        
        public DbHelper(Context context, String name)
        {
            super(context, name, null, DB_VERSION);
        }
        
        @Override
        public void onCreate(SQLiteDatabase db){}
       
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                int newVersion){}
    }
	
    private void createTable()
    {
    	if (database==null)
    		return;
        
        // Columns have no declared types, so SQLite stores whatever is bound; the table has no
        // key, so duplicate rows are possible.
        String sql = "create table if not exists download_info(id,url,type,state,filesize,cachedsize,createtime)";
        try {
        	database.execSQL(sql);
        } catch (Exception e) {
        	e.printStackTrace();
        	resetDatabase();
        }
    }
    
    public static int getFingerprintVersion(String fingerPath)
    {
    	// Delegates to the native wrapper; the path is passed through unchanged.
    	return JniWrapper.getInstance().getFingerprintVer(fingerPath);
    }
    
    public static boolean hasFingerprint(String fingerPath)
    {
        // Only a positive version counts as present; zero or a negative result gives false.
        if (JniWrapper.getInstance().getFingerprintVer(fingerPath) > 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    private synchronized boolean isTableExisted(String tableName) {
    	if (database==null)
    		return false;
    	
    	// count(*) always yields exactly one row, so the loop below reads a single value; 1 means
    	// the table exists and 0 means it does not.
    	String query = "SELECT count(*) isExisted FROM sqlite_master WHERE type='table' AND name='" + tableName + "'";
    	boolean hasError = false;
    	Cursor cursor = null;
    	int resultCount = 0;
		try {
	    	cursor = database.rawQuery(query, null);
	        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
	        	resultCount = cursor.getInt(cursor.getColumnIndex("isExisted"));
	        }
		} catch (Exception e) {
			hasError = true;
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
 			}
		}
		// 如果移动cursor发生错误，则文件不存在
		if (hasError) {
			resetDatabase();
			return false;
		}
    	if (resultCount==1) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    public boolean updateInfo(DownloadInfo info)
    {
    	if (database==null)
    		return false;
    	
    	createTable();
        int priorityType = info.priorityType.ordinal();
        int state = info.state.ordinal();
        
        ContentValues cv = new ContentValues();
        cv.put("id", info.id);
        cv.put("url", info.url);
        cv.put("type", priorityType);
        cv.put("state", state);
        cv.put("filesize", info.fileSize);
        cv.put("cachedsize", info.cachedSize);
        
        // Rows are matched by url; createtime is not in cv, so the original creation time and list
        // order are kept. A url with no matching row updates nothing, yet the method still returns
        // true.
        String whereClause = "url=?";
        String[] whereArgs = { info.url };
        try {
        	database.update("download_info", cv, whereClause, whereArgs);
        } catch (Exception e) {
        	e.printStackTrace();
        	resetDatabase();
        	return false;
        }
        return true;
    }
    
    
    private boolean isTableReady() {
    	// The file check comes first so an already deleted record file is reported as not ready
    	// before any query runs.
    	if (isRecordFileExists()) {
    		return isTableExisted("download_info");
    	} else {
    		return false;
    	}
    }
    
    private boolean isRecordFileExists() {
    	File file = new File(this.recordFile);
    	if (file.exists()) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    public ArrayList<DownloadInfo> getAllInfos()
    {
    	ArrayList<DownloadInfo> infos = new ArrayList<DownloadInfo>();
    	Cursor cursor = null;
    	if (database==null)
    		return infos;
    	
    	try {
    		if(!isTableReady()) {
    			return infos;
    		}
    		// Sorts by priority ordinal descending, then newest first within the same priority.
    		cursor = database.rawQuery("select * from download_info order by type desc, createtime desc", null);
            while (cursor.moveToNext()) {
            	// The stored ordinal indexes the enum, e.g. 2 maps to the third constant; an
            	// out-of-range value throws, is caught below and empties the whole list, without
            	// resetting the database.
            	DownloadInfo.DownloadState state = DownloadInfo.DownloadState.values()[cursor.getInt(cursor.getColumnIndex("state"))];
            	// Completed and deleted rows stay in the table but are never returned.
            	if (state == DownloadInfo.DownloadState.DOWNLOAD_COMPLETED || 
            			state == DownloadInfo.DownloadState.DOWNLOAD_DELETED)
            		continue;
            	
            	String id = cursor.getString( cursor.getColumnIndex("id") );
            	String url = cursor.getString( cursor.getColumnIndex("url") );
            	DownloadInfo.DownloadPriorityType type = DownloadInfo.DownloadPriorityType.values()[cursor.getInt(cursor.getColumnIndex("type"))];
            	int filesize = cursor.getInt(cursor.getColumnIndex("filesize"));
            	int cachedsize = cursor.getInt(cursor.getColumnIndex("cachedsize"));
            	long createtime = cursor.getLong(cursor.getColumnIndex("createtime"));
            	DownloadInfo info = new DownloadInfo(id, url, type, state, filesize, cachedsize, createtime);
            	infos.add(info);
            }
    	} catch (Exception e) {
    		// Clearing discards rows read before the failure, so callers get all valid rows or
    		// none.
    		infos.clear();
    		e.printStackTrace();
    	} finally {
    		if (cursor != null) {
    			cursor.close();
    		}
    	}
        return infos;
    }
    
    public boolean hasInfo(DownloadInfo info) {
    	if(!isTableReady()) {
			return false;
		}
    	// A match on url alone is enough; the other columns are not compared.
    	String sql = "select * from download_info where url=?";
		int resultLength = 0;
		try {
			Cursor cursor = database.rawQuery(sql, new String[] { info.url });
			try {
				resultLength = cursor.getCount();
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			resetDatabase();
			return false;
		}
		if (resultLength > 0)
			return true;
		else
			return false;
    }
    
    public boolean deleteInfo(String id)
    {
    	if (database==null)
    		return false;
    	
    	// A missing table means nothing to delete, which counts as success.
    	if (!isTableReady()) {
    		return true;
    	}
    	
    	// The argument is compared with the url column, not the id column.
    	String sql = "delete from download_info where url=?";
        try {
        	database.execSQL(sql, new Object[] { id });
        } catch (Exception e) {
        	e.printStackTrace();
        	resetDatabase();
        	return false;
        }
		return true;
    }
    
    public String getCachePath(String fileId)
    {
    	// Plain concatenation, so cacheDir must end with a separator: cacheDir "/c/" and fileId
    	// "a" give "/c/a_cache.zip".
    	return cacheDir + fileId + "_cache.zip";
    }
    
    private boolean resetDatabase() {
    	File dbfile = new File(this.recordFile);
    	try {
	    	// Does nothing when the handle is already null or the file is gone; nulling the handle
	    	// is what makes the other methods return early afterwards.
	    	if (database!=null && dbfile.exists()) {
	    		database.close();
	    		database = null;
	    		dbfile.delete();
	    	}
	    	return true;
    	} catch (Exception e) {
    		e.printStackTrace();
    		return false;
    	}
    }
    
    public boolean insertInfo(DownloadInfo info)
    {
    	if (database==null)
    		return false;
    	
        // Inserting a url already present adds a second row, which updateInfo and deleteInfo then
        // both affect, so callers can use hasInfo first.
        createTable();
        
        int priorityType = info.priorityType.ordinal();
        int state = info.state.ordinal();
        
        String sql = "insert into download_info(id,url,type,state,filesize,cachedsize,createtime) ";
        String str1 = "values(?,?,";
        String str2 = "?,?,?,?,?)";
        sql = sql + str1 + str2;
        Object[] bindArgs = { info.id, info.url, priorityType, state, info.fileSize, info.cachedSize,
                info.createTime };
        
        Log.d(TAG, "The sqlCmd: " + sql);
        try {
        	database.execSQL(sql, bindArgs);
        } catch (Exception e) {
        	e.printStackTrace();
        	resetDatabase();
        	return false;
        }
    	return true;
    }
    
    public boolean deleteCacheFiles(String id)
    {
    	// 解压后的文件放在一个文件夹里，因此要删除该文件夹
    	String cacheZipFilePath = getCachePath(id);
    	// Drops the four-character ".zip" suffix: "/c/a_cache.zip" becomes the folder
    	// "/c/a_cache/".
    	String cacheDirPath = cacheZipFilePath.substring(0, cacheZipFilePath.length() - 4) + "/";
    	
    	File cacheFile = new File(cacheZipFilePath);
    	File cacheDir = new File(cacheDirPath);
    	try {
          if(cacheFile.exists()) {
             cacheFile.delete();
          }
          if(cacheDir.exists()) {
        	  File[] files = cacheDir.listFiles();
        	  // delete empty directory
        	  if (files==null || files.length == 0) {
        		  cacheDir.delete();
        	  } else {
        		  // delete inner files, then the directory
        		  for (File file : files) {
        			  // Only one level is removed; a nested folder that is not empty fails to
        			  // delete, and so does its parent.
        			  file.delete();
        		  }
        		  cacheDir.delete();
        	  }
          }
          // Return values of delete are ignored, so true means no exception was thrown, not that
          // every file was removed.
          return true;
    	} catch (Exception e) {
    		e.printStackTrace();
    		return false;
    	}
    }
    
}
