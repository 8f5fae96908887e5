/*
 * Holds the scene graph for one composition. A root group holds the master video texture, an
 * effect group and a 2D drawing layer, in that order. Image and text elements are appended after
 * them and replaced as a whole on each set call. Text is laid out from the canvas size at the
 * moment setTextList runs, so setCanvasSize must come first, or a later size change will not move
 * existing text.
 */
package com.taobao.taopai.stage;

import android.text.TextUtils;

import com.taobao.taopai.stage.text.TextRasterizer;
import com.taobao.tixel.dom.nle.Track;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.logging.Log;

import java.util.ArrayList;

class BeautyComposition
{
    private static final String TAG = "Composition";

    final TextRasterizer textRasterizer = new TextRasterizer();

    final ArrayList<TextLineElement> textLineElements = new ArrayList<>();

    final ArrayList<TextureElement> imageElements = new ArrayList<>();

    final ColorFilterElement colorFilter = new ColorFilterElement();
    final SkinBeautifierElement skinBeautifier = new SkinBeautifierElement();
    final FaceShaperElement faceShaper = new FaceShaperElement();

    /**
     * The canvas defaults to 1x1, so text laid out before setCanvasSize gets coordinates equal to
     * its raw fractions.
     */
    private int canvasWidth = 1;
    private int canvasHeight = 1;

    final SceneElement scene = new SceneElement();
    final GroupElement groupElement = new GroupElement();
    final GroupElement effectGroup;
    final TextureElement masterVideoElement;
    final DrawingElement drawingElement;

    BeautyComposition() {
        scene.setContent(groupElement);
        masterVideoElement = new TextureElement();
        masterVideoElement.setAlpha(Float.NaN);
        // Children are added in this order: video, effects, drawing. Image and text elements added
        // later go after all three.
        groupElement.addChild(masterVideoElement);
        effectGroup = new GroupElement();
        groupElement.addChild(effectGroup);
        drawingElement = new DrawingElement();
        groupElement.addChild(drawingElement);

        masterVideoElement.setAlpha(Float.NaN);
    }

    public void release() {
        scene.release();
    }

    public void setCanvasSize(int canvasWidth, int canvasHeight) {
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;

        drawingElement.setLayerSize(canvasWidth, canvasHeight);
    }

    public void setDrawing2D(Track track) {
        drawingElement.setDrawing(track);
        // A null track hides the drawing layer instead of removing it.
        drawingElement.setVisible(null != track);
    }

    /**
     * Removes all earlier image elements first, so a null or empty array clears them. Tracks with
     * an empty path are skipped.
     */
    public void setImageLayer(ImageTrack[] imageTracks) {
        for (TextureElement element : imageElements) {
            groupElement.removeChild(element);
        }
        imageElements.clear();

        if (null == imageTracks) {
            return;
        }

        for (ImageTrack track : imageTracks) {
            String path = track.getPath();

            if (TextUtils.isEmpty(path)) {
                continue;
            }

            TextureElement element = new TextureElement();
            groupElement.addChild(element);
            element.setBitmapPath(path);

            element.setSize(track.getWidth(), track.getHeight());
            element.setPosition(track.getPositionX(), track.getPositionY());

            imageElements.add(element);
        }
    }

    public void setTextList(TextTrack[] textTracks, int shardMask) {
        for (TextLineElement element : textLineElements) {
            groupElement.removeChild(element);
        }
        textLineElements.clear();

        if (null == textTracks) {
            return;
        }

        for (TextTrack track : textTracks) {
            // A track is kept only if its mask shares a bit with shardMask. With shardMask
            // -131073, a track mask of 0x1 is kept and a mask of 0x20000 is dropped.
            if (0 == (track.getShardMask() & shardMask)) {
                Log.fv(TAG, "ignored masked TextElement: %s", track.getName());
                continue;
            }

            TextLineElement element = new TextLineElement(textRasterizer);
            element.setText(track.getText());
            element.setTextStyle(track.getFontSize(), track.getTextColor(), track.getTypeface());
            groupElement.addChild(element);

            element.setInPoint(track.getInPoint());
            element.setOutPoint(track.getOutPoint());
            // Edges are fractions of the canvas, so on a 720x1280 canvas a left of 0.25 maps to
            // 180 and a top of 0.5 maps to 640.
            element.setLayout(canvasWidth * track.getLeftValue(), canvasHeight * track.getTopValue(), canvasWidth * track.getRightValue(), canvasHeight * track.getBottomValue());

            textLineElements.add(element);
        }
    }
}
