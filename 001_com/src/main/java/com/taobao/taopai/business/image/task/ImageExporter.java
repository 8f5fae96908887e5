/*
 * Renders one still bitmap through an image compositor with optional filter, sticker, beauty,
 * face-shape and watermark effects, and hands the rendered bitmap to a callback. The constructor
 * stores the options and sets each feature flag only when its input is usable. It then runs
 * initCompositor at once, which creates the compositor, feeds it the bitmap, writes the enabled
 * effects into a fresh project and wires the capture callback. Callers then set a callback, call
 * start to capture at the output size, and finally call release, which recycles the bitmap and
 * closes the compositor. Builder gathers the options and supplies defaults.
 */
package com.taobao.taopai.business.image.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;

import com.ali.alihadeviceevaluator.AliHAHardware;
import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.stage.BitmapExtension;
import com.taobao.taopai.stage.BitmapOutputExtension2;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

public class ImageExporter {

    /**
     * Name of the track group that holds the watermark track; initCompositor reuses a group with
     * this name under the document root or creates one.
     */
    public static final String WATER_TRACK_GROUP_NAME = "water-exporter-group";

    /**
     * Receives the captured bitmap, or null when the input bitmap could not be set on the
     * compositor.
     */
    public interface Callback{
        void call(Bitmap b);
    }

    /**
     * Feature flags are set only by the constructor and only when the matching input passes its
     * checks; initCompositor applies an effect only when its flag is set.
     */
    private boolean beautyEnable = false;
    private boolean beautyShapeEnable = false;
    private boolean stickerEnable = false;
    private boolean filterEnable = false;
    private boolean watermarkEnable = false;

    /**
     * Used only to locate the bootstrap and session when both are null, in which case it is cast
     * to ObjectLocator.
     */
    private Context context;
    private SessionBootstrap bootstrap;
    private SessionClient session;

    /**
     * Sizes in pixels; a width and height both at zero mean the input size is taken from the
     * bitmap and the output size from the input size, as done in initBitmap.
     */
    int inputWidth;
    int inputHeight;
    int outputWidth;
    int outputHeight;

    private Compositor imageCompositor;

    private FilterRes1 filterRes1;
    private StickerTrack stickerTrack;
    private BeautyData beautyData;
    private ShapeData shapeData;
    private DrawingTrack waterMark;
    private Bitmap bitmap;

    /**
     * Orientation, crop rectangle and render timestamp are handed unchanged to the bitmap input
     * extension in initBitmap.
     */
    private int orientation;
    private Rect cropRect;
    /**
     * Passed unchanged to the compositor's setShardMask.
     */
    private int shardMask;
    private float renderTimestamp = 0.0f;
    /**
     * Set only after the compositor accepts the bitmap; start reports a null result when it stays
     * false.
     */
    private boolean inputSet = false;

    private Callback callback;
    /**
     * Output extension fetched at the end of initCompositor; start sets the desired size on it and
     * triggers the capture.
     */
    private BitmapOutputExtension2 bitmapOut;
    /**
     * When null or empty, the compositor is created without an auth code.
     */
    private String authCode;

    public ImageExporter(Context context, SessionBootstrap bootstrap, SessionClient session,
                         FilterRes1 filterRes1, StickerTrack stickerTrack,
                         BeautyData beautyData, ShapeData shapeData,
                         DrawingTrack waterMark, Bitmap bitmap, int orientation, Rect cropRect, int inputWidth, int inputHeight,
                         int outputWidth, int outputHeight, String authCode, int shardMask, float renderTimestamp) {
        this.context = context;
        this.bootstrap = bootstrap;
        this.session = session;
        this.authCode = authCode;
        this.shardMask = shardMask;
        // The filter is stored only when it names a resource directory; otherwise the field stays
        // null and no filter is applied.
        if (filterRes1 != null && filterRes1.dir != null){
            filterEnable = true;
            this.filterRes1 = filterRes1;
        }
        if (stickerTrack != null){
            stickerEnable = true;
            this.stickerTrack = stickerTrack;
        }
        // Beauty is applied only when enabled and at least one of skin beauty, skin type or teeth
        // whitening is positive; for example isEnabled with all three at 0 leaves beauty off.
        if (beautyData != null && beautyData.isEnabled && (beautyData.skinBeauty > 0 || beautyData.skinType > 0 || beautyData.whitenTeeth > 0)){
            beautyEnable = true;
            this.beautyData = beautyData;
        }
        if (shapeData != null && shapeData.isEnabled){
            beautyShapeEnable = true;
            this.shapeData = shapeData;
        }
        if (waterMark != null){
            watermarkEnable = true;
            this.waterMark = waterMark;
        }

        this.bitmap = bitmap;
        this.orientation = orientation;
        this.cropRect = cropRect;
        this.inputWidth = inputWidth;
        this.inputHeight = inputHeight;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.renderTimestamp = renderTimestamp;
        // All compositor setup runs here, so a compositor exists only if the bitmap was present
        // and not recycled at construction time.
        initCompositor();
    }

