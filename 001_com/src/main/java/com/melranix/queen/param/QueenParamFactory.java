/*
 * Builds preset beauty settings and caches them. BeautyParams, FaceShapeParams and BodyShapeParams
 * each fill a static map of records when their class is first initialised. Scenes assembles whole
 * QueenParam objects by taking records from those maps, adding filter, makeup and sticker
 * settings, and caching each result by scene id. Several thresholds read
 * QueenDevicesUtils.getDeviceLevel(), so the records and scenes differ by device. Scenes hold the
 * record objects from the maps directly, and releaseAll releases the cached scenes before it
 * rebuilds the maps, so later getScene calls start from fresh records.
 */
package com.melranix.queen.param;

import com.melranix.queen.menu.utils.ResoureUtils;

import java.util.Collection;
import java.util.HashMap;

public class QueenParamFactory {
    /**
     * Equals the key under which BeautyParams stores its empty record (-1), which is why
     * createEmptyScene can pass it to BeautyParams.getRecord.
     */
    public static final int NONE_ID = -1;
    // 滤镜
    private static final String LUT_27 = "lz27.png";
    /**
     * Filter image file names that the scene builders pass through ResoureUtils.getLutResPath to
     * get a full filter path.
     */
    private static final String LUT_23 = "lz23.png";
    private static final String LUT_8 = "lz8.png";
    private static final String LUT_10 = "lz10.png";
    private static final String LUT_5 = "lz5.png";
    private static final String LUT_7 = "ly7.png";
    private static final String LUT_1 = "ly1.png";

    /**
     * First step for every non-empty beauty preset. It turns on the whitening, red, sharpen,
     * skin-buffing and face-buffing switches, and the caller then sets the strengths. A device
     * below level 20 also gets skinBuffingLeverParam 2; for example, level 15 gives 2, while level
     * 20 or above keeps the value from the constructor.
     */
    private static void applyDefaults(QueenParam.BasicBeautyRecord record) {
        record.enableSkinWhiting = true;
        record.enableSkinRed = true;
        record.enableSkinSharpen = true;
        record.enableSkinBuffing = true;
        record.enableFaceBuffing = true;
        if (QueenDevicesUtils.getDeviceLevel() < 20) {
            record.skinBuffingLeverParam = 2;
        }
    }

    /**
     * Returns the cached default scene, which is the same object on every call until
     * Scenes.releaseAll, so edits a caller makes to it last.
     */
    public static QueenParam getDefaultParam() {
        return Scenes.getScene(Scenes.SCENE_DEFAULT);
    }

    /**
     * Returns the cached empty scene, which has basic beauty at the NONE record and face shape at
     * CLOSE; it is the same object on every call until releaseAll.
     */
    public static QueenParam getEmptyParam() {
        return Scenes.getScene(Scenes.SCENE_NONE);
    }

    /**
     * Holds one BasicBeautyRecord per preset id, -1 and 2 through 6, built by the static block
     * below. The builders read the device level only while they run, so a change in level shows
     * only after reset rebuilds the map.
     */
    public static class BeautyParams {
        public static final int NONE = -1;
        public static final int BEAUTY_2 = 2;
        public static final int BEAUTY_3 = 3;
        public static final int BEAUTY_4 = 4;
        public static final int BEAUTY_5 = 5;
        public static final int BEAUTY_6 = 6;

        /**
         * getRecord hands out the stored object itself, so a change made through any scene alters
         * the preset for every other holder of that record.
         */
        public static HashMap<Integer, QueenParam.BasicBeautyRecord> records = new HashMap<>(6);

        static {
            initParams();
        }

        /**
         * Returns null for an id that was never put in the map, for example 1 or 7.
         */
        public static QueenParam.BasicBeautyRecord getRecord(int which) {
            return records.get(which);
        }

        /**
         * Clears and refills the map with new objects. Records handed out before the call are no
         * longer in the map and are not changed.
         */
        public static void reset() {
            records.clear();
            initParams();
        }

        public static void initParams() {
            // The literal -1 is the same value as NONE and NONE_ID, and the record's own id uses
            // NONE.
            records.put(-1, createEmptyRecord(NONE));
            records.put(BEAUTY_2, createSoftRecord(BEAUTY_2));
            records.put(BEAUTY_3, createNaturalRecord(BEAUTY_3));
            records.put(BEAUTY_4, createStrongRecord(BEAUTY_4));
            records.put(BEAUTY_5, createRosyRecord(BEAUTY_5));
            records.put(BEAUTY_6, createVintageRecord(BEAUTY_6));
        }

