/*
 * Holds a deserialized template: config with record settings and frame size, plus the mlt array of
 * root producers. The nested setting classes carry per-feature defaults, each with a featureOff
 * flag from BaseAttr. getElementByID searches the producer trees by uid, and resolvePath maps
 * template-relative resource names to absolute paths under baseDir.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.taobao.taopai.business.bean.record.VideoRatio;

import java.io.File;
import java.util.ArrayList;

@JSONType
public class MLTDocumentElement {
    public final static int VERSION = 2;

    @JSONType
    public static class RatioSetting extends BaseAttr
    {
        public int defaultValue;
        /**
         * Reads the JSON key enableSwitch into this list of raw ratio values.
         */
        @JSONField(name = "enableSwitch")
        public ArrayList<Integer> switchScope;

        public int getDefaultScope() {
            return VideoRatio.getRealScope(defaultValue);
        }

        /**
         * Returns a new list with each raw value mapped through VideoRatio.getRealScope, in the
         * same order.
         */
        public ArrayList<Integer> getSwitchScope() {
            int temp;
            ArrayList<Integer> realScopeList = new ArrayList<>();
            for (int i = 0; i < switchScope.size(); i++) {
                temp = VideoRatio.getRealScope(switchScope.get(i));
                realScopeList.add(temp);
            }
            return realScopeList;
        }
    }

    @JSONType
    public static class PasterSetting extends BaseAttr
    {
    }

    @JSONType
    public static class FilterSetting extends BaseAttr
    {
    }

    @JSONType
    public static class CountDownSetting extends BaseAttr
    {
        public boolean enableSwitch;
        public int defaultValue;
    }

    @JSONType
    public static class CameraSetting extends BaseAttr
    {
        public boolean enableSwitch;
        public boolean front;
    }

    @JSONType
    public static class RateSetting extends BaseAttr
    {
        public int defaultValue;
        @JSONField(name = "enableSwitch")
        public ArrayList<Integer> switchScope;
    }

    @JSONType
    public static class AudioSetting extends BaseAttr
    {
    }

    @JSONType
    public static class BaseAttr
    {
        public boolean featureOff;
    }

    @JSONType
    public static class RecordAttr
    {
        public CameraSetting camera;
        public CountDownSetting countdown;
        public RatioSetting ratio;
        public AudioSetting audio;
        public FilterSetting filter;
        public PasterSetting paster;

        /**
         * True only when the countdown setting exists and its default is non-zero.
         */
        public boolean countDownOpen()
        {
            return null != countdown && countdown.defaultValue != 0;
        }

        /**
         * Gives 1 only when a camera setting exists with front false; no setting, or front true,
         * gives 0.
         */
        public int getLensFacing()
        {
            if (camera == null)
            {
                return 0;
            }
            if (!camera.front)
            {
                return 1;
            }
            return 0;
        }

        public RateSetting rate;

        public int getSpeedLevel()
        {
            return rate != null ? rate.defaultValue : 0;
        }
    }
    @JSONType
    public static class Config {
        public RecordAttr attr;
        public int frames;
        public int width;
        public int height;

    }

    public int version;

    public Config config;

    @NonNull
    public MLTProducer[] mlt = MLTProducer.EMPTY_ARRAY;

    public File baseDir;

    /**
     * Frames per second. ParameterizedItemFinder divides frame counts by it, so at the default 25
     * a 50-frame offset becomes 2.0 s.
     */
    public float frameRate = 25.0f;

    public RecordAttr getRecordAttr()
    {
        return config != null ? config.attr : null;
    }

    /**
     * Searches the roots from last to first, so when uids repeat the later root wins. id must be
     * non-null, since each producer calls id.equals.
     */
    public MLTProducer getElementByID(String id) {
        MLTProducer result;
        for (int i = mlt.length - 1; i >= 0; --i) {
            result = mlt[i].getElementByID(id);
            if (null != result) {
                return result;
            }
        }
        return null;
    }

    /**
     * Null stays null. Otherwise baseDir /t and "a.mp4" give /t/a.mp4, and a null baseDir leaves
     * the value relative to the working directory, as java.io.File does.
     */
    public String resolvePath(String value) {
        return null == value ? null : new File(baseDir, value).getAbsolutePath();
    }
}
