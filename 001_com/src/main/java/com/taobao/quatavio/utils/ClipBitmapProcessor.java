/*
 * Crops a decoded bitmap for the image pipeline. The constructor turns two corner points into a
 * target size, and process scales the source until it covers that size, shifts it by the first
 * corner and paints it into a bitmap taken from the supplier. getId folds the four coordinates
 * into one string, so processors with equal corners give equal ids. With all corners zero, the
 * target becomes the source size and the bitmap is copied unscaled.
 */
package com.taobao.quatavio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.taobao.pexode.PexodeOptions;
import com.taobao.phenix.bitmap.BitmapProcessor;

/**
 * 进行自由裁剪
 */
public class ClipBitmapProcessor implements BitmapProcessor {
        private  int mTargetWidth;
        private  int mTargetHeight;
        private  int x1;
        private  int y1;
        private  int x2;
        private  int y2;

        public ClipBitmapProcessor(){
            this(0,0,0,0);
        }

        /**
         * Width and height are absolute differences, so the corners may be given in either order;
         * the offset in process still uses x1 and y1.
         */
        public ClipBitmapProcessor(int x1,int y1,int x2,int y2){
            this.mTargetWidth = Math.abs(x2-x1);
            this.mTargetHeight = Math.abs(y2-y1);
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }

        @Override
        public String getId() {
            return "X1"+x1+"$Y1"+y1+"$X2"+x2+"$Y2"+y2;
        }

        @Override
        public Bitmap process(@NonNull String url, @NonNull BitmapSupplier supplier, @NonNull Bitmap bitmap) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            float scale;
            int srcNewW = w, srcNewH = h;

            // A zero size is replaced by the source size and kept in the fields, so later calls
            // reuse this first bitmap's size.
            if(mTargetWidth<=0||mTargetHeight<=0){
                mTargetHeight = h;
                mTargetWidth  = w;
            }
            //mTarget 保证大于0
            boolean needClip = mTargetWidth > 0 && mTargetHeight > 0 && (mTargetWidth != w || mTargetHeight != h);//判断是否需要裁剪

            if (needClip) {
                // Cross-multiplied aspect test; the chosen scale makes the source cover the
                // target. Example: source 400x200 with target 100x100 gives 40000 > 20000, so
                // scale is 0.5, srcNewW 200 and srcNewH 100.
                if (w * mTargetHeight > h * mTargetWidth) {//如果原图的宽高比大于目标宽高比
                    scale = (float) mTargetHeight / h;
                    srcNewW = (int) (w * scale + 0.5);
                    srcNewH = mTargetHeight;
                } else { //如果原图的宽高比小于等于目标宽高比
                    scale = (float) mTargetWidth / w;
                    srcNewH = (int) (h * scale + 0.5);
                    srcNewW = mTargetWidth;
                }
            } else {
                scale = 1.0f;
            }

            Bitmap output = supplier.get(mTargetWidth, mTargetHeight, bitmap.getConfig() != null ? bitmap.getConfig() : PexodeOptions.CONFIG);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            if (needClip) {
                Matrix matrix = new Matrix();
                // The canvas is scaled afterwards, so output pixel (0,0) samples source pixel
                // (x1/scale, y1/scale); with scale 0.5 and x1 20, that is source x 40.
                matrix.setTranslate((float) (-x1 / scale), (float) (-y1 / scale));
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
            // Any output area the rectangle leaves uncovered stays white; CLAMP repeats the edge
            // pixels beyond the source.
            canvas.drawColor(Color.WHITE);
            canvas.scale(scale, scale);
            canvas.drawRect(new RectF(0, 0, srcNewW,srcNewH), paint);
            return output;
        }
    }
