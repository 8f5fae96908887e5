/*
 * Process-wide store of emoji categories, loaded once from a bundled JSON asset and cut into
 * fixed-size pages for the keyboard. initData fills an insertion-ordered map from category key to
 * EmojiData; that order sets tab and pager order in EmojiKeyBoardView. The paging methods then
 * compute how many pages a category has and which strings each page shows, adding a delete marker
 * at the end of every page. initData must run first, or the paging methods find no data.
 */
package com.taobao.shoppingstreets.ui.emoji;

import android.content.Context;

import com.taobao.quatavio.utils.IOUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmojiDataManager{
    /**
     * Emoji per page, not counting the delete marker that getCurrentPageData appends, so a full
     * page has 28 cells.
     */
    public static final int MAX_NUM_PER_PAGE = 27;
    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    public static transient volatile EmojiDataManager sInstance;
   public LinkedHashMap<String, EmojiData> emojiDataHashMap = new LinkedHashMap<String, EmojiData>();
    public class CategoryInfo{
        public  String name;
        public  String normalBg;
        public  String  pressedBg;
    }

    /**
     * Holds one category's emoji strings in file order. If reading an element throws, the loop
     * stops and the strings read before it are kept.
     */
    public static class EmojiData implements Serializable{
        public ArrayList<String> DATA = new ArrayList<String>();
        public CategoryInfo categoryInfo;
        public EmojiData(JSONArray array,CategoryInfo categoryInfo) {
             this.categoryInfo = categoryInfo;
            if (array!=null && array.length() > 0) {
                try {
                    for (int i = 0; i < array.length(); i++) {
                        DATA.add(array.getString(i));
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public static EmojiDataManager getInstance() {
        if (sInstance == null) {
            synchronized (EmojiDataManager.class) {
                if (sInstance == null) {
                    sInstance = new EmojiDataManager();
                }
            }
        }
        return sInstance;
    }

    public Map<String,EmojiData> getEmojiDatas(){
        return emojiDataHashMap;
    }

    public ArrayList<String> getCurrentPageData(String curShow,int curIndex) {
        if (emojiDataHashMap == null) {
            return null;
        }
       EmojiData  allData = emojiDataHashMap.get(curShow);
        if(allData!=null && allData.DATA!=null && allData.DATA.size() > 0){
            ArrayList<String> data = new ArrayList<String>();
            // Copies the range curIndex*27 up to (curIndex+1)*27, cut off at the end of the list:
            // with 60 emoji, page 2 copies indices 54 to 59, giving 6 emoji plus the marker.
            for (int i = curIndex * MAX_NUM_PER_PAGE; i < (curIndex+1)*MAX_NUM_PER_PAGE && i < allData.DATA.size(); i++) {
                data.add(allData.DATA.get(i));
            }
            /**
             * 删除按钮统一放在每页最后的位置
             * */
            data.add("❎");
            return data;
        }
        return null;
    }

    public int getCurrentPageItemCount(String key){
        if (emojiDataHashMap == null) {
            return 0;
        }
        EmojiData data = emojiDataHashMap.get(key);
        if(data != null){
            // Ceiling division: 60 emoji give 60/27 = 2 with remainder 6, so 3 pages; 54 give
            // exactly 2; an empty list gives 0.
            if(data.DATA.size()%MAX_NUM_PER_PAGE == 0){
                return data.DATA.size()/MAX_NUM_PER_PAGE ;
            }else {
                return (data.DATA.size()/MAX_NUM_PER_PAGE) + 1;
            }
        }
        return 0;
    }

    public void initData(Context context) {
        // Loads only once. Any existing entry, even one left by a load that failed partway, makes
        // later calls return without reading the asset again.
        if (emojiDataHashMap != null && emojiDataHashMap.size() > 0) {
            return;
        }

        try {
            long start = System.currentTimeMillis();
            JSONObject jsonObj = new JSONObject(IOUtil.getStringFromAssentsFile(
                    context.getApplicationContext(), "emoji/emoji.json"));
            Iterator iterator = jsonObj.keys();
      while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONObject objValue = jsonObj.optJSONObject(key);
                // A missing CategoryInfo object or field throws inside the try and ends the loop;
                // categories already put in the map stay. Note the pressed image is read from the
                // key "pressBg".
                JSONObject itemInfo = objValue.optJSONObject("CategoryInfo");
                JSONArray datas = objValue.getJSONArray("data");
                CategoryInfo info = new CategoryInfo();
                info.name = itemInfo.getString("name");
                info.normalBg = itemInfo.getString("normalBg");
                info.pressedBg = itemInfo.getString("pressBg");
                EmojiData emojiData = new EmojiData(datas,info);
                emojiDataHashMap.put(key,emojiData);
            }
            long end = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
