/* Stand-in for the Phenix image SDK (com.taobao.phenix.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.phenix.compat.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.taobao.phenix.bitmap.BitmapProcessor;

/** Crops the image to the largest centred circle. */
public class CropCircleBitmapProcessor implements BitmapProcessor {
    @Override
    public String getId() {
        return "CropCircle";
    }

    @Override
    public Bitmap process(String url, BitmapSupplier supplier, Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap out = supplier.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix m = new android.graphics.Matrix();
        m.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }
}