        private static QueenParam.BasicBeautyRecord createEmptyRecord(int which) {
            QueenParam.BasicBeautyRecord doc = new QueenParam.BasicBeautyRecord(which);
            // Unlike the other builders, this one skips applyDefaults and calls clear, so it turns
            // on no switch.
            doc.clear();
            return doc;
        }

        private static QueenParam.BasicBeautyRecord createSoftRecord(int which) {
            QueenParam.BasicBeautyRecord doc = new QueenParam.BasicBeautyRecord(which);
            applyDefaults(doc);
            doc.skinWhitingParam = 0.32f;
            doc.skinBuffingParam = 0.72f;
            // Sharpen strength is set only above level 10. At level 10 or below, applyDefaults has
            // still turned sharpening on, but its strength keeps the constructor value.
            if (QueenDevicesUtils.getDeviceLevel() > 10) {
                doc.skinSharpenParam = 0.1f;
            }
            return doc;
        }

        private static QueenParam.BasicBeautyRecord createNaturalRecord(int which) {
            QueenParam.BasicBeautyRecord doc = new QueenParam.BasicBeautyRecord(which);
            applyDefaults(doc);
            doc.skinWhitingParam = 0.26f;
            doc.skinBuffingParam = 0.65f;
            doc.skinSharpenParam = 0.1f;
            doc.skinRedParam = 0.48f;
            // The face-buffing and lipstick values apply only above level 10. For example, a
            // level-10 device fails the check and keeps only the skin values set above.
            if (QueenDevicesUtils.getDeviceLevel() > 10) {
                doc.faceBuffingPouchParamValue = 0.75f;
                doc.faceBuffingNasolabialFoldsParamValue = 0.73f;
                doc.faceBuffingWhiteTeeth = 0.54f;
                doc.faceBuffingBrightenEye = 0.96f;
                doc.enableFaceBuffingLipstick = true;
                doc.faceBuffingLipstick = 0.66f;
                doc.faceBuffingLipstickColorParams = 0f;
                doc.faceBuffingLipstickGlossParams = 0.35f;
                doc.faceBuffingLipstickBrightnessParams = 0f;
                doc.faceBuffingBlush = 0.0f;
                doc.faceBuffingWrinklesParam = 0.2f;
                doc.faceBuffingBrightenFaceParam = 0.3f;
            }
            return doc;
        }

        /**
         * Sets every value without a device check; only the skinBuffingLeverParam set by
         * applyDefaults still depends on the level.
         */
        private static QueenParam.BasicBeautyRecord createStrongRecord(int which) {
            QueenParam.BasicBeautyRecord doc = new QueenParam.BasicBeautyRecord(which);
            applyDefaults(doc);
            doc.skinWhitingParam = 0.36f;
            doc.skinBuffingParam = 0.68f;
            doc.skinSharpenParam = 0.13f;
            doc.skinRedParam = 0.75f;
            doc.faceBuffingPouchParamValue = 0.84f;
            doc.faceBuffingNasolabialFoldsParamValue = 0.78f;
            doc.faceBuffingWhiteTeeth = 0.72f;
            doc.faceBuffingBrightenEye = 0.89f;

            doc.enableFaceBuffingLipstick = true;
            doc.faceBuffingLipstick = 0.82f;
            doc.faceBuffingLipstickColorParams = 0f;
            doc.faceBuffingLipstickGlossParams = 1.0f;
            doc.faceBuffingLipstickBrightnessParams = 0.62f;
            doc.faceBuffingBlush = 0.5f;
            doc.faceBuffingWrinklesParam = 0.4f;
            doc.faceBuffingBrightenFaceParam = 0.4f;
            return doc;
        }

