/*
 * Keeps a float array of shape parameters indexed by integer key. apply fills the array from a map
 * and creates a 22-slot array on first use; init seeds it from LabOrangeHelper's default map when
 * that map is non-null. clone relies on Object.clone, which copies shallowly, so a clone shares
 * the same parameter array as its source.
 */
package com.taobao.taopai.beautysdk;

import com.taobao.taopai.orange.LabOrangeHelper;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class ShapeData implements Serializable, Cloneable{

    public boolean isEnabled;

    private float[] mParameterSet = null;

    public final static String DEFAULT_SHAPE= "[\n" +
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
            " ]";

    public float[] getParameterSet() {
        return mParameterSet;
    }

    public void setParameterSet(float[] val) {
        mParameterSet = val;
    }

    /**
     * Keys outside 0..length-1 are skipped, so an entry such as 25 -> 0.5 is dropped on a 22-slot
     * array. Slots whose keys are absent from the map keep their earlier values.
     */
    public void apply(Map<Integer, Float> shapeMap) {

        if (mParameterSet == null) {
            mParameterSet = new float[22];
        }

        Set<Integer> keySet = shapeMap.keySet();
        for (Integer key : keySet) {
            float value = shapeMap.get(key);
            if (key >= 0 && key < mParameterSet.length) {
                mParameterSet[key] = value;
            }
        }
    }

    public void init() {
        Map<Integer, Float> map = LabOrangeHelper.getDefaultShapeMap();
        if (map != null) {
            apply(map);
        }
    }

    @Override
    public Object clone() {
        ShapeData o = null;
        try {
            o = (ShapeData)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