    /**
     * Collects export options; unset sizes stay 0 so they are derived from the bitmap, orientation
     * defaults to 1 and the shard mask to a fixed default value.
     */
    public static class Builder{
        FilterRes1 filterRes1;
        StickerTrack stickerTrack;
        DrawingTrack waterMark;
        BeautyData beautyData;
        ShapeData shapeData;

        Bitmap bitmap;
        Rect cropRect;

        int inputWidth;
        int inputHeight;
        int outputWidth;
        int outputHeight;
        int orientation = 1;
        int shardMask = 0xfffdffff;
        String authCode;

        float renderTimestamp = 0.0f;

        public Builder(){ }

        public Builder bindFilter(FilterRes1 filterRes1){
            this.filterRes1 = filterRes1;
            return this;
        }

        public Builder bindSticker(StickerTrack stickerTrack){
            this.stickerTrack = stickerTrack;
            return this;
        }

        public Builder bindBeauty(BeautyData beautyData){
            this.beautyData = beautyData;
            return this;
        }

        public Builder bindWaterMark(DrawingTrack waterMark){
            this.waterMark = waterMark;
            return this;
        }

        public Builder bindBitmap(Bitmap bitmap){
            this.bitmap = bitmap;
            return this;
        }

        /**
         * Sets the orientation passed along with the bitmap to the compositor's input extension.
         */
        public Builder bindOrientatio(int orientatio){
            this.orientation = orientatio;
            return this;
        }

        public Builder bindCropRect(Rect rect){
            this.cropRect = rect;
            return this;
        }

        public Builder bindInputSize(int w, int h){
            inputWidth = w;
            inputHeight = h;
            return this;
        }

        public Builder bindOutputSize(int w, int h){
            outputWidth = w;
            outputHeight = h;
            return this;
        }

        public Builder bindBeautyShape(ShapeData shapeData){
            this.shapeData = shapeData;
            return this;
        }

        public Builder bindAuthCode(String authCode){
            this.authCode = authCode;
            return this;
        }

        public Builder bindShardMask(int shardMask){
            this.shardMask = shardMask;
            return this;
        }

        public Builder bindRenderTimestamp(float time){
            this.renderTimestamp = time;
            return this;
        }

        /**
         * Builds with an explicit bootstrap and session and no context.
         */
        public ImageExporter build(SessionBootstrap bootstrap, SessionClient session){
            return new ImageExporter(null, bootstrap, session, filterRes1, stickerTrack,
                    beautyData, shapeData, waterMark, bitmap,
                    orientation, cropRect, inputWidth, inputHeight, outputWidth, outputHeight, authCode, shardMask, renderTimestamp);
        }

        /**
         * Builds with a context and null bootstrap and session, so initCompositor resolves both
         * through the context, which must implement ObjectLocator.
         */
        public ImageExporter build(Context c){
            return new ImageExporter(c,  null, null,  filterRes1, stickerTrack,
                    beautyData, shapeData, waterMark, bitmap,
                    orientation, cropRect, inputWidth, inputHeight, outputWidth, outputHeight, authCode, shardMask, renderTimestamp);
        }
    }

    /**
     * Returns true only when the remote switch reads "true", a memory threshold is configured, and
     * memoryInfo.memoryLevel is non-zero and at most that threshold. Any exception, such as a non-numeric
     * threshold, yields false.
     */
    private boolean checkIfUseHDSticker(){
        boolean isUse = false;
        try{
            //控制
            String high = OrangeUtil.getEnableHDStickerStr();
            String memtp = OrangeUtil.getHDStickerMemLevelStr();
            if(TextUtils.isEmpty(high) || !Boolean.parseBoolean(high) || TextUtils.isEmpty(memtp)){
                return isUse;
            }

            //获取手机内存
            AliHAHardware aliHAHardware = AliHAHardware.getInstance();
            AliHAHardware.MemoryInfo memoryInfo = aliHAHardware.getMemoryInfo();
            int threshold = Integer.parseInt(memtp);
            if(memoryInfo.memoryLevel <= threshold && memoryInfo.memoryLevel != 0){
                isUse = true;
            }
        }catch (Throwable e){

        }

        return isUse;

    }

    /**
     * Feeds the bitmap to the compositor and marks the input as set. Example: a 1080x1440 bitmap
     * with all sizes left at 0 gives input 1080x1440 and output 1080x1440; a size is replaced only
     * when both its width and height are zero. An IllegalArgumentException is printed and leaves
     * inputSet false.
     */
    private void initBitmap(){
        try{
            if(bitmap == null || bitmap.isRecycled()){
                return;
            }
            if(inputWidth == 0 && inputHeight == 0){
                inputWidth = bitmap.getWidth();
                inputHeight = bitmap.getHeight();
            }
            if(outputWidth == 0 && outputHeight == 0){
                outputWidth = inputWidth;
                outputHeight = inputHeight;
            }

            // The frame uses the input size, which differs from the bitmap's own size when
            // bindInputSize set other values.
            imageCompositor.setVideoFrame(inputWidth, inputHeight);
            BitmapExtension bitmapIn = imageCompositor.getExtension(BitmapExtension.class);
            bitmapIn.setBitmap(bitmap, orientation, cropRect, renderTimestamp);
            inputSet = true;
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }

    }