        private static QueenParam.BasicBeautyRecord createRosyRecord(int which) {
            QueenParam.BasicBeautyRecord doc = new QueenParam.BasicBeautyRecord(which);
            applyDefaults(doc);
            doc.skinWhitingParam = 0.36f;
            doc.skinBuffingParam = 0.56f;
            doc.skinSharpenParam = 0.2f;
            doc.skinRedParam = 0.12f;
            doc.faceBuffingPouchParamValue = 0.84f;
            doc.faceBuffingNasolabialFoldsParamValue = 0.88f;
            doc.faceBuffingWhiteTeeth = 0.72f;
            doc.faceBuffingBrightenEye = 0.89f;
            doc.enableFaceBuffingLipstick = true;
            doc.faceBuffingLipstick = 0.32f;
            doc.faceBuffingLipstickColorParams = 0f;
            doc.faceBuffingLipstickGlossParams = 1.0f;
            doc.faceBuffingLipstickBrightnessParams = 0.2f;
            doc.faceBuffingBlush = 0.8f;
            doc.faceBuffingWrinklesParam = 0.4f;
            doc.faceBuffingBrightenFaceParam = 0.4f;

            doc.enableFaceBuffingLipstick = true;
            doc.faceBuffingLipstick = 0.62f;
            return doc;
        }

        /**
         * Among the beauty presets, only this one sets faceBuffingNeck and faceBuffingForehead,
         * below.
         */
        private static QueenParam.BasicBeautyRecord createVintageRecord(int which) {
            QueenParam.BasicBeautyRecord doc = new QueenParam.BasicBeautyRecord(which);
            applyDefaults(doc);
            doc.skinWhitingParam = 0.79f;
            doc.skinBuffingParam = 0.82f;
            doc.skinSharpenParam = 0.1f;
            doc.skinRedParam = 0.16f;
            doc.faceBuffingWhiteTeeth = 0.6f;
            doc.faceBuffingPouchParamValue = 0.8f;
            doc.faceBuffingNasolabialFoldsParamValue = 0.9f;
            doc.faceBuffingWhiteTeeth = 0.2f;
            doc.faceBuffingBrightenEye = 0.8f;
            doc.faceBuffingBlush = 0.1f;
            doc.faceBuffingWrinklesParam = 0.0f;
            doc.faceBuffingBrightenFaceParam = 0f;

            doc.enableFaceBuffingLipstick = true;
            doc.faceBuffingLipstick = 0.46f;
            doc.faceBuffingLipstickColorParams = -0.42f;
            doc.faceBuffingLipstickGlossParams = 0.35f;
            doc.faceBuffingLipstickBrightnessParams = 0f;

            doc.faceBuffingNeck = 0.43f;
            doc.faceBuffingForehead = 0.28f;
            return doc;
        }
    }

    /**
     * Holds seven face-shape presets keyed by the string constants. Each builder converts
     * percentages through FaceShapeRecord.percentToParam or percentToNegativeParam, and any field
     * a builder does not set keeps its constructor value.
     */
    public static class FaceShapeParams {
        public static final String CLOSE = "close";
        public static final String AUTO_RESHAPE = "auto_reshape";
        public static final String GRACE = "grace";
        public static final String WANGHONG = "wanghong";
        public static final String DELICATE = "delicate";
        public static final String CUTE = "cute";
        public static final String BABY = "baby";

        /**
         * Shared in the same way as BeautyParams.records: getRecord returns the stored object, so
         * scene code that writes to it changes the preset itself.
         */
        public static HashMap<String, QueenParam.FaceShapeRecord> records = new HashMap<>(6);

        static {
            initParams();
        }

        /**
         * Returns null for a key that initParams did not store.
         */
        public static QueenParam.FaceShapeRecord getRecord(String key) {
            return records.get(key);
        }

        public static void reset() {
            records.clear();
            initParams();
        }

        public static void initParams() {
            // The order only matters if two keys were ever equal; each key here is distinct, so
            // every builder's record remains in the map.
            records.put(CLOSE, createCloseRecord());
            records.put(AUTO_RESHAPE, createAutoReshapeRecord());
            records.put(GRACE, createGraceRecord());
            records.put(DELICATE, createDelicateRecord());
            records.put(WANGHONG, createWanghongRecord());
            records.put(CUTE, createCuteRecord());
            records.put(BABY, createBabyRecord());
        }
        /** 关闭美型*/
        private static QueenParam.FaceShapeRecord createCloseRecord() {
            QueenParam.FaceShapeRecord record = new QueenParam.FaceShapeRecord();
            // Only the master switch is set, so the shape values keep their constructor defaults.
            record.enableFaceShape = false;
            return record;
        }
        /** 自动美型*/
        private static QueenParam.FaceShapeRecord createAutoReshapeRecord() {
            QueenParam.FaceShapeRecord record = new QueenParam.FaceShapeRecord();
            record.enableFaceShape = true;
            // Turns on both face-shape switches but sets no shape value, so every parameter stays
            // at the FaceShapeRecord default.
            record.enableFaceShapeExtra = true;
            // 不设置任何脸型参数
            return record;
        }

