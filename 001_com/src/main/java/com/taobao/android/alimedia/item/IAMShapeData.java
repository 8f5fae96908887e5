package com.taobao.android.alimedia.item;

/** The face shape settings of a beauty effect: each a strength, and two shape switches. */
public interface IAMShapeData {

    float getBigEye();

    float getShaveFace();

    float getThinFace();

    float getLittleFace();

    float getChin();

    float getForehead();

    float getShrinkNose();

    float getSmile();

    float getCheekBones();

    float getEysSpan();

    float getMouthHeight();

    float getNoseHeight();

    float getNoseWing();

    float getMouth();

    float getCanthus();

    boolean isOvalEye();

    boolean isShrinkNoseTwoWay();
}