    /**
     * Creates and configures the compositor, then builds a project with the enabled effects. It
     * does nothing when the bitmap is null or recycled, leaving the compositor and output
     * extension null. Each effect written into the project is followed by notifyContentChanged
     * with its own flag value so the composition picks up that change.
     */
    public void initCompositor(){

        if(bitmap == null || bitmap.isRecycled()){
            return;
        }
        if (bootstrap == null && session == null){
            ObjectLocator objectLocator = ((ObjectLocator) context);
            bootstrap = (SessionBootstrap)objectLocator.locate(null, SessionBootstrap.class);
            session = (SessionClient) objectLocator.locate(null, SessionClient.class);
        }

        // An empty auth code is treated like null and selects the overload without it.
        if(authCode == null || "".equals(authCode)){
            // The compositor is sized from the bitmap itself, not from inputWidth and inputHeight.
            imageCompositor = bootstrap.createImageExporter(session, bitmap.getWidth(), bitmap.getHeight());
        } else {
            imageCompositor = bootstrap.createImageExporter(session, bitmap.getWidth(), bitmap.getHeight(), authCode);
        }
        // Shard mask and resume are applied before initBitmap attaches the input frame and bitmap.
        imageCompositor.setShardMask(shardMask);
        imageCompositor.onResume();

        initBitmap();
        // A new project receives the effect settings; the compositor learns of each one only
        // through the notifyContentChanged call that follows it.
        Project mPproject = bootstrap.createProject();
        if (filterEnable && filterRes1 != null) {
            ProjectCompat.setFilter(mPproject, filterRes1);
            imageCompositor.getComposition().notifyContentChanged(mPproject, 1);
        }

        // Stickers go into a group named sticker-group under the document root; an existing group
        // of that name is reused, otherwise one with float property 15 set to positive infinity is
        // created and appended.
        if (stickerEnable) {
            TrackGroup stageTrack = mPproject.getDocument().getDocumentElement();
            TrackGroup group = (TrackGroup) ProjectCompat.getChildTrackByName(stageTrack, "sticker-group");
            if (group == null) {
                group = mPproject.getDocument().createNode(TrackGroup.class);
                group.setName("sticker-group");
                group.setFloatProperty(15, Float.POSITIVE_INFINITY);
                stageTrack.appendChild(group);
            }
            group.appendChild(stickerTrack);
            imageCompositor.getComposition().notifyContentChanged(mPproject, 8);
        }
        if (beautyEnable && beautyData != null) {
            ProjectCompat.setBeautyData(mPproject, beautyData);
            ProjectCompat.setSkinBeautifierEnable(mPproject, true);
            imageCompositor.getComposition().notifyContentChanged(mPproject, 2);
        }

        if (beautyShapeEnable && shapeData != null){
            ProjectCompat.setFaceShaperEnable(mPproject, true);
            ProjectCompat.setShapeData(mPproject, shapeData);
            imageCompositor.getComposition().notifyContentChanged(mPproject, 4);
        }

        // Same group lookup as for stickers, under the watermark group name, with its own change
        // flag.
        if (watermarkEnable && waterMark != null){
            TrackGroup stageTrack = mPproject.getDocument().getDocumentElement();
            TrackGroup group = (TrackGroup)ProjectCompat.getChildTrackByName(stageTrack, WATER_TRACK_GROUP_NAME);
            if (group == null) {
                group = mPproject.getDocument().createNode(TrackGroup.class);
                group.setName(WATER_TRACK_GROUP_NAME);
                group.setFloatProperty(15, Float.POSITIVE_INFINITY);
                stageTrack.appendChild(group);
            }
            group.appendChild(waterMark);
            imageCompositor.getComposition().notifyContentChanged(mPproject, 1024);
        }

        // The capture callback reads the callback field when a result arrives, so setCallback only
        // has to run before start.
        bitmapOut = imageCompositor.getExtension(BitmapOutputExtension2.class);
        bitmapOut.setCaptureCallback(result -> {
            if (callback != null) {
                callback.call(result);
            }
        });
    }


    /**
     * Recycles the bitmap, so callers must not use it afterwards, then pauses and closes the
     * compositor if one was created.
     */
    public void release(){
        if(bitmap != null){
            bitmap.recycle();
            bitmap = null;
        }
        if(imageCompositor != null) {
            imageCompositor.onPause();
            imageCompositor.close();
        }
    }

    public void setCallback(Callback callback){
        this.callback = callback;
    }

    /**
     * Does nothing when the bitmap is missing or already recycled, for example after release;
     * otherwise the result arrives through the capture callback set in initCompositor.
     */
    public void start(){
        if(bitmap == null || bitmap.isRecycled()){
            return;
        }
        // The compositor refused the input, so the capture fails with a null result.
        if(!inputSet){
            if (callback != null) {
                callback.call(null);
            }
            return;
        }
        // The output size, possibly derived in initBitmap, is applied on every start just before
        // the capture.
        bitmapOut.setDesiredPicSize(outputWidth, outputHeight);
        bitmapOut.capture();
    }
}