        private static QueenParam.FaceShapeRecord createGraceRecord() {
            QueenParam.FaceShapeRecord record = new QueenParam.FaceShapeRecord();
            record.enableFaceShape = true;
            // Mixes positive conversions with percentToNegativeParam for longFace, lowerJaw and
            // mouthWidth. nosewing, thinJaw and higherJaw are not set here and keep their
            // defaults.
            record.cutFaceParam = QueenParam.FaceShapeRecord.percentToParam(33);
            record.thinFaceParam = QueenParam.FaceShapeRecord.percentToParam(58);
            record.longFaceParam = QueenParam.FaceShapeRecord.percentToNegativeParam(17);
            record.lowerJawParam = QueenParam.FaceShapeRecord.percentToNegativeParam(7);
            record.bigEyeParam = QueenParam.FaceShapeRecord.percentToParam(52);
            record.thinNoseParam = QueenParam.FaceShapeRecord.percentToParam(0);
            record.mouthWidthParam = QueenParam.FaceShapeRecord.percentToNegativeParam(18);
            record.thinMandibleParam = QueenParam.FaceShapeRecord.percentToParam(0);
            record.cutCheekParam = QueenParam.FaceShapeRecord.percentToParam(0);
            return record;
        }
        /** 精致美型*/
        private static QueenParam.FaceShapeRecord createDelicateRecord() {
            QueenParam.FaceShapeRecord record = new QueenParam.FaceShapeRecord();
            record.enableFaceShape = true;
            record.cutCheekParam = QueenParam.FaceShapeRecord.percentToParam(22);
            record.cutFaceParam = QueenParam.FaceShapeRecord.percentToParam(24);
            record.thinFaceParam = QueenParam.FaceShapeRecord.percentToParam(32);
            record.longFaceParam = QueenParam.FaceShapeRecord.percentToParam(12);
            record.lowerJawParam = QueenParam.FaceShapeRecord.percentToParam(17);
            record.thinMandibleParam = QueenParam.FaceShapeRecord.percentToParam(43);
            record.bigEyeParam = QueenParam.FaceShapeRecord.percentToParam(53);
            record.thinNoseParam = QueenParam.FaceShapeRecord.percentToNegativeParam(27);
            record.nosewingParam = QueenParam.FaceShapeRecord.percentToParam(64);
            return record;
        }

        /** 网红脸*/
        private static QueenParam.FaceShapeRecord createWanghongRecord() {
            QueenParam.FaceShapeRecord record = new QueenParam.FaceShapeRecord();
            record.enableFaceShape = true;
            record.cutCheekParam = QueenParam.FaceShapeRecord.percentToParam(32);
            record.cutFaceParam = QueenParam.FaceShapeRecord.percentToParam(42);
            record.thinFaceParam = QueenParam.FaceShapeRecord.percentToParam(75);
            record.longFaceParam = QueenParam.FaceShapeRecord.percentToParam(24);
            record.lowerJawParam = QueenParam.FaceShapeRecord.percentToParam(27);
            record.thinMandibleParam = QueenParam.FaceShapeRecord.percentToParam(63);
            record.bigEyeParam = QueenParam.FaceShapeRecord.percentToParam(65);
            // Only this preset and the CUTE one set thinJawParam.
            record.thinJawParam = QueenParam.FaceShapeRecord.percentToParam(42);
            record.thinNoseParam = QueenParam.FaceShapeRecord.percentToParam(22);
            record.nosewingParam = QueenParam.FaceShapeRecord.percentToParam(68);
            return record;
        }
        /** 萌系美型*/
        private static QueenParam.FaceShapeRecord createCuteRecord() {
            QueenParam.FaceShapeRecord record = new QueenParam.FaceShapeRecord();
            record.enableFaceShape = true;
            record.cutCheekParam = QueenParam.FaceShapeRecord.percentToParam(32);
            record.cutFaceParam = QueenParam.FaceShapeRecord.percentToParam(45);
            record.thinFaceParam = QueenParam.FaceShapeRecord.percentToParam(58);
            record.longFaceParam = QueenParam.FaceShapeRecord.percentToParam(16);
            record.lowerJawParam = QueenParam.FaceShapeRecord.percentToParam(17);
            record.thinMandibleParam = QueenParam.FaceShapeRecord.percentToParam(43);
            record.bigEyeParam = QueenParam.FaceShapeRecord.percentToParam(53);
            record.thinNoseParam = QueenParam.FaceShapeRecord.percentToNegativeParam(27);
            record.nosewingParam = QueenParam.FaceShapeRecord.percentToParam(64);
            record.thinJawParam = QueenParam.FaceShapeRecord.percentToParam(38);
            // Only this face-shape preset sets higherJawParam.
            record.higherJawParam = QueenParam.FaceShapeRecord.percentToParam(20);
            return record;
        }

