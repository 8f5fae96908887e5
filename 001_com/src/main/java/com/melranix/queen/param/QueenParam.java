/*
 * Holds the settings of a face and body beauty engine as plain mutable records, one public field
 * per feature: basic beauty, filter, sticker, face and body shape, makeup, background
 * segmentation, hair, AR writing, face effects and ten algorithm slots. The constructor collects
 * the ten algorithm records into one list so that release() can reset them all in one pass. Fields
 * are public and unsynchronized; the only thread-aware state is the pending flag of the body-pose
 * record. Static helpers convert between 0..100 slider integers and the float values the records
 * store.
 */
package com.melranix.queen.param;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 美颜效果引擎参数
 */
public class QueenParam {

    /**
     * 基础美颜默认设置
     */
    public BasicBeautyRecord basicBeauty = new BasicBeautyRecord(0);

    /**
     * LUT
     */
    public LUTRecord lut = new LUTRecord();

    /**
     * 贴纸
     */
    public StickerRecord sticker = new StickerRecord();

    /**
     * 脸型
     */
    public FaceShapeRecord faceShape = new FaceShapeRecord();

    /**
     * 身型
     */
    public BodyShapeRecord bodyShape = new BodyShapeRecord();

    /**
     * 美妆
     */
    public FaceMakeupRecord faceMakeup = new FaceMakeupRecord();

    /**
     * 绿幕/背景替换
     */
    public SegmentRecord segment = new SegmentRecord();

    public HairRecord hair = new HairRecord();

    /**
     * Generic algorithm slots. In the list built by the constructor, algorithm1..6 sit at indexes
     * 0..5, bodyPose at 6, and algorithm7..9 at 7..9.
     */
    public AlgorithmRecord algorithm1 = new AlgorithmRecord();
    public AlgorithmRecord algorithm2 = new AlgorithmRecord();
    public AlgorithmRecord algorithm3 = new AlgorithmRecord();
    public AlgorithmRecord algorithm4 = new AlgorithmRecord();
    public AlgorithmRecord algorithm5 = new AlgorithmRecord();
    public AlgorithmRecord algorithm6 = new AlgorithmRecord();
    /**
     * 人体检测算法
     */
    public BodyPoseAlgorithmRecord bodyPose = new BodyPoseAlgorithmRecord();

    public AlgorithmRecord algorithm7 = new AlgorithmRecord();

    public AlgorithmRecord algorithm8 = new AlgorithmRecord();

    public AlgorithmRecord algorithm9 = new AlgorithmRecord();

    /**
     * A capacity of 10 matches the ten records the constructor adds.
     */
    private ArrayList<AlgorithmRecord> algorithms = new ArrayList<>(10);

    /**
     * Not set at declaration; the constructor assigns both, so they are non-null after
     * construction unless reassigned.
     */
    public ArWritingRecord arWriting;
    public FaceEffectsRecord faceEffects;

    /**
     * Fills the algorithm list and creates arWriting and faceEffects. Replacing an algorithmN
     * field later does not update the list, so release() would still clear the old record.
     */
    public QueenParam() {
        algorithms.add(algorithm1);
        algorithms.add(algorithm2);
        algorithms.add(algorithm3);
        algorithms.add(algorithm4);
        algorithms.add(algorithm5);
        algorithms.add(algorithm6);
        algorithms.add(bodyPose);
        algorithms.add(algorithm7);
        algorithms.add(algorithm8);
        algorithms.add(algorithm9);

        arWriting = new ArWritingRecord();
        faceEffects = new FaceEffectsRecord();
    }

    /**
     * Returns the internal list itself, not a copy, so adding or removing entries through it
     * changes what release() resets.
     */
    public ArrayList<AlgorithmRecord> getAlgorithms() {
        return algorithms;
    }

