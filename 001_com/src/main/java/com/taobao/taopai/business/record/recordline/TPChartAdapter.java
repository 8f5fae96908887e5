/*
 * Feeds a TPSegmentedDrawable the segment count, per-segment drawables and float values looked up
 * by key. Stub throws UnsupportedOperationException from every method, so implementers override
 * only what they serve. They pass unknown keys to super, which then throws.
 */
package com.taobao.taopai.business.record.recordline;

import android.graphics.drawable.Drawable;

public interface TPChartAdapter {
    int getCount();

    Drawable getDrawable(int index);

    // value by key, e.g. TPSegmentedDrawable.KEY_WEIGHT_SUM
    float getFloat(int index);

    // value of the clip at index by key, e.g. TPSegmentedDrawable.KEY_WEIGHT
    float getFloat(int index, int key);

    class Stub implements TPChartAdapter {
        @Override
        public int getCount() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Drawable getDrawable(int index) {
            throw new UnsupportedOperationException();
        }

        @Override
        public float getFloat(int index) {
            throw new UnsupportedOperationException();
        }

        @Override
        public float getFloat(int index, int key) {
            throw new UnsupportedOperationException();
        }
    }
}