        /** baby脸*/
        private static QueenParam.FaceShapeRecord createBabyRecord() {
            QueenParam.FaceShapeRecord record = new QueenParam.FaceShapeRecord();
            record.enableFaceShape = true;
            // Like GRACE, this sets mouthWidthParam through percentToNegativeParam and leaves
            // nosewing, thinJaw and higherJaw at their defaults.
            record.cutFaceParam = QueenParam.FaceShapeRecord.percentToParam(56);
            record.thinFaceParam = QueenParam.FaceShapeRecord.percentToParam(6);
            record.longFaceParam = QueenParam.FaceShapeRecord.percentToNegativeParam(27);
            record.lowerJawParam = QueenParam.FaceShapeRecord.percentToNegativeParam(-10);
            record.bigEyeParam = QueenParam.FaceShapeRecord.percentToParam(16);
            record.thinNoseParam = QueenParam.FaceShapeRecord.percentToParam(0);
            record.mouthWidthParam = QueenParam.FaceShapeRecord.percentToNegativeParam(-8);
            record.thinMandibleParam = QueenParam.FaceShapeRecord.percentToParam(0);
            record.cutCheekParam = QueenParam.FaceShapeRecord.percentToParam(0);
            return record;
        }
    }

    /**
     * Two body-shape presets, off and on, built and reset in the same way as the other record
     * maps; no scene builder below assigns one.
     */
    public static class BodyShapeParams {
        public static final String CLOSE = "close";
        public static final String OPENED = "opened";

        public static HashMap<String, QueenParam.BodyShapeRecord> records = new HashMap<>();

        static {
            initParams();
        }

        public static QueenParam.BodyShapeRecord getRecord(String key) {
            return records.get(key);
        }

        public static void reset() {
            records.clear();
            initParams();
        }

        public static void initParams() {
            records.put(CLOSE, createCloseRecord());
            records.put(OPENED, createOpenedRecord());
        }

        private static QueenParam.BodyShapeRecord createCloseRecord() {
            QueenParam.BodyShapeRecord doc = new QueenParam.BodyShapeRecord();
            doc.enableBodyShape = false;
            return doc;
        }

        private static QueenParam.BodyShapeRecord createOpenedRecord() {
            QueenParam.BodyShapeRecord doc = new QueenParam.BodyShapeRecord();
            // The "opened" preset turns body shaping on with fullBodyParam at 1.0 and the leg and
            // head values at 0.
            doc.enableBodyShape = true;
            doc.longLagParam = 0f;
            doc.fullBodyParam = 1.0f;
            doc.thinLagParam = 0f;
            doc.smallHeadParam = 0f;
            return doc;
        }
    }

    /**
     * The scene ids are private, so code outside this factory reaches a scene through
     * getDefaultParam, getEmptyParam, or by passing a raw int to getScene.
     */
    public static class Scenes {
        private static final int SCENE_NONE = -1;
        private static final int SCENE_DEFAULT = 1;
        private static final int SCENE_CUTE = 2;
        private static final int SCENE_WANGHONG = 3;
        private static final int SCENE_GRACE = 4;

        /**
         * Cache of built scenes by id, filled lazily by getScene and emptied only by releaseAll.
         */
        public static HashMap<Integer, QueenParam> scenes = new HashMap<>(4);

        /**
         * Builds a scene the first time its id is asked for, then returns the cached object. An
         * unknown id such as 7 falls through createScene to an empty scene, which is cached under
         * 7, so later calls for 7 return that same object.
         */
        public static QueenParam getScene(int which) {
            QueenParam param = scenes.get(which);
            if (param == null) {
                param = createScene(which);
                scenes.put(which, param);
            }
            return param;
        }

