/*
 * Draws a sticker over the frame with OpenGL ES 2 in two passes. Face-part layers are skinned once
 * per detected face using per-face bone matrices, and overlay layers are then placed by per-layer
 * matrices. doCreate must run first, because setSticker writes into the image pipeline binding it
 * creates. The layer size comes next, then setSticker, which loads geometry, textures and overlay
 * uniforms. Each frame, doUpdateFace writes bone data and action state, then setCurrentTime, then
 * doDraw. A face-part layer with an action stays idle until the detector reports that action, then
 * plays once for its duration, as tracked by PartState.
 */
package com.taobao.taopai.stage;

import android.content.res.AssetManager;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.taobao.taopai.business.beautysticker.json.StickerRes1;
import com.taobao.taopai.opengl.ArrayBuffer;
import com.taobao.taopai.opengl.BufferFactory;
import com.taobao.taopai.opengl.DrawPass;
import com.taobao.taopai.opengl.Pipeline;
import com.taobao.taopai.opengl.PipelineBinding;
import com.taobao.taopai.opengl.PipelineBuilder;
import com.taobao.taopai.opengl.ResourceResolver;
import com.taobao.taopai.opengl.Sampler;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.stage.content.FaceActionDetector;
import com.taobao.taopai.stage.content.FaceActionDetector0;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.taopai.stage.content.SkeletonInterop;
import com.taobao.taopai.stage.content.Sticker1Interop;
import com.taobao.taopai.stage.content.StickerLayer1;
import com.taobao.taopai.stage.util.FaceDataUtil;
import com.taobao.tixel.api.media.android.BitmapLoader;
import com.taobao.tixel.logging.Log;

import java.io.Closeable;
import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Draws the face-part (skeletal) and overlay layers of a sticker.
 */
public class StickerDisplayLayer  implements Closeable {

    private static final String TAG = "Sticker";

    /**
     * Byte offsets of the two mat4s in a common block; one mat4 is 16 floats of 4 bytes, so the
     * second starts at 64.
     */
    private static final int U_MVP_OFFSET = 0;
    private static final int U_IMAGE_MATRIX_OFFSET = 64;

    private static final int U_BONE_OFFSET = 0;

    /**
     * 32 floats (128 bytes) hold the two mat4s; a bone block is 256 floats (1024 bytes), the 16
     * mat4s of uBoneList.
     */
    private static final int BLOCK_SIZE_COMMON = 32 * Float.BYTES;
    private static final int BLOCK_SIZE_BONE = 256 * Float.BYTES;

    private static final int BLOCK_BINDING_COMMON = 0;
    private static final int BLOCK_BINDING_BONE = 1;

    private Pipeline pipeline;
    private Pipeline imagePipeline;

    private PipelineBinding pipelineBinding;
    private PipelineBinding imagePipelineBinding;

    private BufferFactory factory;
    private final AssetManager assets;

    /**
     * One entry per face-part layer, in the same order as the interop's layers, so doDraw can
     * index both with the same i.
     */
    private final ArrayList<PartState> partState = new ArrayList<>();

    private Sticker1Interop interop;

    private ByteBuffer imageUniformBuffer;
    private ByteBuffer boneUniformBuffer;

    private ArrayBuffer arrayBuffer;
    private Texture[] textureList;

    private int width;
    private int height;

    private long currentTime;
    private int faceCount;

    private final float[] lookAt = new float[16];
    private final float[] proj = new float[16];
    private final float[] mvp = new float[16];

    /**
     * Direct buffers that pass a 4x4 float matrix to SkeletonInterop; their byte order is set to
     * native before each write.
     */
    private final ByteBuffer rotation = ByteBuffer.allocateDirect(16 * Float.BYTES);
    private final ByteBuffer display = ByteBuffer.allocateDirect(16 * Float.BYTES);
    private final float[] displayData = new float[16];
    private final float[] scratchpad0 = new float[16];

