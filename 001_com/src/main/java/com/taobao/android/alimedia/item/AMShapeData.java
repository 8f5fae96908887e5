/*
 * Stores face-shaping strengths as public floats behind the IAMShapeData getters, with init
 * filling defaults and a pair of index-based helpers that write and read a subset of them.
 * setAMValueByIndex and getAMValueByIndex share one index table: 1 shavedFace, 2 thinFace, 3
 * littleFace, 4 chin, 6 forehead, 8 bigEye, 9 canthus, 10 eysSpan, 14 shrinkNose, 15 noseWing, 18
 * mouth. smile, cheekBones, mouthHeight, noseHeight and isOvalEye are reachable only through their
 * fields and getters.
 */
package com.taobao.android.alimedia.item;

import java.io.Serializable;
import java.math.BigDecimal;

@Deprecated
public class AMShapeData implements IAMShapeData, Serializable {


    //大眼
    public float bigEye;
    public float shavedFace;

    public float thinFace;

    public float littleFace;

    public float chin;

    //额头
    public float forehead;

    public float shrinkNose;

    //笑脸
    public float smile;

    //颧骨
    public float cheekBones;

    //眼宽
    public float eysSpan;

    public float noseWing;

    //嘴型
    public float mouth;

    public float canthus;

    public float mouthHeight;

    // 鼻子高度
    public float noseHeight;

    public boolean isOvalEye;

    //大眼
    @Override
    public float getBigEye() {
        return bigEye;
    }

    @Override
    public float getShaveFace() {
        return shavedFace;
    }

    @Override
    public float getThinFace() {
        return thinFace;
    }

    @Override
    public float getLittleFace() {
        return littleFace;
    }

    @Override
    public float getChin() {
        return chin;
    }

    //额头
    @Override
    public float getForehead() {
        return forehead;
    }

    @Override
    public float getShrinkNose() {
        return shrinkNose;
    }

    //笑脸
    @Override
    public float getSmile() {
        return smile;
    }

    //颧骨
    @Override
    public float getCheekBones() {
        return cheekBones;
    }

    //眼宽
    @Override
    public float getEysSpan() {
        return eysSpan;
    }

    @Override
    public float getMouthHeight() {
        return mouthHeight;
    }

    @Override
    public float getNoseHeight() {
        return noseHeight;
    }

    @Override
    public float getNoseWing() {
        return noseWing;
    }

    @Override
    public float getMouth() {
        return mouth;
    }

    @Override
    public float getCanthus() {
        return canthus;
    }


    @Override
    public boolean isOvalEye() {
        return isOvalEye;
    }

    /**
     * Fixed answer: this data never reports two-way nose shrinking, whatever shrinkNose holds.
     */
    @Override
    public boolean isShrinkNoseTwoWay() {
        return false;
    }


    /**
     * Resets every field to its default and overwrites earlier values; seven strengths start at
     * 50, smile starts at 0 and isOvalEye at true.
     */
    public void init() {
        isOvalEye = true;
        bigEye = 12;
        shavedFace = 27;
        thinFace = 23;
        littleFace = 11;
        chin = 50;
        forehead = 50;
        shrinkNose = 13;
        noseWing = 50;
        mouth = 61;
        smile = 0;
        cheekBones = 17;
        eysSpan = 50;

        canthus = 50;
        mouthHeight = 50;
        noseHeight = 50;
    }

    /**
     * Writes value into the field mapped to index in the shared table; any other index, such as 5
     * or 7, matches no case and changes nothing.
     */
    public void setAMValueByIndex(float value, int index) {
        switch (index) {
            case 1:
                this.shavedFace = value;
                break;
            case 2:
                this.thinFace = value;
                break;
            case 3:
                this.littleFace = value;
                break;
            case 4:
                this.chin = value;
                break;
            case 6:
                this.forehead = value;
                break;
            case 18:
                this.mouth = value;
                break;
            case 14:
                this.shrinkNose = value;
                break;
            case 15:
                this.noseWing = value;
                break;
            case 8:
                this.bigEye = value;
                break;
            case 9:
                this.canthus = value;
                break;

            case 10:
                this.eysSpan = value;
                break;
        }
    }

    /**
     * Reads the field mapped to index and rounds it to one decimal; a null data or an index
     * outside the table yields 0.0 rather than an error.
     */
    public static float getAMValueByIndex(AMShapeData data, int index) {
        float value = 0;
        if (data != null) {
            if (index == 1) {
                value = data.shavedFace;
            } else if (index == 2) {
                value = data.thinFace;
            } else if (index == 3) {
                value = data.littleFace;
            } else if (index == 4) {
                value = data.chin;
            } else if (index == 6) {
                value = data.forehead;
            } else if (index == 18) {
                value = data.mouth;
            } else if (index == 14) {
                value = data.shrinkNose;
            } else if (index == 15) {
                value = data.noseWing;
            } else {
                // Indices 8, 9 and 10 are handled by this switch; anything else leaves value at 0.
                switch (index) {
                    case 8:
                        value = data.bigEye;
                        break;
                    case 9:
                        value = data.canthus;
                        break;

                    case 10:
                        value = data.eysSpan;
                        break;
                }
            }
        }
        // HALF_UP rounding at scale 1 trims the float to one decimal before it goes back to float,
        // e.g. a stored thinFace of 23.46 comes back as 23.5 and 23.44 as 23.4.
        BigDecimal decimal = new BigDecimal(value);
        decimal = decimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        return decimal.floatValue();
    }
}
