/*
 * Reads feature switches and a default face-shape table from the "taopai" group of Orange remote
 * config. Each getter passes its own default, which is returned when the key is missing.
 */
package com.taobao.taopai.orange;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabOrangeHelper {
    /**
     * 轻舟配置key
     */
    private static final String TP_ORANGE_GROUP_NAME = "taopai";
    private static final String KEY_MATERIAL_NEW_REQUEST = "material_newrequest";
    private static final String KEY_DEFAULT_SHAPE = "defaultFaceShapeParams";
    private static final String RENDER_SOUND_VOLUME = "render_sound_volume";
    private static final String STICKER_SOUND_RECORD = "sticker_record_sound";

    public static boolean isUseMaterialNewRequest(){
        return getBooleanConfig(KEY_MATERIAL_NEW_REQUEST, false);
    }
    /**
     * Parses a JSON array of "index|value" strings into a map, with the built-in list used when
     * the key is missing; for example "3|0.46" maps 3 to 0.46f. Entries without exactly two parts
     * are skipped. The index and value fall back to the -10000 and 0.0F passed to StringUtils, and
     * a repeated index keeps its last value.
     */
    public static Map<Integer,Float> getDefaultShapeMap(){
        String json = getConfig(KEY_DEFAULT_SHAPE, "[\n" +
                "\"0|0.34\",\n" +
                "\"1|0.74\",\n" +
                "\"2|0.35\",\n" +
                "\"3|0.46\",\n" +
                "\"5|0.55\",\n" +
                "\"6|0.11\",\n" +
                "\"7|0.40\",\n" +
                "\"8|0.41\",\n" +
                "\"14|0.40\",\n" +
                "\"15|0.19\",\n" +
                "\"17|0.09\",\n" +
                "\"18|0.09\"\n" +
                " ]");
        Map<Integer,Float> removeList = null;
        try {
            List<String> remove = JSON.parseArray(json,String.class);
            // A null parse result gives null; if something throws later, the map filled so far is
            // returned.
            if(remove==null){
                return null;
            }
            removeList = new HashMap<>();
            for (String removeItem:remove) {
                // The pipe is escaped because split takes a regex, where a bare | is alternation.
                String[] removeInfo = removeItem.split("\\|");
                if(removeInfo==null||removeInfo.length!=2){
                    continue;
                }
                Integer index = StringUtils.getInt(removeInfo[0],-10000);
                Float removeValue = StringUtils.getFloat(removeInfo[1],0.0F);
                removeList.put(index,removeValue);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return removeList;
    }
    public static boolean isOpenStickerSoundRecord(){
        return getBooleanConfig(STICKER_SOUND_RECORD, true);
    }
    public static boolean isOpenRenderSoundVolume(){
        return getBooleanConfig(RENDER_SOUND_VOLUME, true);
    }
    private static String getConfig(String key, String defaultValue) {
        OrangeConfig orangeConfig = OrangeConfig.getInstance();
        return orangeConfig.getConfig(TP_ORANGE_GROUP_NAME, key, defaultValue);
    }
    private static boolean getBooleanConfig(String key, boolean defaultValue) {
        OrangeConfig orangeConfig = OrangeConfig.getInstance();
        return getBooleanConfig(orangeConfig, key, defaultValue);
    }
    private static boolean getBooleanConfig(OrangeConfig orangeConfig, String key, boolean defaultValue) {
       // The default is passed as a string, so a missing key yields it.
       String value = orangeConfig.getConfig(TP_ORANGE_GROUP_NAME, key, defaultValue ? "true" : "false");
        if (value == null) {
            return defaultValue;
        }
        try {
            // parseBoolean does not throw; only "true", in any case, gives true, and any other
            // text gives false even when the default is true.
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

}