    public StickerDisplayLayer(AssetManager assets, BitmapLoader bitmapLoader) {
        this.assets = assets;
        this.factory = new BufferFactory(null, bitmapLoader);
    }

    private void configureCameraAndProjection() {
        if (0 == width || 0 == height) {
            return;
        }

        // Example for 720x1280: d is 2160, the eye sits at (360, 640, 2160), near is 1080 and far
        // is 3240, and the near plane spans ±180 by ±320. At z=0, twice the near distance, this
        // becomes ±360 by ±640, so pixel coordinates 0..width and 0..height fill the view. A zero
        // size returns early and keeps the previous matrices.
        float d = 3 * Math.min(width, height);

        Matrix.setLookAtM(lookAt, 0, width / 2, height / 2, d, width / 2, height / 2, 0, 0, 1, 0);
        Matrix.frustumM(proj, 0, -width / 4, width / 4, -height / 4, height / 4, d / 2, d * 3 / 2);

        Matrix.multiplyMM(mvp, 0, proj, 0, lookAt, 0);
    }

    private void doSetStickerData(ByteBuffer geometryData, File[] imageList) throws Exception {
        // Old textures are always closed, so passing null images only releases them.
        if (null != textureList) {
            for (Texture texture : textureList) {
                texture.close();
            }
            textureList = null;
        }

        if (null != geometryData) {
            // Null geometry keeps the current array buffer. Otherwise an existing buffer is
            // refilled in place rather than replaced.
            if (null != this.arrayBuffer) {
                this.arrayBuffer.doUpdate(geometryData, geometryData.remaining(), GLES20.GL_DYNAMIC_DRAW);
            } else {
                this.arrayBuffer = factory.doCreateArrayBuffer(geometryData);
            }
        }

        if (null != imageList) {
            textureList = new Texture[imageList.length];
            for (int i = 0; i < imageList.length; ++i) {
                final String filePath = imageList[i].getAbsolutePath();
                textureList[i] = factory.doCreateTexture(filePath);
                if (null == textureList[i]) {
                    // A failed load is replaced by an empty Texture, so textureList stays
                    // index-aligned with the image list that animators refer to.
                    textureList[i] = new Texture();
                    Log.fw(TAG, "failed to load sticker texture: %s", filePath);
                }
            }
        }
    }

    private void doUpdateOverlayUniformBuffer() {
        final int overlayLayerCount = interop.getOverlayLayerCount();

        // One 128-byte common block per overlay layer. doDraw selects layer i's block by offset i
        // * 128.
        ByteBuffer uniformBuffer = ByteBuffer.allocateDirect(overlayLayerCount * BLOCK_SIZE_COMMON);
        uniformBuffer.order(ByteOrder.nativeOrder());

        // FIXME: binding number
        imagePipelineBinding.setUniformBuffer(0, uniformBuffer);

        Matrix.setIdentityM(scratchpad0, 0);
        for (int i = 0; i < overlayLayerCount; ++i) {
            // The image matrix of each block is identity. For layer 2 it is written at 64 + 256 =
            // 320, and its layout matrix at 256.
            imagePipelineBinding.putUniformData(BLOCK_BINDING_COMMON, U_IMAGE_MATRIX_OFFSET + i * BLOCK_SIZE_COMMON, scratchpad0);
        }

        for (int i = 0; i < overlayLayerCount; ++i) {
            // The layout uses width and height at the time of the call; setLayerSize does not
            // recompute it later.
            interop.getOverlayLayout(i, width, height, scratchpad0);
            imagePipelineBinding.putUniformData(BLOCK_BINDING_COMMON, U_MVP_OFFSET + i * BLOCK_SIZE_COMMON, scratchpad0);
        }
    }

    @Override
    public void close() {
        try {
            // Releases the textures; the geometry buffer is closed below because a null geometry
            // argument leaves it open.
            doSetStickerData(null, null);
        } catch (Exception ex) {
            // ignored
        }
        if (null != arrayBuffer) {
            arrayBuffer.close();
            arrayBuffer = null;
        }
    }

