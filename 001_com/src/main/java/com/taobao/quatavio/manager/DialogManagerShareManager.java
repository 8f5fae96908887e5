/*
 * Keeps the bookkeeping for popups and the update dialog in SharedPreferences, with an in-memory
 * cache for each value. Getters load a value from preferences when it is missing from the cache,
 * and setters update the cache and write through with apply. Besides the update check time and
 * priority, it tracks the leaguer pop time, a set of read popup ids, per-key popup show counts,
 * and the dialog ids shown today. The instance is created lazily without locking.
 */
package com.taobao.quatavio.manager;

import android.text.TextUtils;

import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.utils.ObjectStringConvert;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

public class DialogManagerShareManager {
    public static DialogManagerShareManager instance=null;
    public long checkUpdateTime = 0;
    public static String UpdateTimeKey = "UpdateTimeKey";
    public String updatePri;
    public static String UpdatePriKey="UpdatePriKey";

    public long leaguerPopTime=0;
    public static String LeaguerPopKey="LeaguerPopKey";

    public HashSet<Long> mallPopReadIds;
    public static String MallPopReadIdKey="MallPopReadIdKey";

    public HashMap<String,Integer> mallPopReadData;
    public static String MallPopReadDataKey="MallPopReadDtaKey";

    public static String TodayPopDialogInfoKey="TodayPopDialogInfoKey";

    public static DialogManagerShareManager getInstance() {
        if(instance==null){
            instance = new DialogManagerShareManager();
        }
        return instance;
    }

    /**
     * True when more than 86400 seconds (one day) separate now from the last stored check. For
     * example, a last check of 1000 and a current time of 87401 give 86401, so true, while 87400
     * gives false. With nothing stored the time is 0, so the result is true.
     */
    public boolean needCheckUpdate(){
        return System.currentTimeMillis()/1000 - getCheckUpdateTime()>86400;
    }

    public long getCheckUpdateTime() {
        // A value of 0 counts as not loaded, so while nothing is stored, each call rereads
        // preferences.
        if(checkUpdateTime<=0){
            checkUpdateTime = SharePreferenceHelper.getInstance().getSharedPreferences().getLong(UpdateTimeKey,0);
        }
        return checkUpdateTime;
    }

    public void setCheckUpdateTime(long checkUpdateTime) {
        this.checkUpdateTime = checkUpdateTime;
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().putLong(UpdateTimeKey,checkUpdateTime).apply();
    }

    public String getUpdatePri() {
        // Defaults to "0" when nothing is stored. isForceUpdate treats only "1" as forced.
        if(updatePri==null){
            updatePri = SharePreferenceHelper.getInstance().getSharedPreferences().getString(UpdatePriKey,"0");
        }
        return updatePri;
    }

    public boolean isForceUpdate(){
        return getUpdatePri().equals("1");
    }

    public void setUpdatePri(String updatePri) {
        this.updatePri = updatePri;
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().putString(UpdatePriKey,updatePri).apply();
    }

    public long getLeaguerPopTime() {
        if(leaguerPopTime<=0){
            leaguerPopTime = SharePreferenceHelper.getInstance().getSharedPreferences().getLong(LeaguerPopKey,0);
        }
        return leaguerPopTime;
    }

    public void setLeaguerPopTime(long leaguerPopTime) {
        this.leaguerPopTime = leaguerPopTime;
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().putLong(LeaguerPopKey,leaguerPopTime).apply();
    }

    /**
     * Decodes the stored string with ObjectStringConvert and copies its entries into a new set. A
     * missing or empty string leaves the set empty.
     */
    public HashSet<Long> getMallPopReadIds() {
        if(mallPopReadIds==null){
            HashSet<Long> ids = new HashSet<>();
            mallPopReadIds = new HashSet<>();
            String value = SharePreferenceHelper.getInstance().getSharedPreferences().getString(MallPopReadIdKey,"");
            if(!TextUtils.isEmpty(value)){
                HashSet<Long> idList = (HashSet<Long>)ObjectStringConvert.string2object(value);
                ids.addAll(idList);
            }
            mallPopReadIds.addAll(ids);
        }
        return mallPopReadIds;
    }

