/*
 * Converts a parsed sticker resource into data for drawing. initialize walks each sub-resource and
 * turns face-part types 0–6 and overlay types 16–17 into StickerLayer1 objects. For every sprite
 * frame it packs one textured quad into a geometry buffer and one record into an animation buffer,
 * and it adds each sheet's image file to an ordered list. Each layer gets a looping ValueAnimator
 * whose keyframes step through texture and vertex indices over the layer's summed frame duration.
 * initialize must run before any getter, and it rewinds both buffers for reading; getOverlayLayout
 * then builds a screen matrix for one overlay layer.
 */
package com.taobao.taopai.stage.content;

import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.opengl.Matrix;

import com.taobao.taopai.business.beautysticker.json.FrameInfo1;
import com.taobao.taopai.business.beautysticker.json.RectObject;
import com.taobao.taopai.business.beautysticker.json.SizeObject;
import com.taobao.taopai.business.beautysticker.json.SpriteSheet1;
import com.taobao.taopai.business.beautysticker.json.StickerRes1;
import com.taobao.taopai.business.beautysticker.json.StickerSubRes1;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class Sticker1Interop {
    /**
     * Property names under which each layer's animator publishes the current texture index and
     * first vertex index.
     */
    public static final String PATH_VERTEX_INDEX = "vertexIndex";
    public static final String PATH_TEXTURE_INDEX = "textureIndex";

    private final File dir;
    private final StickerRes1 res;

    /**
     * Interleaved vertices for all layers, four per frame: 24-byte vertices (x, y, u, v, type, 1)
     * for face parts and 16-byte vertices (x, y, u, v) for overlays.
     */
    private ByteBuffer geometry;

    /**
     * Sheet image files in the order they were added; a texture index in the animation data is a
     * position in this list.
     */
    private ArrayList<File> imageList;

    /**
     * 16-byte per-frame records: start time in seconds, texture index, first vertex index and
     * vertex count.
     */
    private ByteBuffer animation;

    private ArrayList<StickerLayer1> facePartList;
    private ArrayList<StickerLayer1> overlayList;

    /**
     * Scratch matrices reused by every getOverlayLayout call.
     */
    private final float[] projection = new float[16];
    private final float[] model = new float[16];

    public StickerLayer1 getFacePartLayer(int layer) {
        return this.facePartList.get(layer);
    }

    public int getFacePartLayerCount() {
        return this.facePartList.size();
    }


    public StickerLayer1 getOverlayLayer(int layer) {
        return this.overlayList.get(layer);
    }

    public int getOverlayLayerCount() {
        return this.overlayList.size();
    }




    /**
     * Writes projection × translation into matrix so the overlay's centered quad lands at its
     * offset from the top-left corner. Example: scale 0.25, a 100x50 layer, a 720x1280 target and
     * zero offsets give width 0.5, height 0.25, ratio ≈1.778 and center (-0.75, ≈1.653), so the
     * quad's top-left corner sits at (-1, ratio).
     */
    public void getOverlayLayout(int layer, int maxWidth, int maxHeight, float[] matrix) {
        final StickerLayer1 item = this.overlayList.get(layer);

        final int mode = AspectModeHelper.resolveMode(maxWidth, maxHeight);

        // only the four offset slots of the layer are valid modes
        if (
            mode != 0 &&
            mode != 1 &&
            mode != 2 &&
            mode != 3
        ) {
            return;
        }

        final float dx = item.getOffsetX(mode);
        final float dy = item.getOffsetY(mode);

        // Matches the overlay quad from packFrame, which spans ±scale in x and ±scale·h/w in y
        // around the origin.
        final float width = 2f * item.scale;
        final float height = (float) item.height / item.width * width;

        // The ortho box spans x from -1 to 1 and y from -ratio to ratio, so one unit has the same
        // length on both axes.
        final float ratio = (float) maxHeight / maxWidth;

        Matrix.setIdentityM(model, 0);
        // Offsets are measured in the layer's own widths and heights, and a positive dy moves the
        // layer down.
        Matrix.translateM(model, 0, -1f + width / 2f + dx * width, ratio - height / 2f - dy * height, 0f);

        Matrix.orthoM(projection, 0, -1f, 1f, -ratio, ratio, 1f, -1f);
        Matrix.multiplyMM(matrix, 0, projection, 0, model, 0);
    }

    public File[] getImageList() {
        return this.imageList.toArray(new File[0]);
    }

    public Sticker1Interop(final StickerRes1 res, final File dir) {
        this.res = res;
        this.dir = dir;
    }

    /**
     * Each buffer is fixed at 1 MiB. Each call replaces all buffers and lists with new ones.
     */
    public void initialize() {
        this.geometry = ByteBuffer.allocate(1024 * 1024);
        this.geometry.order(ByteOrder.nativeOrder());

        this.animation = ByteBuffer.allocateDirect(1024 * 1024);
        this.animation.order(ByteOrder.nativeOrder());

        this.imageList = new ArrayList<File>();
        this.facePartList = new ArrayList<StickerLayer1>();
        this.overlayList = new ArrayList<StickerLayer1>();

        for (final StickerSubRes1 sub : this.res.res) {
            this.transform(sub);
        }

        // Rewinding sets position 0, so readers start at the first vertex and the first record.
        this.geometry.rewind();
        this.animation.rewind();
    }

    private void transform(final StickerSubRes1 sub) {
        // Any other type adds no layer, image or data.
        switch (sub.typeI) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                this.transformFacePart(sub, sub.typeI);
                break;
            case 16:
                this.transformOverlay(sub);
                break;
            case 17:
                this.transformOverlay(sub);
                break;
            default:
                break;
        }
    }

    private void transformFacePart(final StickerSubRes1 sub, final int type) {
        final StickerLayer1 layer = addLayer(sub, type, false);
        this.facePartList.add(layer);
    }


    private void transformOverlay(final StickerSubRes1 sub) {
        final StickerLayer1 layer = addLayer(sub, -1, true);
        this.overlayList.add(layer);
    }

    /**
     * Builds one layer and appends its data; animationOffset marks where this layer's records
     * begin in the animation buffer. The width and height come from the first frame of the first
     * sheet, so a sub-resource needs at least one sheet with one frame.
     */
    private StickerLayer1 addLayer(final StickerSubRes1 sub, final int type, final boolean withoutType) {
        final StickerLayer1 layer = new StickerLayer1();

        layer.animationOffset = this.animation.position();
        layer.aspectModeMask = sub.aspectModeMask;
        layer.scale = sub.scale;
        layer.action = sub.actionI;

        setLayerOffset(layer, 0, sub.offset);
        setLayerOffset(layer, 1, sub.mode1v1Offset);
        setLayerOffset(layer, 2, sub.mode3v4Offset);
        setLayerOffset(layer, 3, sub.mode16v9Offset);

        layer.width = sub.spriteSheetList[0].frames[0].frame.w;
        layer.height = sub.spriteSheetList[0].frames[0].frame.h;

        final int stride = withoutType ? OVERLAY_VERTEX_SIZE : FACE_VERTEX_SIZE;

        // first, compute layer duration
        float duration = 0f;

        for (final SpriteSheet1 sheet1 : sub.spriteSheetList) {
            for (final FrameInfo1 frame : sheet1.frames) {
                duration += frame.duration;
            }
        }

        layer.duration = duration;

        float time1 = 0f;

        final ArrayList<Keyframe> keyframeList1 = new ArrayList<Keyframe>();
        final ArrayList<Keyframe> keyframeList2 = new ArrayList<Keyframe>();

        // second, add to animation
        for (int sheetI = 0; sheetI < sub.spriteSheetList.length; sheetI++) {
            final SpriteSheet1 sheet1 = sub.spriteSheetList[sheetI];

            final SizeObject size = sheet1.meta.size;

            final int tw = size.w;
            final int th = size.h;

            final float offsetX;
            final float offsetY;

            // Only face parts bake sub.offset into their vertices; overlays keep a centered quad
            // and get their offsets through getOverlayLayout.
            if (null != sub.offset && !withoutType) {
                offsetX = sub.offset[0];
                offsetY = sub.offset[1];
            } else {
                offsetX = 0;
                offsetY = 0;
            }

            final float scale = sub.scale;

            // align the geometry position to a whole vertex
            final int position = this.geometry.position();
            // Rounds up to a whole multiple of stride because the previous layer may have used the
            // other vertex size. For example, position 100 with stride 24 gives 120, so vertexI
            // below is exactly 5.
            final int skip = (position + stride - 1) / stride * stride;
            this.geometry.position(skip);

            final int textureI = this.imageList.size();

            final String src = sub.dataList[sheetI];

            this.imageList.add(new File(this.dir, src));

            for (final FrameInfo1 frame : sheet1.frames) {
                final float factor;

                // If the total duration is zero, every keyframe sits at fraction 0.
                if (duration > 0f) {
                    factor = time1 / duration;
                } else {
                    factor = 0;
                }

                final int vertexI = geometry.position() / stride;

                // The fraction is this frame's start time over the total; frames of 0.1, 0.1 and
                // 0.2 s give 0, 0.25 and 0.5.
                keyframeList1.add(Keyframe.ofInt(factor, textureI));
                keyframeList2.add(Keyframe.ofInt(factor, vertexI));

                this.animation.putFloat(time1);
                this.animation.putInt(textureI);
                this.animation.putInt(vertexI);
                // 4 matches the four vertices packFrame writes per frame.
                this.animation.putInt(4);

                time1 += frame.duration;

                packFrame(this.geometry, frame, type, offsetX, offsetY, scale, tw, th, !withoutType);
            }
        }

        fixLast(keyframeList1);
        fixLast(keyframeList2);

        final PropertyValuesHolder valuesHolder1 = PropertyValuesHolder.ofKeyframe(PATH_TEXTURE_INDEX, keyframeList1.toArray(new Keyframe[0]));
        valuesHolder1.setEvaluator(TextureIndexEvaluator.INSTANCE);
        final PropertyValuesHolder valuesHolder2 = PropertyValuesHolder.ofKeyframe(PATH_VERTEX_INDEX, keyframeList2.toArray(new Keyframe[0]));
        valuesHolder2.setEvaluator(VertexIndexEvaluator.INSTANCE);

        final ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(valuesHolder1, valuesHolder2);
        // Seconds become milliseconds, and the animation restarts from fraction 0 forever.
        animator.setDuration((long) (duration * 1000f));
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);

        layer.animator = animator;

        return layer;
    }

    /**
     * When the last frame starts before the end, appends a copy of it at fraction 1 so the
     * keyframes reach the end of the cycle with that frame's indices; fractions 0, 0.25, 0.5 gain
     * a copy at 1.
     */
    private void fixLast(final ArrayList<Keyframe> keyframeList) {
        final Keyframe keyframe = keyframeList.get(keyframeList.size() - 1);
        if (keyframe.getFraction() < 1f) {
            final Keyframe last = keyframe.clone();
            last.setFraction(1f);
            keyframeList.add(last);
        }
    }

    /**
     * Writes one quad as four vertices in the order top-left, top-right, bottom-left,
     * bottom-right; each vertex has x, y, u, v, plus type and 1 when withType is true. x spans
     * ±scale and y spans ±scale·h/w, shifted by twice the offset, so a 200x100 frame at scale 0.5
     * with no offset covers x -0.5..0.5 and y -0.25..0.25. u and v are the frame's pixel rectangle
     * divided by the sheet size.
     */
    private static void packFrame(final ByteBuffer buffer, final FrameInfo1 frame, final int type, final float offsetX, final float offsetY, final float scale, final int tw, final int th, final boolean withType) {
        final int w = frame.frame.w;
        final int h = frame.frame.h;

        final float ratio = (float) (h * scale) / w;

        final float x1 = (-1f + 2f * offsetX) * scale;
        final float x2 = (+1f + 2f * offsetX) * scale;
        final float y1 = (-1f - 2f * offsetY) * ratio;
        final float y2 = (+1f - 2f * offsetY) * ratio;

        final float u1 = (float) frame.frame.x / tw;
        final float v1 = (float) frame.frame.y / th;
        final float u2 = (float) (frame.frame.x + w) / tw;
        final float v2 = (float) (frame.frame.y + h) / th;

        buffer.putFloat(x1);
        // v1, the frame's top pixel row, pairs with y2, the upper edge.
        buffer.putFloat(y2);
        buffer.putFloat(u1);
        buffer.putFloat(v1);

        if (withType) {
            buffer.putFloat((float) type);
            buffer.putFloat(1f);
        }

        buffer.putFloat(x2);
        buffer.putFloat(y2);
        buffer.putFloat(u2);
        buffer.putFloat(v1);

        if (withType) {
            buffer.putFloat((float) type);
            buffer.putFloat(1f);
        }

        buffer.putFloat(x1);
        buffer.putFloat(y1);
        buffer.putFloat(u1);
        buffer.putFloat(v2);


        if (withType) {
            buffer.putFloat((float) type);
            buffer.putFloat(1f);
        }

        buffer.putFloat(x2);
        buffer.putFloat(y1);
        buffer.putFloat(u2);
        buffer.putFloat(v2);

        if (withType) {
            buffer.putFloat((float) type);
            buffer.putFloat(1f);
        }
    }

    /**
     * An offset that is null or does not have exactly two values leaves that mode's slot at 0.
     */
    private static void setLayerOffset(final StickerLayer1 layer, final int mode, final float[] offset) {
        if (null != offset && offset.length == 2) {
            layer.setOffset(mode, offset[0], offset[1]);
        }
    }

    /**
     * Six floats per face vertex and four per overlay vertex.
     */
    private static final int FACE_VERTEX_SIZE = 24;
    private static final int OVERLAY_VERTEX_SIZE = 16;

    /**
     * Call after initialize, which leaves this buffer rewound; a layer's vertex i starts at byte
     * i·stride.
     */
    public ByteBuffer getGeometryData() {
        return this.geometry;
    }
}