    /**
     * 释放所有算法参数
     */
    public void release() {
        // Only the algorithm records are reset. basicBeauty, lut, sticker, shape, makeup, segment,
        // hair, arWriting and faceEffects keep their values.
        for (AlgorithmRecord algorithmRecord : algorithms) {
            // Each record's release() clears enable, ready, data and tag; type and name stay, and
            // for bodyPose so do index and the pending flag.
            algorithmRecord.release();
        }
    }

    @Override
    public String toString() {
        // Covers only seven records. Hair, the algorithm records, arWriting and faceEffects are
        // not printed.
        return basicBeauty.toString() + "\n=======================\n" +
                faceShape.toString() + "\n=======================\n" +
                faceMakeup.toString() + "\n=======================\n" +
                lut.toString() + "\n=======================\n" +
                sticker.toString() + "\n=======================\n" +
                bodyShape.toString() + "\n=======================\n" +
                segment.toString();
    }


    /**
     * Maps a slider percent to a float with no clamping, for example 50 becomes 0.5 and 150
     * becomes 1.5.
     */
    public static float intToParam(int param) {
        return param * 1f / 100;
    }

    /**
     * The cast truncates toward zero instead of rounding, for example 0.999f gives 99 and -0.015f
     * gives -1.
     */
    public static int paramToInt(float param) {
        return (int) (param * 100);
    }

    /**
     * Plain data for face effects; by default animoji and mask are off with null paths.
     */
    public static class FaceEffectsRecord {
        /**
         * 开启面部特效强度
         */
        public boolean intensityEnable = false;

        /**
         * 特效强度
         */
        public float intensity = 0.4f;

        /** The intensity the slider set, kept while the effect is paused. */
        public float savedIntensity = 0;
        /**
         * animojiEnable, animojiPath and animojiIntensity belong together; animojiIntensity starts
         * at 0.35.
         */
        public boolean animojiEnable = false;

        /**
         * 特效路径，默认不添加特效
         */
        public String animojiPath = null;
        public float animojiIntensity = 0.35f;

        /**
         * maskEnable and maskPath default to off and null.
         */
        public boolean maskEnable = false;

        public String maskPath = null;
    }

    public static class ArWritingRecord {
        public boolean enable = false;
        /**
         * AR 书写模式
         */
        public int mode = 31;
    }

    /**
     * Adds a one-shot pending request to an algorithm record: setPending raises it and takePending
     * consumes it, and both only act while enable is true. index is not read by any method here.
     */
    public static class BodyPoseAlgorithmRecord extends AlgorithmRecord {

        public int index;
        /**
         * An AtomicBoolean, so a request raised on one thread and consumed on another is neither
         * lost nor taken twice.
         */
        private AtomicBoolean pending = new AtomicBoolean(false);

        /**
         * Returns true at most once for each raise of the flag, and false whenever the record is
         * disabled.
         */
        public boolean takePending() {
            if (!enable) {
                return false;
            }

            // Atomically swaps true for false; if two callers race after one raise, only one of
            // them gets true.
            boolean p = pending.compareAndSet(true, false);

            return p;
        }

        public void setPending(boolean p) {
            // While disabled the call is dropped and the flag keeps its old value. release() turns
            // enable off without clearing pending, so a request raised earlier can still be taken
            // after the record is enabled again.
            if (!enable) {
                return;
            }
            pending.set(p);
        }
    }

    /**
     * One algorithm slot: type defaults to -1, ready is reached only through its getter and
     * setter, and data is visible to subclasses.
     */
    public static class AlgorithmRecord {
        public boolean enable = false;
        public int type = -1;
        private boolean ready = false;
        public String name = null;
        private Object tag = null;
        protected Object data = null;

        public boolean getReady() {
            return ready;
        }