    public void addMallPopReadId(long id) {
        if(mallPopReadIds==null){
            mallPopReadIds = getMallPopReadIds();
        }
        // The set ignores an id that is already present. The whole set is re-encoded and stored on
        // every call.
        mallPopReadIds.add(id);
        if(mallPopReadIds.size()>0){
            String idValue = ObjectStringConvert.object2string(mallPopReadIds);
            SharePreferenceHelper.getInstance().getSharedPreferences().edit().putString(MallPopReadIdKey,idValue).apply();
        }
    }



    public HashMap<String,Integer> getMallPopDialogShowData(){
        if(mallPopReadData==null) {
            HashMap<String,Integer> readDataMap=new HashMap<>();
            mallPopReadData = new HashMap<>();
            String value = SharePreferenceHelper.getInstance().getSharedPreferences().getString(MallPopReadDataKey, "");
            if (!TextUtils.isEmpty(value)) {
                // Unlike the id set, the decoded map itself becomes the cache.
                readDataMap = (HashMap<String, Integer>) ObjectStringConvert.string2object(value);
                mallPopReadData = readDataMap;
            }
        }
        return mallPopReadData;
    }

    public void addMallPopDialogShowData(String key,int count){
        if(mallPopReadData==null){
            mallPopReadData=getMallPopDialogShowData();
        }
        // Adds count to the existing total: a key at 2 plus 3 becomes 5. A new key starts at
        // count.
        if(mallPopReadData.get(key)==null){
            mallPopReadData.put(key,count);
        }else{
            mallPopReadData.put(key,mallPopReadData.get(key)+count);
        }

        if(mallPopReadData.size()>0){
            String value = ObjectStringConvert.object2string(mallPopReadData);
            SharePreferenceHelper.getInstance().getSharedPreferences().edit().putString(MallPopReadDataKey,value).apply();
        }
    }

    /**
     * The stored value is today's date in yyyy/MM/dd form (default time zone), a dash, then
     * comma-separated ids. If the stored text contains today's date, the piece after the dash is
     * returned, so "<today>-7,9" gives "7,9". Otherwise, or when that piece is empty, the result
     * is "".
     */
    public String getTodayPopDialogIds(){
        String todayPopDialogInfoValue=SharePreferenceHelper.getInstance().getSharedPreferences().getString(TodayPopDialogInfoKey,"");
        Date date=new Date(System.currentTimeMillis());
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
        String today = sdf1.format(date);
        if(todayPopDialogInfoValue.contains(today)){
            String arr[]=todayPopDialogInfoValue.split("-");
            if(!TextUtils.isEmpty(arr[1])){
                return arr[1];
            }
        }
        return "";
    }

    public void addTodayPopDialogId(String dialogId){
        String todayPopDialogInfoValue=SharePreferenceHelper.getInstance().getSharedPreferences().getString(TodayPopDialogInfoKey,"");
        Date date=new Date(System.currentTimeMillis());
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
        String today = sdf1.format(date);
        // An entry from an earlier day is replaced rather than extended, so the ids reset each
        // day. For example, "<today>-7" plus id 9 becomes "<today>-7,9".
        if(todayPopDialogInfoValue.contains(today)){
            todayPopDialogInfoValue+=","+dialogId;
        }else{
            todayPopDialogInfoValue=today+"-"+dialogId;
        }
        if(!TextUtils.isEmpty("todayPopDialogInfoValue")){
            SharePreferenceHelper.getInstance().getSharedPreferences().edit().putString(TodayPopDialogInfoKey,todayPopDialogInfoValue).apply();
        }
    }

}
