/* Stand-in for the image editor's default statistic (com.taobao.taopai.business.image.adaptive.impl, a package the first commit lacks). See README. */
package com.taobao.taopai.business.image.adaptive.impl;

import android.util.Log;

import com.taobao.taopai.business.image.adaptive.stat.Statistic;

import java.util.Arrays;

/**
 * The statistic used while the environment has none: it only logs.
 */
public class DefaultStatistic implements Statistic {

    private static final String TAG = "Statistic";

    @Override
    public void buttonClicked(String page, String control, String... args) {
        Log.d(TAG, page + " " + control + " " + Arrays.toString(args));
    }
}