        public void setReady(boolean ready) {
            this.ready = ready;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public Object getTag() {
            return tag;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public Object getData() {
            return data;
        }

        /**
         * Turns the slot off and drops its data and tag; type and name are kept for reuse.
         */
        public void release() {
            enable = false;
            ready = false;
            data = null;
            tag = null;
        }
    }

    /**
     * Hair colour switch plus an RGB colour that starts at black (0,0,0).
     */
    public static class HairRecord {
        public boolean enable = false;

        /** The hair colour's red, green and blue parts, 0..1. */
        public float colorRed = 0.0f;
        public float colorGreen = 0.0f;
        public float colorBlue = 0.0f;
    }

    /**
     * Background replacement settings; the static helpers map the stored threshold range 1..10 to
     * and from a 0..100 slider.
     */
    public static class SegmentRecord {
        private static final float segmentBaseValue = 1.0f;
        private static final float segmentSpanValue = 10.0f;
        /**
         * Static, so it is shared by every SegmentRecord and changing it affects all of them;
         * toString prints it as if it were an instance field.
         */
        public static int segmentPerformanceMode = 0;

        public String aiSegmentResourcePath;
        public String aiSegmentBackgroundImagePathExtra;
        /**
         * AI分割背景文件路径
         */
        public String aiSegmentBackgroundPath;
        /**
         * 开启绿色图层背景
         */
        public boolean enableGreenSegment = false;
        /**
         * 开启蓝色图层背景
         */
        public boolean enableBlueSegment = false;
        /**
         * 绿幕背景文件路径
         */
        public String greenSegmentBackgroundPath = "xiaomanyao.jpeg";
        /**
         * 绿色背景阈值，数值 1-10
         */
        public float greenSegmentThreshold = 1.0f;
        /**
         * 蓝色背景阈值，数值 1-10
         */
        public float blueSegmentThreshold = 1.0f;
        /**
         * 开启自动计算绿色背景阈值
         */
        public boolean enableGreenSegmentAutoThreshold = true;
        /**
         * 开启自动计算蓝色背景阈值
         */
        public boolean enableBlueSegmentAutoThreshold = true;

        /**
         * AI 分割模式
         */
        public int aiSegmentMode = 2;
        /**
         * enableAiSegment switches AI segmentation on; aiSegmentAsync holds a separate flag for
         * asynchronous segmentation.
         */
        public boolean enableAiSegment = false;
        public boolean aiSegmentAsync = false;
        /**
         * AI 分割前景边缘
         */
        public int aiSegmentForegroundPadding = 0;


        /**
         * 背景文件处理方式
         */
        public int backgroundProcessType = 0;

        /**
         * 背景文件集合
         */
        public List<String> aiSegmentBackgroundPathList = new ArrayList<>();

        /**
         * aiSegmentResourcePath and aiSegmentMode are not printed, and two entries use labels that
         * differ from their field names.
         */
        @Override
        public String toString() {
            return "SegmentRecord{\n" +
                    "enableGreenSegment=" + enableGreenSegment +
                    ", enableBlueSegment=" + enableBlueSegment +
                    ", greenSegmentBackgroundPath='" + greenSegmentBackgroundPath + '\'' +
                    ", greenSegmentThreshold=" + greenSegmentThreshold +
                    ", blueSegmentThreshold=" + blueSegmentThreshold +
                    ", enableGreenSegmentAutoThreshold=" + enableGreenSegmentAutoThreshold +
                    ", enableBlueSegmentAutoThreshold=" + enableBlueSegmentAutoThreshold +
                    ", enableAiSegment=" + enableAiSegment +
                    ", aiSegmentAsync=" + aiSegmentAsync +
                    ", aiSegmentForegroundPadding=" + aiSegmentForegroundPadding +
                    ", backgroundProcessType=" + backgroundProcessType +
                    ", segmentPerformanceMode=" + segmentPerformanceMode +
                    ", aiSegmentBackgroundPath='" + aiSegmentBackgroundPath + '\'' +
                    ", usingAiSegmentBackgroundPathList=" + aiSegmentBackgroundPathList +
                    ", aiSegmentBackgroundImagePath=" + aiSegmentBackgroundImagePathExtra +
                    "\n}";
        }

        //数值转百分比
        public static int thresholdToPercent(float threshold) {
            // Computes (threshold - 1) * 100 / 9 and truncates: 1 gives 0, 10 gives 100, 5.5 gives
            // 50. Values below 1 give negative percents.
            int percent = (int) ((threshold - segmentBaseValue) * 100 / (segmentSpanValue - segmentBaseValue));
            return percent;
        }

        public static int paramToPercent(float threshold) {
            // Scales threshold by 100/15 and truncates, for example 15 gives 100 and 7.5 gives 50.
            int percent = (int) (threshold * 100 / 15);
            return percent;
        }

        //百分比转数值
        public static float percentToThreshold(int percent) {
            // Reverse of thresholdToPercent, computed as percent * 9 / 100 + 1 in float: 0 gives
            // 1.0, 50 gives 5.5, 100 gives 10.0. The float constants prevent integer division.
            float threshold = percent * (segmentSpanValue - segmentBaseValue) / 100 + segmentBaseValue;
            return threshold;
        }

        public static int percentToPadding(int percent) {
            // Maps 0..100 to 0..15 in double and truncates: 50 gives 7, 100 gives 15.
            return (int) (percent * 15d / 100);
        }
    }

    /**
     * Makeup settings held in parallel arrays indexed by makeup slot; the resource path array has
     * 12 entries while the blend and alpha arrays have 11.
     */
    public static class FaceMakeupRecord {
        /**
         * 是否开启美妆
         */
        public boolean enableFaceMakeup = false;
        /**
         * makeupType starts at -1 and toString does not print it.
         */
        public int makeupType = -1;
        /**
         * 美妆资源路径
         */
        public String[] makeupResourcePath = new String[12];
        /**
         * 美妆渲染模式
         */
        public int[] makeupBlendType = new int[11];
        /**
         * 美妆强度
         */
        public float[] makeupAlpha = new float[11];
        public int makeupMode = 21;

        public FaceMakeupRecord() {
            // Sets every alpha to 0.5 first, then overrides some slots. The final values are
            // [0.85, 0.9, 0.5, 0.8, 0.5, 0.3, 0.5, 0.8, 0.75, 0.75, 0.5], so the write to slot 6
            // leaves it unchanged.
            for (int i = 0; i < 11; i++) {
                makeupAlpha[i] = 0.5f;
            }
            makeupAlpha[0] = 0.85f;
            makeupAlpha[6] = 0.5f;
            makeupAlpha[7] = 0.8f;
            makeupAlpha[8] = 0.75f;
            makeupAlpha[9] = 0.75f;
            makeupAlpha[5] = 0.3f;
            makeupAlpha[3] = 0.8f;
            makeupAlpha[1] = 0.9f;

            // Slots not set here keep Java's default of 0, giving blend types [0, 12, 1, 31, 30,
            // 31, 31, 0, 0, 0, 0].
            makeupBlendType[3] = 31;
            makeupBlendType[5] = 31;
            makeupBlendType[6] = 31;

            makeupBlendType[1] = 12;

            makeupBlendType[4] = 30;

            makeupBlendType[2] = 1;
        }

        @Override
        public String toString() {
            return "FaceMakeupRecord{" +
                    "\n enableFaceMakeup=" + enableFaceMakeup +
                    ",\n makeupMode=" + makeupMode +
                    ",\n makeupBlendType=" + Arrays.toString(makeupBlendType) +
                    ",\n makeupAlpha=" + Arrays.toString(makeupAlpha) +
                    ",\n makeupResourcePath=" + Arrays.toString(makeupResourcePath) +
                    "\n}";
        }
    }

    /**
     * Body reshaping: two switches plus eight amounts, all off or zero by default.
     */
    public static class BodyShapeRecord {
        public boolean enableBodyShape = false;
        public boolean enableBodySegment = false;

        public float fullBodyParam = 0.0f;
        public float longLagParam = 0.0f;
        public float smallHeadParam = 0.0f;
        public float thinLagParam = 0.0f;

        public float longNeckParam = 0.0f;
        public float thinWaistParam = 0.0f;
        public float enhanceBreastParam = 0.0f;
        public float thinArmParam = 0.0f;

        @Override
        public String toString() {
            return "BodyShapeRecord{" +
                    "enableBodyShape=" + enableBodyShape +
                    ", enableBodySegment=" + enableBodySegment +
                    ", fullBodyParam=" + fullBodyParam +
                    ", longLagParam=" + longLagParam +
                    ", smallHeadParam=" + smallHeadParam +
                    ", thinLagParam=" + thinLagParam +
                    ", longNeckParam=" + longNeckParam +
                    ", thinWaistParam=" + thinWaistParam +
                    ", enhanceBreastParam=" + enhanceBreastParam +
                    ", thinArmParam=" + thinArmParam +
                    '}';
        }
    }

    /**
     * Face reshaping amounts, all 0 by default; toString leaves out enableFaceShapeExtra.
     */
    public static class FaceShapeRecord {
        /**
         * 开启脸型效果
         */
        public boolean enableFaceShape = false;
        public boolean enableFaceShapeExtra = false;
        /**
         * 脸型模式
         */
        public int faceShapeMode = 12;
        public float cutCheekParam = 0f;
        public float cutFaceParam = 0f;
        public float thinFaceParam = 0f;
        public float longFaceParam = 0f;
        public float lowerJawParam = 0f;
        public float higherJawParam = 0f;
        public float thinJawParam = 0f;
        public float thinMandibleParam = 0f;
        /**
         * 大眼
         */
        public float bigEyeParam = 0f;
        public float eyeAngle1Param = 0f;
        public float canthusParam = 0f;
        public float canthus1Param = 0f;
        public float eyeAngle2Param = 0f;
        public float eyeTDAngleParam = 0f;
        /**
         * 瘦鼻
         */
        public float thinNoseParam = 0f;
        /**
         * 鼻翼
         */
        public float nosewingParam = 0f;
        public float nasalHeightParam = 0f;
        public float noseTipHeightParam = 0f;
        public float mouthWidthParam = 0f;
        public float mouthSizeParam = 0f;
        public float mouthHighParam = 0f;
        public float philtrumParam = 0f;
        public float hairLineParam = 0f;
        /**
         * 微笑
         */
        public float smailParam = 0f;
        /**
         * 眼皮
         */
        public float eyelidParam = 0f;

        @Override
        public String toString() {
            return "FaceShapeRecord{" +
                    "\nenableFaceShape=" + enableFaceShape +
                    ",\nfaceShapeMode=" + faceShapeMode +
                    ", cutCheekParam=" + cutCheekParam +
                    ", cutFaceParam=" + cutFaceParam +
                    ", thinFaceParam=" + thinFaceParam +
                    ", longFaceParam=" + longFaceParam +
                    ", lowerJawParam=" + lowerJawParam +
                    ", higherJawParam=" + higherJawParam +
                    ", thinJawParam=" + thinJawParam +
                    ", thinMandibleParam=" + thinMandibleParam +
                    ", bigEyeParam=" + bigEyeParam +
                    ", eyeAngle1Param=" + eyeAngle1Param +
                    ", canthusParam=" + canthusParam +
                    ", canthus1Param=" + canthus1Param +
                    ", eyeAngle2Param=" + eyeAngle2Param +
                    ", eyeTDAngleParam=" + eyeTDAngleParam +
                    ", thinNoseParam=" + thinNoseParam +
                    ", nosewingParam=" + nosewingParam +
                    ", nasalHeightParam=" + nasalHeightParam +
                    ", noseTipHeightParam=" + noseTipHeightParam +
                    ", mouthWidthParam=" + mouthWidthParam +
                    ", mouthSizeParam=" + mouthSizeParam +
                    ", mouthHighParam=" + mouthHighParam +
                    ", philtrumParam=" + philtrumParam +
                    ", hairLineParam=" + hairLineParam +
                    ", smailParam=" + smailParam +
                    ", eyelidParam=" + eyelidParam +
                    "\n}";
        }

        /**
         * Gives the same result as QueenParam.intToParam, for example 40 becomes 0.4.
         */
        public static float percentToParam(int percent) {
            return percent * 1f / 100;
        }

        /**
         * Same scaling with the sign flipped, for example 30 becomes -0.3.
         */
        public static float percentToNegativeParam(int percent) {
            return percent * 1f / 100 * -1;
        }
    }


    public static class StickerRecord {

        /**
         * Static, so the path list is shared by every StickerRecord and is not part of any one
         * record's state.
         */
        public static List<String> stickerPaths = new ArrayList<>();

        /**
         * 开启贴纸
         */
        public boolean stickerEnable = false;
        /**
         * 贴纸路径
         */
        public String stickerPath;

        @Override
        public String toString() {
            return "StickerRecord{\n" +
                    " stickerEnable=" + stickerEnable +
                    ",\n stickerPath='" + stickerPath +
                    "\n}";
        }
    }

    /**
     * Colour filter (LUT) switch, file path and strength, with the strength starting at 0.8.
     */
    public static class LUTRecord {
        /**
         * 是否开启滤镜
         */
        public boolean lutEnable = false;
        /**
         * 滤镜路径
         */
        public String lutPath;
        /**
         * 滤镜程度
         */
        public float lutParam = 0.8f;

        @Override
        public String toString() {
            return "LUTRecord{\n" +
                    "lutEnable=" + lutEnable +
                    ",\nlutPath='" + lutPath + '\'' +
                    ",\nlutParam=" + lutParam +
                    "\n}";
        }
    }

    /**
     * Skin and face-retouch amounts, each paired with an enable flag where one exists. The
     * QueenParam field initializer builds it with id 0.
     */
    public static class BasicBeautyRecord {
        /**
         * 是否开启AI滤镜
         */
        public boolean enableAutoFiltering = false;
        /**
         * 开启美白
         */
        public boolean enableSkinWhiting = false;
        /**
         * 美白
         */
        public float skinWhitingParam = 0.0f;
        /**
         * 开启血色
         */
        public boolean enableSkinRed = false;
        /**
         * 血色
         */
        public float skinRedParam = 0.0f;
        /**
         * 开启锐化
         */
        public boolean enableSkinSharpen = false;
        /**
         * 去除眼袋
         */
        public float faceBuffingPouchParam = 0.0f;
        /**
         * 去除法令纹
         */
        public float faceBuffingNasolabialFoldsParam = 0.0f;
        /**
         * 打开磨皮
         */
        public boolean enableSkinBuffing = false;
        /**
         * 磨皮
         */
        public float skinBuffingParam = 0.0f;
        /**
         * 锐化
         */
        public float skinSharpenParam = 0.0f;
        /**
         * 磨皮等级
         */
        public int skinBuffingLeverParam = 1;
        /**
         * Set only by the constructor.
         */
        public int id;

        /**
         * 开启面部美化
         */
        public boolean enableFaceBuffing = false;
        /**
         * 眼袋
         */
        public float faceBuffingPouchParamValue = 0.0f;
        /**
         * 法令纹
         */
        public float faceBuffingNasolabialFoldsParamValue = 0.0f;
        /**
         * 皱纹
         */
        public float faceBuffingWrinklesParam = 0.0f;
        /**
         * 提亮面部
         */
        public float faceBuffingBrightenFaceParam = 0.0f;
        /**
         * 美脖
         */
        public float faceBuffingNeck = 0.0f;
        /**
         * 额头
         */
        public float faceBuffingForehead = 0.0f;
        /**
         * 美牙
         */
        public float faceBuffingWhiteTeeth = 0.0f;
        /**
         * 亮眼
         */
        public float faceBuffingBrightenEye = 0.0f;
        /**
         * 口红
         */
        public float faceBuffingLipstick = 0.0f;
        /**
         * 开启口红
         */
        public boolean enableFaceBuffingLipstick = false;
        /**
         * 腮红
         */
        public float faceBuffingBlush = 0.0f;
        /**
         * 口红颜色
         */
        public float faceBuffingLipstickColorParams = 0.0f;
        /**
         * 口红光泽
         */
        public float faceBuffingLipstickGlossParams = 0.0f;
        /**
         * 口红亮度
         */
        public float faceBuffingLipstickBrightnessParams = 0.0f;

        public BasicBeautyRecord(int id) {
            this.id = id;
        }

        /**
         * Zeroes the float amounts only. Enable flags, skinBuffingLeverParam, id and the three
         * lipstick colour, gloss and brightness values keep their current values.
         */
        public void clear() {
            //facebuffing record
            this.skinWhitingParam = 0.0f;
            this.skinRedParam = 0.0f;
            this.skinBuffingParam = 0.0f;
            this.skinSharpenParam = 0.0f;
            this.faceBuffingPouchParam = 0.0f;
            this.faceBuffingNasolabialFoldsParam = 0.0f;

            this.faceBuffingPouchParamValue = 0.0f;
            this.faceBuffingNasolabialFoldsParamValue = 0.0f;
            this.faceBuffingNeck = 0.0f;
            this.faceBuffingForehead = 0.0f;
            this.faceBuffingWhiteTeeth = 0.0f;
            this.faceBuffingBrightenEye = 0.0f;
            this.faceBuffingLipstick = 0.0f;
            this.faceBuffingBlush = 0f;
            this.faceBuffingWrinklesParam = 0.0f;
            this.faceBuffingBrightenFaceParam = 0.0f;
        }


        /**
         * The faceBuffingPouchParam and faceBuffingNasolabialFoldsParam labels print the ...Value
         * fields, not the fields of the same name.
         */
        @Override
        public String toString() {
            return "BasicBeautyRecord{" +
                    "\nenableAutoFiltering=" + enableAutoFiltering +
                    ",\nenableSkinWhiting=" + enableSkinWhiting +
                    ",\nskinWhitingParam=" + skinWhitingParam +
                    ",\nenableSkinRed=" + enableSkinRed +
                    ", skinRedParam=" + skinRedParam +
                    ", enableSkinBuffing=" + enableSkinBuffing +
                    ", skinBuffingLeverParam=" + skinBuffingLeverParam +
                    ", skinBuffingParam=" + skinBuffingParam +
                    ", skinSharpenParam=" + skinSharpenParam +
                    ", enableFaceBuffing=" + enableFaceBuffing +
                    ", faceBuffingPouchParam=" + faceBuffingPouchParamValue +
                    ", faceBuffingNasolabialFoldsParam=" + faceBuffingNasolabialFoldsParamValue +
                    ", faceBuffingWrinklesParam=" + faceBuffingWrinklesParam +
                    ", faceBuffingBrightenFaceParam=" + faceBuffingBrightenFaceParam +
                    ", faceBuffingNeck=" + faceBuffingNeck +
                    ", faceBuffingForehead=" + faceBuffingForehead +
                    ", faceBuffingWhiteTeeth=" + faceBuffingWhiteTeeth +
                    ", faceBuffingBrightenEye=" + faceBuffingBrightenEye +
                    ", faceBuffingLipstick=" + faceBuffingLipstick +
                    ", enableFaceBuffingLipstick=" + enableFaceBuffingLipstick +
                    ", faceBuffingBlush=" + faceBuffingBlush +
                    ", faceBuffingLipstickColorParams=" + faceBuffingLipstickColorParams +
                    ", faceBuffingLipstickGlossParams=" + faceBuffingLipstickGlossParams +
                    ", faceBuffingLipstickBrightnessParams=" + faceBuffingLipstickBrightnessParams +
                    "\n}";
        }
    }
}
