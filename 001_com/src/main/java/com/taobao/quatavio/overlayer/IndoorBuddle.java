/*
 * Holds the red and blue marker bitmaps as a process-wide singleton and draws either one with its
 * bottom-center on a given screen point. getInstance returns null until initInstance has run.
 * Later initInstance calls do nothing, so the first Context supplied decodes the images.
 */
package com.taobao.quatavio.overlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.taobao.quatavio.R;

public class IndoorBuddle {

    private static IndoorBuddle mIndoorBuddle;
    private Bitmap mTipsNormalRed;
    private Bitmap mTipsNormalBlue;

    private void initTips(Context ctx) {
        if (mTipsNormalRed == null || mTipsNormalRed.isRecycled()) {
            mTipsNormalRed = BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.station_red);
        }
        if (mTipsNormalBlue==null || mTipsNormalBlue.isRecycled()){
            mTipsNormalBlue = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.station_blue);
        }
    }

    public static IndoorBuddle getInstance() {
        return mIndoorBuddle;
    }

    public static void initInstance(Context ctx) {
        if (mIndoorBuddle == null) {
            mIndoorBuddle = new IndoorBuddle();
            mIndoorBuddle.initTips(ctx);
        }
    }

    /**
     * A true flag picks the red icon and false picks the blue one. The icon is shifted left by
     * half its width and up by its full height, so point (100,200) with a 20x30 icon draws from
     * (90,170).
     */
    public void drawTips(Canvas canvas, float[] point, boolean flag) {
        Bitmap b;
        if (flag){
            b = mTipsNormalRed;
        }else {
            b=mTipsNormalBlue;
        }
        canvas.drawBitmap(b, point[0]
                - (b.getWidth() / 2), point[1]
                - (b.getHeight()), null);
    }

    public Bitmap getRed(){
        return this.mTipsNormalRed;
    }
    public Bitmap getBlue(){
        return this.mTipsNormalBlue;
    }
}
