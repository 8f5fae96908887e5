/*
 * Converts a YUV frame held in a reference-counted ByteBuffer to an ARGB bitmap with RenderScript
 * on a background thread, optionally crops and rotates it, then compresses it to a file or a byte
 * array. Callers configure it with setInput, setOutput, setCrop, setRotation and setOutputPath
 * before executing it. doInBackground publishes the decoded bitmap as progress. It returns the
 * output file, the compressed bytes, or the caught exception instead of throwing.
 */
package com.taobao.taopai.bitmap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

import com.taobao.taopai.ref.AtomicRefCounted;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class BitmapExportTask extends AsyncTask<Void, Bitmap, Object> {
    @SuppressLint("StaticFieldLeak")
    private final Context context;
    /**
     * An empty rectangle, which is the default, means the whole frame is used.
     */
    private final Rect crop = new Rect();
    private int rotation = 0;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    private int quality = 100;
    private File outputPath;
    private AtomicRefCounted<ByteBuffer> image;
    private int width;
    private int height;
    private int format;

    public BitmapExportTask(
        Context context
    ) {
        // Only the application context is kept, so a running task does not hold an activity.
        this.context = context.getApplicationContext();
    }

    public void setInput(AtomicRefCounted<ByteBuffer> image, int width, int height, int format) {
        this.image = image;
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setOutput(Bitmap.CompressFormat compressFormat, int quality) {
        this.compressFormat = compressFormat;
        this.quality = quality;
    }

    public void setCrop(int left, int top, int right, int bottom) {
        crop.set(left, top, right, bottom);
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setOutputPath(File outputPath) {
        this.outputPath = outputPath;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        final Bitmap source;
        try {
            source = getInput();
        } catch (Exception e) {
            return e;
        }
        publishProgress(source);
        try {
            if (null != outputPath) {
                doFileOutput(source, outputPath);
                return outputPath;
            } else {
                return doByteArrayOutput(source);
            }
        } catch (Exception e) {
            return e;
        }
    }

    private byte[] doByteArrayOutput(Bitmap source) throws Exception {
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        source.compress(compressFormat, quality, stream);
        return stream.toByteArray();
    }

    private void doFileOutput(
        Bitmap source,
        File dst
    ) throws Exception {
        // The stream is closed in finally, so a failed compress still releases the file handle.
        final FileOutputStream stream = new FileOutputStream(dst);
        try {
            source.compress(compressFormat, quality, stream);
        } finally {
            stream.close();
        }
    }

    private Bitmap getInput() throws Exception {
        // The RenderScript context is destroyed in finally whether or not the conversion succeeds.
        final RenderScript renderer = RenderScript.create(context);
        try {
            return doConversion(renderer);
        } finally {
            renderer.destroy();
        }
    }

    private Bitmap doConversion(RenderScript renderer) throws Exception {
        final int l; // left
        final int t; // top
        final int r; // right, exclusive
        final int b; // bottom, exclusive

        if (crop.isEmpty()) {
            l = 0; r = width; t = 0; b = height;
        } else {
            l = crop.left; r = crop.right; t = crop.top; b = crop.bottom;
        }

        final Bitmap source;

        // convert yuv to rgb
        {
            final Allocation input = newInputAllocation(renderer);
            final ScriptIntrinsicYuvToRGB converter = ScriptIntrinsicYuvToRGB.create(renderer, Element.RGBA_8888(renderer));
            // The intermediate bitmap has the full input size, not the crop size; cropping happens
            // later when the matrix draws it.
            source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            final Allocation output = Allocation.createFromBitmap(renderer, source);
            converter.setInput(input);
            converter.forEach(output);
            output.copyTo(source);
            converter.destroy();
            input.destroy();
            output.destroy();
        }

        // calculate output geometry
        final int outputWidth;
        final int outputHeight;
        {
            final int width = r - l;
            final int height = b - t;
            // At 90 or 270 degrees the dimensions swap, so a 640x480 crop rotated 90 gives a
            // 480x640 output.
            outputWidth = rotation == 90 || rotation == 270 ? height : width;
            outputHeight = rotation == 90 || rotation == 270 ? width : height;
        }

        // shortcut
        if (this.width == outputWidth && this.height == outputHeight && this.rotation == 0) {
            return source;
        }

        // crop & rotation
        {
            final Bitmap output = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
            final Matrix matrix = new Matrix();
            // The matrix moves the crop centre to the origin, rotates about it, then shifts it to
            // the output centre, so only the crop area lands on the canvas. For example, with crop
            // (100,0)-(300,200) and rotation 90, the centre (200,100) goes to the origin and then
            // to (100,100) in the 200x200 output. Integer division truncates odd sums by half a
            // pixel.
            matrix.setTranslate(-(l + r) / 2, -(t + b) / 2);
            matrix.postRotate(rotation);
            matrix.postTranslate(outputWidth / 2, outputHeight / 2);
            new Canvas(output).drawBitmap(source, matrix, null);
            // The full-size intermediate is recycled, and only the cropped or rotated copy is
            // returned.
            source.recycle();
            return output;
        }
    }

    private Allocation newInputAllocation(RenderScript renderer) {
        // ByteBuffer.array() needs an accessible backing array, and the bytes must be laid out in
        // the given YUV format for width x height.
        final byte[] data = image.get().array();
        final Type yuvType = new Type.Builder(renderer, Element.YUV(renderer))
            .setYuvFormat(format)
            .setX(width)
            .setY(height)
            .create();
        final Allocation yuvAllocation = Allocation.createTyped(renderer, yuvType, Allocation.USAGE_SCRIPT);
        yuvAllocation.copyFrom(data);
        return yuvAllocation;
    }
}
