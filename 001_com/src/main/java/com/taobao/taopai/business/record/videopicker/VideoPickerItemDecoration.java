package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.util.ScreenUtils;

/**
 * Spacing of the picker grid: a 1 dp gap on every side of each video.
 */
public class VideoPickerItemDecoration extends RecyclerView.ItemDecoration {

    private final int gap;

    public VideoPickerItemDecoration(Context context) {
        gap = ScreenUtils.dpToPx(context, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(gap, gap, gap, gap);
    }
}