        /**
         * Releases every cached scene, then clears the cache, then rebuilds the three record maps.
         * Because the maps are rebuilt after the release, scenes built later get new record
         * objects instead of the ones held by the released scenes.
         */
        public static void releaseAll() {
            Collection<QueenParam> values = scenes.values();
            for (QueenParam item : values) {
                item.release();
            }
            scenes.clear();

            BeautyParams.reset();
            FaceShapeParams.reset();
            BodyShapeParams.reset();
        }

        private static QueenParam createScene(int which) {
            switch (which) {
                case SCENE_DEFAULT:
                    return createDefaultScene();
                case SCENE_NONE:
                    return createEmptyScene();
                case SCENE_CUTE:
                    return createCuteScene();
                case SCENE_WANGHONG:
                    return createWanghongScene();
                case SCENE_GRACE:
                    return createGraceScene();
            }
            // Any id not matched above gets an empty scene instead of null.
            return createEmptyScene();
        }

        private static QueenParam createEmptyScene() {
            QueenParam doc = new QueenParam();
            // Looks up the empty beauty record through NONE_ID, which matches its -1 key.
            doc.basicBeauty = BeautyParams.getRecord(NONE_ID);
            doc.faceShape = FaceShapeParams.getRecord(FaceShapeParams.CLOSE);
            return doc;
        }

        private static QueenParam createDefaultScene() {
            QueenParam doc = new QueenParam();
            // Chooses by device level. For example, level 25 gets BEAUTY_6 with the CUTE shape and
            // level 15 gets BEAUTY_2 with CLOSE. Setting enableFaceShape writes into the shared
            // record from FaceShapeParams.records, so the CUTE or CLOSE preset itself changes for
            // every scene that holds it.
            if (QueenDevicesUtils.getDeviceLevel() >= 20) {
                doc.basicBeauty = BeautyParams.getRecord(BeautyParams.BEAUTY_6);
                doc.faceShape = FaceShapeParams.getRecord(FaceShapeParams.CUTE);
                doc.faceShape.enableFaceShape = true;
            } else {
                doc.basicBeauty = BeautyParams.getRecord(BeautyParams.BEAUTY_2);
                doc.faceShape = FaceShapeParams.getRecord(FaceShapeParams.CLOSE);
                doc.faceShape.enableFaceShape = false;
            }
            // Makeup and sticker are turned off explicitly; the filter settings are not assigned
            // here.
            doc.faceMakeup.enableFaceMakeup = false;
            doc.sticker.stickerEnable = false;
            return doc;
        }

        /**
         * Uses the same beauty and face-shape presets as the default scene on devices at level 20
         * or above, then adds a filter at strength 0.34, makeup and a sticker.
         */
        private static QueenParam createCuteScene() {
            QueenParam doc = new QueenParam();
            doc.basicBeauty = BeautyParams.getRecord(BeautyParams.BEAUTY_6);
            doc.faceShape = FaceShapeParams.getRecord(FaceShapeParams.CUTE);
            doc.lut.lutEnable = true;
            doc.lut.lutPath = ResoureUtils.getLutResPath(LUT_23);
            doc.lut.lutParam = 0.34f;

            doc.faceMakeup.enableFaceMakeup = true;
            // 0 为 none
            doc.faceMakeup.makeupResourcePath[0] = null;
            doc.faceMakeup.makeupResourcePath[1] = ResoureUtils.getMakeupResPath("highlight/highlight.2.13.png");
            doc.faceMakeup.makeupResourcePath[3] = ResoureUtils.getMakeupResPath("mouth_yaochun/shiliuhong.3.3.png");
            doc.faceMakeup.makeupResourcePath[5] = ResoureUtils.getMakeupResPath("eyebrow/biaozhunmei.2.3.png");
            doc.faceMakeup.makeupResourcePath[6] = ResoureUtils.getMakeupResPath("blush_color7/shaonv.2.3.png");
            doc.faceMakeup.makeupResourcePath[7] = ResoureUtils.getMakeupResPath("eyeshadow/fangtangfen.3.3.png");
            doc.faceMakeup.makeupResourcePath[8] = ResoureUtils.getMakeupResPath("eyeliner_292929/xiaoyemao.2.3.png");
            doc.faceMakeup.makeupResourcePath[9] = ResoureUtils.getMakeupResPath("eyelash/ziran.2.3.png");

            doc.sticker.stickerEnable = true;
            // The sticker is chosen by a numeric index that ResoureUtils.getStickerResPath turns
            // into a path.
            doc.sticker.stickerPath = ResoureUtils.getStickerResPath(22);
            return doc;
        }

