/* Stand-in for the Phenix image SDK (com.taobao.phenix.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.phenix.compat.effects;

import android.content.Context;
import android.graphics.Bitmap;

import com.taobao.phenix.bitmap.BitmapProcessor;

/** Blurs the image with a box blur of the given radius (pixels), run in two passes. */
public class BlurBitmapProcessor implements BitmapProcessor {
    private final int radius;

    public BlurBitmapProcessor(Context context, int radius) {
        this.radius = Math.max(1, radius);
    }

    @Override
    public String getId() {
        return "Blur" + radius;
    }

    @Override
    public Bitmap process(String url, BitmapSupplier supplier, Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        blur(pixels, tmp, w, h, 1, w);
        blur(tmp, pixels, h, w, w, 1);
        Bitmap out = supplier.get(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Averages each line of length n (lines apart by lineStep, pixels by step) over the radius. */
    private void blur(int[] in, int[] out, int n, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < n; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(n - 1, i + radius); k++) {
                    int p = in[base + k * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                out[base + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