    public void doCreate() {
        final ResourceResolver rr = new ResourceResolver(assets);

        // Skinned vertices are 24 bytes: position (2 floats at 0), texture coordinates (2 at 8),
        // bone index (1 at 16) and bone weight (1 at 20).
        pipeline = new PipelineBuilder()
            .addVertexShader("SkeletalTexture2D.vsh")
            .addFragmentShader("Texture2D.fsh")
            .addSampler(0, GLES20.GL_TEXTURE_2D, "sImage")
            .addAttrib("aPosition", 0, 2, GLES20.GL_FLOAT, 24, 0)
            .addAttrib("aTexCoords", 1, 2, GLES20.GL_FLOAT, 24, 8)
            .addAttrib("aBoneIndexList", 2, 1, GLES20.GL_FLOAT, 24, 16)
            .addAttrib("aBoneWeightList", 3, 1, GLES20.GL_FLOAT, 24, 20)
            .addUniform(BLOCK_BINDING_COMMON, "uMVP", GLES20.GL_FLOAT_MAT4, 1, 0)
            .addUniform(BLOCK_BINDING_COMMON, "uMatrixImage", GLES20.GL_FLOAT_MAT4, 1, 64)
            .addUniform(BLOCK_BINDING_BONE, "uBoneList", GLES20.GL_FLOAT_MAT4, 16, 0)
            .doCreate(rr);
        pipelineBinding = new PipelineBinding(pipeline);
        pipelineBinding.setSampler(0, Sampler.LINEAR_CLAMP_TO_EDGE);

        // Overlay vertices are 16 bytes, holding position and texture coordinates only.
        imagePipeline = new PipelineBuilder()
            .addVertexShader("Texture2D.vsh")
            .addFragmentShader("Texture2D.fsh")
            .addSampler(0, GLES20.GL_TEXTURE_2D, "sImage")
            .addAttrib("aPosition", 0, 2, GLES20.GL_FLOAT, 16, 0)
            .addAttrib("aTexCoords", 1, 2, GLES20.GL_FLOAT, 16, 8)
            .addUniform(BLOCK_BINDING_COMMON, "uMVP", GLES20.GL_FLOAT_MAT4, 1, U_MVP_OFFSET)
            .addUniform(BLOCK_BINDING_COMMON, "uMatrixImage", GLES20.GL_FLOAT_MAT4, 1, U_IMAGE_MATRIX_OFFSET)
            .doCreate(rr);
        imagePipelineBinding = new PipelineBinding(imagePipeline);
        imagePipelineBinding.setSampler(0, Sampler.LINEAR_CLAMP_TO_EDGE);
    }

    public void doDraw() {
        if (null == interop) {
            return;
        }

        // Without a sticker, nothing is drawn and no GL state is changed.
        GLES20.glViewport(0, 0, width, height);

        GLES20.glEnable(GLES20.GL_BLEND);
        // This blend treats fragment color as premultiplied by alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // 1. 绘制变脸(Skeleton Animation)
        int size = interop.getFacePartLayerCount();
        for (int i = 0; i < size; i++) {
            final StickerLayer1 layer = interop.getFacePartLayer(i);
            PartState state = partState.get(i);
            // hasAction 或者 currentTime >= DURATION，则false。否则true。

            state.setParentTime(currentTime);
            // Layers waiting for their action, or whose single play has ended, are skipped.
            if (!state.isActive()) {
                continue;
            }

            layer.animator.setCurrentPlayTime(state.getCurrentTime());

            // The animator yields the first vertex of a 4-vertex strip quad and the texture for
            // the current time.
            final int vertexIndex = (Integer)layer.animator.getAnimatedValue("vertexIndex");
            final int textureIndex = (Integer)layer.animator.getAnimatedValue("textureIndex");

            for (int k = 0; k < faceCount; k++) {
                // The same quad is drawn once per face, each time offset to that face's 1024-byte
                // bone block.
                pipelineBinding.setUniformBufferOffset(BLOCK_BINDING_BONE, k * BLOCK_SIZE_BONE);
                pipelineBinding.setTexture(0, textureList[textureIndex]);
                DrawPass.doBindPipeline(pipeline, pipelineBinding, arrayBuffer);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, vertexIndex, 4);
            }
        }