        /**
         * Pairs the BEAUTY_4 beauty preset with the WANGHONG face shape and LUT_5 at strength
         * 0.65, then fills the same makeup slots as the cute scene with different assets.
         */
        private static QueenParam createWanghongScene() {
            QueenParam doc = new QueenParam();
            doc.basicBeauty = BeautyParams.getRecord(BeautyParams.BEAUTY_4);
            doc.faceShape = FaceShapeParams.getRecord(FaceShapeParams.WANGHONG);
            doc.lut.lutEnable = true;
            doc.lut.lutPath = ResoureUtils.getLutResPath(LUT_5);
            doc.lut.lutParam = 0.65f;

            doc.faceMakeup.enableFaceMakeup = true;
            // 0 为 none
            doc.faceMakeup.makeupResourcePath[0] = null;
            doc.faceMakeup.makeupResourcePath[1] = ResoureUtils.getMakeupResPath("highlight/highlight.2.13.png");
            doc.faceMakeup.makeupResourcePath[3] = ResoureUtils.getMakeupResPath("mouth_wumian/chidousha.3.3.png");
            doc.faceMakeup.makeupResourcePath[5] = ResoureUtils.getMakeupResPath("eyebrow/liuyemei.2.3.png");
            doc.faceMakeup.makeupResourcePath[6] = ResoureUtils.getMakeupResPath("blush_color4/chayi.2.3.png");
            doc.faceMakeup.makeupResourcePath[7] = ResoureUtils.getMakeupResPath("eyeshadow/fangtangfen.3.3.png");
            doc.faceMakeup.makeupResourcePath[8] = ResoureUtils.getMakeupResPath("eyeliner_292929/juanqiao.2.3.png");
            doc.faceMakeup.makeupResourcePath[9] = ResoureUtils.getMakeupResPath("eyelash/lingdong.2.3.png");

            doc.sticker.stickerEnable = true;
            doc.sticker.stickerPath = ResoureUtils.getStickerResPath(12);
            return doc;
        }

        /**
         * Pairs the BEAUTY_3 beauty preset with the GRACE face shape and LUT_27 at strength 0.25.
         * Because BEAUTY_3 gates its face buffing at level 10, low-level devices get only its skin
         * values.
         */
        private static QueenParam createGraceScene() {
            QueenParam doc = new QueenParam();
            doc.basicBeauty = BeautyParams.getRecord(BeautyParams.BEAUTY_3);
            doc.faceShape = FaceShapeParams.getRecord(FaceShapeParams.GRACE);
            doc.lut.lutEnable = true;
            doc.lut.lutPath = ResoureUtils.getLutResPath(LUT_27);
            doc.lut.lutParam = 0.25f;

            doc.faceMakeup.enableFaceMakeup = true;
            // 0 为 none
            doc.faceMakeup.makeupResourcePath[0] = null;
            doc.faceMakeup.makeupResourcePath[1] = ResoureUtils.getMakeupResPath("highlight/highlight.2.13.png");
            doc.faceMakeup.makeupResourcePath[3] = ResoureUtils.getMakeupResPath("mouth_wumian/jiangguose.3.3.png");
            doc.faceMakeup.makeupResourcePath[5] = ResoureUtils.getMakeupResPath("eyebrow/juanyanmei.2.3.png");
            doc.faceMakeup.makeupResourcePath[6] = ResoureUtils.getMakeupResPath("blush_color7/chunqing.2.3.png");
            doc.faceMakeup.makeupResourcePath[7] = ResoureUtils.getMakeupResPath("eyeshadow/yuanqicheng.3.3.png");
            doc.faceMakeup.makeupResourcePath[8] = ResoureUtils.getMakeupResPath("eyeliner_292929/wenrou.2.3.png");
            doc.faceMakeup.makeupResourcePath[9] = ResoureUtils.getMakeupResPath("eyelash/jichu.2.3.png");

            doc.sticker.stickerEnable = true;
            doc.sticker.stickerPath = ResoureUtils.getStickerResPath(62);
            return doc;
        }
    }
}
