/*
 * Keeps a per-building SQLite search index of indoor points of interest in one table of text
 * columns plus an integer floor number, stored at a path built from the building's ID. Instance
 * methods share one connection, mIndoorDB, which openOrCreateDatabase opens on first use and
 * reopens after a close. The static methods take a caller-supplied connection, and saveFloorToDB
 * uses them to rebuild the file: delete, open, create table, insert, close. Rows come from each
 * floor's function and public-facility lists, taken from the building in memory or loaded from
 * IndoorCache by floor index. Queries match findid, name or type and map rows into
 * IndoorSearchResult objects ordered by floor.
 */
package com.autonavi.indoor2d.sdk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.model.IndoorFunc;
import com.autonavi.indoor2d.sdk.model.IndoorPub;
import com.autonavi.indoor2d.sdk.model.IndoorSearchResult;
import com.autonavi.indoor2d.sdk.util.IndoorCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IndoorSQLiteHelper{
    public static final String TABLE_NAME       = "indoor_poi_table";
    public static final String DATABASE_NAME    = "search.db";
    public static final int VERSION = 1;
    /**
     * Set once by the constructor; every instance open uses this path.
     */
    private String mDBPath = "";
    /**
     * Null until the first openOrCreateDatabase; it is replaced whenever it is found closed.
     */
    private SQLiteDatabase mIndoorDB = null;

    /**
     * Only computes the path; no file is opened or created here.
     */
    public IndoorSQLiteHelper(String strAutonaviPID){
        mDBPath = getIndoorDBPath(strAutonaviPID);
    }

    /**
     * A cache directory D gives "D/search.db".
     */
    public static String getIndoorDBPath(String strAutonaviPID){
        return IndoorDataManager.getIndoorCacheDir(strAutonaviPID)+ "/" + DATABASE_NAME;
    }

    /**
     * Opens only when there is no connection or it is closed, so repeated calls reuse one
     * connection. The file is created if it does not exist.
     */
    public void openOrCreateDatabase() {
        if (mIndoorDB == null || !mIndoorDB.isOpen()){
            mIndoorDB = SQLiteDatabase.openOrCreateDatabase(mDBPath, null);
        }
    }

    /**
     * Needs openOrCreateDatabase first, since mIndoorDB is null before that. IF NOT EXISTS leaves
     * an existing table and its rows untouched.
     */
    public void createTable() {
        String createTableSql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + "(findid TEXT," + "naviid TEXT,brandid TEXT,sndttype TEXT,"
                + "mExtName TEXT,address TEXT,floorid INTEGER);";

        mIndoorDB.execSQL(createTableSql);
    }

    /**
     * Uses the same schema text as the instance version; the two must stay identical so both paths
     * write the same table.
     */
    public static void createTable(SQLiteDatabase indoorDB) {
        String createTableSql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + "(findid TEXT," + "naviid TEXT,brandid TEXT,sndttype TEXT,"
                + "mExtName TEXT,address TEXT,floorid INTEGER);";

        indoorDB.execSQL(createTableSql);
    }

    /**
     * Any exception from the file check is logged and reported as false.
     */
    public boolean isExistDBFile(){
        try{
            File f = new File(mDBPath);
            return f.exists();
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The database is opened before the null check, so a null building still leaves a connection
     * open.
     */
    public void insertSearchData(IndoorBuilding indoorBuilding){
        openOrCreateDatabase();
        if(indoorBuilding == null){
            return;
        }
        List<IndoorFloor> indoorFloorList = indoorBuilding.getFloorList();
        // One transaction wraps every floor's inserts, so they commit together at endTransaction.
        mIndoorDB.beginTransaction();
        if(indoorFloorList != null && indoorFloorList.size() > 0){
            for(IndoorFloor curFloor : indoorFloorList) {
                insertFloorData(curFloor);
            }
        }else{

            // Reached when the building has no loaded floors. This branch needs mFloorIndexList to
            // be non-null.
            List<Integer> indoorFloorIndexList= indoorBuilding.mFloorIndexList;
            String strAutonaviPID = indoorBuilding.mStrAutonaviPID;
            for(Integer curFloorIndex : indoorFloorIndexList){
                // A floor that loads as null is skipped by insertFloorData.
                IndoorFloor curFloor = IndoorCache.loadFloor(strAutonaviPID, curFloorIndex);
                insertFloorData(curFloor);
            }
        }
        // Marks success before endTransaction; without this mark, endTransaction rolls back every
        // insert.
        mIndoorDB.setTransactionSuccessful();
        mIndoorDB.endTransaction();
    }

    /**
     * Same flow as the instance version, but the caller owns opening and closing indoorDB.
     */
    public static void insertSearchData(SQLiteDatabase indoorDB, IndoorBuilding indoorBuilding){
        if(indoorBuilding == null){
            return;
        }
        List<IndoorFloor> indoorFloorList = indoorBuilding.getFloorList();
        indoorDB.beginTransaction();
        if(indoorFloorList != null && indoorFloorList.size() > 0){
            for(IndoorFloor curFloor : indoorFloorList) {
                insertFloorData(indoorDB, curFloor);
            }
        }else{
            List<Integer> indoorFloorIndexList= indoorBuilding.mFloorIndexList;
            String strAutonaviPID = indoorBuilding.mStrAutonaviPID;
            for(Integer curFloorIndex : indoorFloorIndexList){
                IndoorFloor curFloor = IndoorCache.loadFloor(strAutonaviPID, curFloorIndex);
                insertFloorData(indoorDB, curFloor);
            }
        }
        indoorDB.setTransactionSuccessful();
        indoorDB.endTransaction();
    }

    /**
     * Deleting the old file first means the rebuilt index holds only this call's rows. The table
     * has no key, so inserting into the old file would store every row a second time.
     * indoorBuilding must be non-null, because its ID is read before insertSearchData checks for
     * null.
     */
    public static void saveFloorToDB(IndoorBuilding indoorBuilding) {
        String strDBFile = IndoorSQLiteHelper.getIndoorDBPath(indoorBuilding.mStrAutonaviPID);
        File file = new File(strDBFile);
        if (file.exists()){
            file.delete();
        }
        SQLiteDatabase indoorDB = SQLiteDatabase.openOrCreateDatabase(strDBFile, null);
        createTable(indoorDB);
        insertSearchData(indoorDB, indoorBuilding);
        closeDB(indoorDB);
    }

    /**
     * A function entry is skipped only when both its name and its type are empty. A public
     * facility is skipped when its name is empty, and it is stored with brandid "0". On any
     * exception this method logs and closes mIndoorDB unless a transaction is open on it; later
     * instance calls reopen it.
     */
    private void insertFloorData(IndoorFloor curFloor){
        if(curFloor != null){
            try{
                int iFunListsize = curFloor.mIndoorfuncList.size();
                ContentValues poiValues = null;
                for (int k = 0; k < iFunListsize; k++){
                    IndoorFunc curIdrfunc = curFloor.mIndoorfuncList.get(k);
                    if(curIdrfunc.mStrNameZn.length() ==0 && curIdrfunc.mStrSNDTType.length()==0 ){

                    }else{
                        poiValues = new ContentValues();
                        poiValues.put("findid",curIdrfunc.mStrFindID);
                        poiValues.put("naviid",curIdrfunc.mStrSourceID);
                        poiValues.put("brandid",curIdrfunc.mStrBrandIconID);
                        poiValues.put("sndttype",curIdrfunc.mStrSNDTType);
                        poiValues.put("mExtName",curIdrfunc.mStrNameZn);
                        poiValues.put("address",curIdrfunc.mAddressInfo);
                        // getFloorNo is stored as an INTEGER, so the queries' order by floorid
                        // sorts numerically.
                        poiValues.put("floorid",curFloor.getFloorNo());

                        mIndoorDB.insert(TABLE_NAME, null, poiValues);
                    }
                }

                int iPubListsize = curFloor.mIndoorPubList.size();
                for (int k = 0; k < iPubListsize; k++){
                    IndoorPub curIdrPub = curFloor.mIndoorPubList.get(k);
                    if(curIdrPub.mStrNameZn.length() == 0)  {

                    }else{
                        poiValues = new ContentValues();
                        poiValues.put("findid",curIdrPub.mStrFindID);
                        poiValues.put("naviid",curIdrPub.mStrSourceID);
                        poiValues.put("brandid","0");
                        poiValues.put("sndttype",curIdrPub.mStrSNDTType);
                        poiValues.put("mExtName",curIdrPub.mStrNameZn);
                        poiValues.put("address",curIdrPub.mAddressInfo);
                        poiValues.put("floorid",curFloor.getFloorNo());
                        mIndoorDB.insert(TABLE_NAME, null, poiValues);
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
                // Inside a transaction the connection stays open because insertSearchData still
                // ends the transaction on it. Rows inserted before the exception are then
                // committed, the rest of this floor is skipped, and later floors are still
                // processed.
                if (!mIndoorDB.inTransaction()) {
                    closeDB();
                }
            }
        }
    }

    /**
     * The function filter is stricter than the instance version's: an entry is skipped when either
     * its name or its type is empty. A public facility is skipped only when its name is empty, and
     * it is stored with brandid "0". An exception is logged, the rest of that floor is skipped,
     * and the caller's transaction continues.
     */
    private static void insertFloorData(SQLiteDatabase indoorDB, IndoorFloor curFloor){
        if(curFloor != null){
            try{
                int iFunListsize = curFloor.mIndoorfuncList.size();
                ContentValues poiValues = null;
                for (int k = 0; k < iFunListsize; k++){
                    IndoorFunc curIdrfunc = curFloor.mIndoorfuncList.get(k);
                    if(curIdrfunc.mStrNameZn.length() ==0 || curIdrfunc.mStrSNDTType.length()==0){

                    }else{
                        poiValues = new ContentValues();
                        poiValues.put("findid",curIdrfunc.mStrFindID);
                        poiValues.put("naviid",curIdrfunc.mStrSourceID);
                        poiValues.put("brandid",curIdrfunc.mStrBrandIconID);
                        poiValues.put("sndttype",curIdrfunc.mStrSNDTType);
                        poiValues.put("mExtName",curIdrfunc.mStrNameZn);
                        poiValues.put("address",curIdrfunc.mAddressInfo);
                        poiValues.put("floorid",curFloor.getFloorNo());

                        indoorDB.insert(TABLE_NAME, null, poiValues);
                    }
                }

                int iPubListsize = curFloor.mIndoorPubList.size();
                for (int k = 0; k < iPubListsize; k++){
                    IndoorPub curIdrPub = curFloor.mIndoorPubList.get(k);
                    if(curIdrPub.mStrNameZn.length() == 0){

                    }else{
                        poiValues = new ContentValues();
                        poiValues.put("findid",curIdrPub.mStrFindID);
                        poiValues.put("naviid",curIdrPub.mStrSourceID);
                        poiValues.put("brandid","0");
                        poiValues.put("sndttype",curIdrPub.mStrSNDTType);
                        poiValues.put("mExtName",curIdrPub.mStrNameZn);
                        poiValues.put("address",curIdrPub.mAddressInfo);
                        poiValues.put("floorid",curFloor.getFloorNo());
                        indoorDB.insert(TABLE_NAME, null, poiValues);
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * A null or empty ID returns an empty list without querying, though the database is still
     * opened. The match is a substring match, so "12" finds "A12B". Rows are ordered by floor, and
     * distinct drops exact duplicates.
     */
    public List<IndoorSearchResult> selectBySourceID(String curSourceID){
        openOrCreateDatabase();
        List<IndoorSearchResult> list = new ArrayList<IndoorSearchResult>();
        if(curSourceID != null && curSourceID.length() > 0){
            String sql = "select distinct * from indoor_poi_table where findid like ? order by floorid";
            Cursor cursor = null;
            try {
                // The ID is bound to the ? placeholder rather than spliced into the SQL, but % and
                // _ inside it still act as LIKE wildcards.
                cursor = mIndoorDB.rawQuery(sql, new String[]{"%" + curSourceID + "%"});
                IndoorSearchResult curSearchResult = null;
                while (cursor.moveToNext()) {
                    curSearchResult = new IndoorSearchResult();
                    curSearchResult.mFindId    = cursor.getString(cursor.getColumnIndex("findid"));
                    curSearchResult.mNaviId    = cursor.getString(cursor.getColumnIndex("naviid"));
                    curSearchResult.mBrandId   = cursor.getString(cursor.getColumnIndex("brandid"));
                    curSearchResult.mSndtType  = cursor.getString(cursor.getColumnIndex("sndttype"));
                    curSearchResult.mName      = cursor.getString(cursor.getColumnIndex("mExtName"));
                    curSearchResult.mAddress   = cursor.getString(cursor.getColumnIndex("address"));
                    curSearchResult.mFloor     = cursor.getInt(cursor.getColumnIndex("floorid"));
                    list.add(curSearchResult);
                }
                // The cursor is closed on both paths. After an exception, the rows read before it
                // are still returned.
                if(cursor != null){
                    cursor.close();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                if(cursor != null){
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * Works like selectBySourceID but matches against the stored name; "caf" finds any name
     * containing "caf".
     */
    public List<IndoorSearchResult> selectByKeywords(String curKeywords) {
        openOrCreateDatabase();
        List<IndoorSearchResult> list = new ArrayList<IndoorSearchResult>();
        if(curKeywords != null && curKeywords.length() > 0) {
            String sql = "select distinct * from indoor_poi_table where mExtName like ? order by floorid";
            Cursor cursor = null;
            try {
                cursor = mIndoorDB.rawQuery(sql, new String[]{"%" + curKeywords + "%"});
                IndoorSearchResult curSearchResult = null;
                while (cursor.moveToNext()) {
                    curSearchResult = new IndoorSearchResult();
                    curSearchResult.mFindId = cursor.getString(cursor.getColumnIndex("findid"));
                    curSearchResult.mNaviId = cursor.getString(cursor.getColumnIndex("naviid"));
                    curSearchResult.mBrandId = cursor.getString(cursor.getColumnIndex("brandid"));
                    curSearchResult.mSndtType = cursor.getString(cursor.getColumnIndex("sndttype"));
                    curSearchResult.mName = cursor.getString(cursor.getColumnIndex("mExtName"));
                    curSearchResult.mAddress = cursor.getString(cursor.getColumnIndex("address"));
                    curSearchResult.mFloor = cursor.getInt(cursor.getColumnIndex("floorid"));
                    list.add(curSearchResult);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * Three modes: text containing "|" is an OR of substring matches, "*" matches types containing
     * "AM", and anything else must equal the stored type exactly. Null or empty input returns an
     * empty list.
     */
    public ArrayList<IndoorSearchResult> selectBySNDTType(String curSndtType){
        openOrCreateDatabase();
        ArrayList<IndoorSearchResult> list = new ArrayList<IndoorSearchResult>();
        if(curSndtType != null && curSndtType.length() > 0) {
            String sql = null;
            String[] sqlArgs = null;
            if (curSndtType.contains("|")) {
                // The pipe is escaped because split takes a regex. "A|B" builds "(sndttype like ?)
                // or (sndttype like ?)" with arguments "%A%" and "%B%". In "A||B" the empty middle
                // part becomes "%%", which matches every non-null type.
                String[] sndtType = curSndtType.split("\\|");
                sqlArgs = new String[sndtType.length];
                StringBuffer sql_sndttype = new StringBuffer();
                for (int i = 0; i < sndtType.length; i++) {
                    sqlArgs[i] = "%" + sndtType[i] + "%";
                    if (i == (sndtType.length - 1)) {
                        sql_sndttype.append("(sndttype like ?)");
                    } else {
                        sql_sndttype.append("(sndttype like ?) or ");
                    }
                }
                sql = "select distinct * from indoor_poi_table where "
                        + sql_sndttype.toString()
                        + " order by floorid";
            }else if(curSndtType.equals("*")){
                // The pattern is written into the SQL, so sqlArgs stays null.
                sql = "select distinct * from indoor_poi_table where sndttype like '%AM%' order by floorid";
            }else{
                if(curSndtType.length() > 0 ) {
                    sql = "select distinct * from indoor_poi_table where sndttype = ? order by floorid";
                    sqlArgs = new String[]{curSndtType};
                }
            }
            // The query runs outside the try, so an SQL error reaches the caller instead of being
            // caught below.
            Cursor cursor = mIndoorDB.rawQuery(sql, sqlArgs);
            try {
                IndoorSearchResult curSearchResult = null;
                while (cursor.moveToNext()) {
                    curSearchResult = new IndoorSearchResult();
                    curSearchResult.mFindId = cursor.getString(cursor.getColumnIndex("findid"));
                    curSearchResult.mNaviId = cursor.getString(cursor.getColumnIndex("naviid"));
                    curSearchResult.mBrandId = cursor.getString(cursor.getColumnIndex("brandid"));
                    curSearchResult.mSndtType = cursor.getString(cursor.getColumnIndex("sndttype"));
                    curSearchResult.mName = cursor.getString(cursor.getColumnIndex("mExtName"));
                    curSearchResult.mAddress = cursor.getString(cursor.getColumnIndex("address"));
                    curSearchResult.mFloor = cursor.getInt(cursor.getColumnIndex("floorid"));
                    list.add(curSearchResult);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                // The exception is not logged; rows read before it are still returned.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * False both before the first open and after closeDB.
     */
    public boolean isOpenDB() {
        return (mIndoorDB != null) && mIndoorDB.isOpen();
    }

    /**
     * A null or already closed database is ignored, so a second call does nothing.
     */
    public static void closeDB(SQLiteDatabase indoorDB) {
        if (indoorDB != null &&  indoorDB.isOpen()) {
            indoorDB.close();
        }
    }

    /**
     * Closes the shared connection; the next insertSearchData or select call reopens it through
     * openOrCreateDatabase.
     */
    public void closeDB() {
        closeDB(mIndoorDB);
    }
}