        // 2. 绘制背景(Plane Animation)
        size = interop.getOverlayLayerCount();
        for (int i = 0; i < size; i++) {
            final StickerLayer1 layer = interop.getOverlayLayer(i);
            layer.animator.setCurrentPlayTime(currentTime);

            final int vertexIndex = (Integer)layer.animator.getAnimatedValue("vertexIndex");
            final int textureIndex = (Integer)layer.animator.getAnimatedValue("textureIndex");

            // Selects this overlay layer's block written by doUpdateOverlayUniformBuffer.
            imagePipelineBinding.setUniformBufferOffset(BLOCK_BINDING_COMMON, i * BLOCK_SIZE_COMMON);
            imagePipelineBinding.setTexture(0, textureList[textureIndex]);
            DrawPass.doBindPipeline(imagePipeline, imagePipelineBinding, arrayBuffer);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, vertexIndex, 4);
        }

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void doUpdateFace(ResourceView resources, FaceActionDetector0 detector) {
        // Zero faces returns early, leaving action state and buffers untouched. doDraw then skips
        // face-part drawing because its per-face loop is empty.
        faceCount = resources.getCount();

        if (faceCount <= 0) {
            return;
        }

        // 本质是借用FaceActionDetector的判断来处理。这里也可以自行判断
        final int bit = detector.getFaceActionState(0);
        for (PartState s : partState) {
            s.setState(bit);
        }

        // The buffer grows only when it is too small. For 2 faces: 128 + 2 * 1024 = 2176 bytes.
        // The identity image matrix is written only when the buffer is reallocated; mvp is
        // written on every update.
        final int cap = BLOCK_SIZE_COMMON + BLOCK_SIZE_BONE * faceCount;
        if (null == boneUniformBuffer || boneUniformBuffer.capacity() < cap) {
            // 此处开辟一块空间，第1块空间作为Common，之后依次递进
            final ByteBuffer bb = ByteBuffer.allocateDirect(cap);
            // Block 0 at offset 0 holds mvp and the image matrix, and the bone blocks follow it.
            // The position is moved past that block before the buffer is bound to the bone
            // binding.
            bb.order(ByteOrder.nativeOrder());

            pipelineBinding.setUniformBuffer(0, bb);

            Matrix.setIdentityM(scratchpad0, 0);
            pipelineBinding.putUniformData(0, 64, scratchpad0); // mimg

            ((Buffer) bb).position(BLOCK_SIZE_COMMON);
            boneUniformBuffer = bb;

            // 将第2块空间，初始化给BLOCK_BINDING_BONE，用以绑定骨骼组
            pipelineBinding.setUniformBuffer(BLOCK_BINDING_BONE, boneUniformBuffer);
        }
        // mvp is refreshed on every call, so changes made by setLayerSize take effect at the next
        // face update.
        pipelineBinding.putUniformData(0, 0, mvp);

        // Uses the display matrix prepared by setFaceDisplayMatrix.
        SkeletonInterop.transformFace(resources, false, display);

        for (int k = 0; k < faceCount; k++) {
            final float y = FaceDataUtil.getYaw(resources, k);
            final float p = FaceDataUtil.getPitch(resources, k);
            final float r = FaceDataUtil.getRoll(resources, k);
            Log.fv(TAG, "head pose %d: z=%.2f y=%.2f x=%.2f", k, r, y, p);

            // The rotation comes from each face's pitch, yaw and roll. The single rotation buffer
            // is overwritten for each face before being passed to the rig call.
            GeometryUtil.setRotateEulerYXZ(scratchpad0, 0, p, y, r);
            rotation.order(ByteOrder.nativeOrder());
            rotation.asFloatBuffer().put(scratchpad0);
            SkeletonInterop.createFaceRig1(resources, boneUniformBuffer, BLOCK_SIZE_BONE, true, rotation);
        }
    }

    public boolean isActive() {
        return null != interop;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setFaceDisplayMatrix(int width, int height) {
        setLayerSize(width, height);

        // scale by 1.1 and flip vertically around the layer center
        Matrix.setIdentityM(displayData, 0);

        // The layer is moved to the origin, scaled, flipped and moved back. For 720x1280, point
        // (0, 0) becomes (-360, -640), then (-396, -704), then (-396, 704), then (-36, 1344).
        Matrix.translateM(displayData, 0, width / 2, height / 2, 0.0f);

        Matrix.scaleM(displayData, 0, 1.1f, 1.1f, 1.0f);
        Matrix.scaleM(displayData, 0, 1.0f, -1.0f, 1.0f);

        Matrix.translateM(displayData, 0, -width / 2, -height / 2, 0.0f);

        display.order(ByteOrder.nativeOrder());
        display.asFloatBuffer().put(displayData);
    }

    public void setLayerSize(int width, int height) {
        this.width = width;
        this.height = height;

        configureCameraAndProjection();
    }

    public void setSticker(StickerRes1 sticker) throws Exception {
        if (null == sticker) {
            // With no sticker, doDraw does nothing and isActive turns false; textures are released
            // but the geometry buffer is kept.
            interop = null;
            doSetStickerData(null, null);
        } else {
            interop = new Sticker1Interop(sticker, sticker.dir);
            interop.initialize();

            int size = interop.getFacePartLayerCount();

            // Part states are rebuilt for each new sticker, so earlier action progress is
            // discarded.
            partState.clear();
            partState.ensureCapacity(size);

            for (int i = 0; i < size; i++) {
                final StickerLayer1 layer = interop.getFacePartLayer(i);
                partState.add(new PartState(layer));
            }

            // Runs before the geometry upload and uses the current layer size.
            doUpdateOverlayUniformBuffer();
            doSetStickerData(interop.getGeometryData(), interop.getImageList());
        }
    }

    static class PartState
    {
        StickerLayer1 layer;
        private boolean active;

        /**
         * Play time relative to startTime; for layers without an action, startTime stays 0, so
         * this equals the parent time.
         */
        long currentTime = 0L;

        /**
         * 0 means not started
         */
        long startTime = 0L;


        public PartState(StickerLayer1 layer) {
            this.layer = layer;

            //有action的话，默认不激活，等待动作触发
            //否则直接激活
            this.active = !layer.hasAction();
        }

        private boolean isPendingStart() {
            return active && 0L == startTime;
        }

        private void requestPendingStart() {
            active = true;
            startTime = 0L;
        }

        long getCurrentTime() {
            return currentTime;
        }

        boolean isActive() {
            return active;
        }

        void setParentTime(long currentTime) {
            // The first frame after a trigger anchors playback. If the parent time is 0, startTime
            // stays 0 and is anchored again on the next frame.
            if (layer.hasAction() && isPendingStart()) {
                startTime = currentTime;
            }
            if (active) {
                // Example: a trigger anchored at 5000 gives 400 at time 5400. With a 1000 ms
                // duration, the part deactivates at 6000. Layers without an action never
                // deactivate.
                this.currentTime = currentTime - startTime;
                //有action的话，播放完一次时长后停止
                if (layer.hasAction() && this.currentTime >= layer.getDurationMillis() ) {
                    active = false;
                }
            }
        }

        void setState(int bit) {
            //有action且检测到对应动作时，开始播放
            if (layer.hasAction() && FaceActionDetector.hasBit(bit, layer.action) && !active) {
                // Only an inactive part is restarted, so repeating the action while it plays does
                // not rewind it.
                requestPendingStart();
            }
        }
    }
}
