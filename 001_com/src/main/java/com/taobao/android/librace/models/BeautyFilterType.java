package com.taobao.android.librace.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Values are plain ints. Numbering jumps from 8 to 20, so 9 through 19 are unassigned.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BeautyFilterType {
    int kSkinBuffing = 0;        //磨皮
    int kFaceBuffing = 1;        //大眼
    int kMakeup = 2;             //美妆
    int kFaceShape = 3;          //微整性
    int kSkinWhiting = 4;        //美白
    int kHSV = 5;                //hsv rgb色彩调节
    int kLUT = 6;                //查找表
    int kBTBackgroundProcess = 7;      //虚化
    int kBTPyramid = 8;          //bt pyramid
    int kBTRoiBilateral = 20;       //ROI 美颜
}
