package com.taobao.android.searchbaseframe.xsl.section;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the clip state of an xsl list's cells when sections clip their cells. SectionDecoration
 * measures each clip on the laid-out views and reads it back from BaseCellBean.clipHeight; this
 * helper clears the clip of every cell that no longer lies in a clipping section (a bean kept
 * across updates would otherwise keep its old clip) and tells its listener that the clip must be
 * drawn again. The pass runs on the search frame's worker thread when there is one; the listener
 * is always called on the main thread, and never after destroy.
 */
public class CellLayoutHelper {

    /** Told, on the main thread, that the cells' clip changed and must be drawn again. */
    public interface OnClipUpdateListener {
        void onClipUpdate();
    }

    @NonNull
    private final OnClipUpdateListener mListener;
    @Nullable
    private final Handler mWorker;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    @NonNull
    private volatile List<BaseCellBean> mCells = new ArrayList<>();
    private volatile boolean mDestroyed;

    public CellLayoutHelper(@NonNull OnClipUpdateListener listener, @Nullable HandlerThread thread,
                            WidgetModelAdapter<?> model) {
        mListener = listener;
        mWorker = thread != null ? new Handler(thread.getLooper()) : null;
    }

    /** Takes the list's current cells and refreshes their clip. */
    public void updateCells(@Nullable List<BaseCellBean> cells) {
        mCells = cells == null ? new ArrayList<BaseCellBean>() : new ArrayList<>(cells);
        refreshClip();
    }

    /** Called when a cell's height changed: the clip is worked out again. */
    public void refreshClip() {
        if (mDestroyed) {
            return;
        }
        final List<BaseCellBean> cells = mCells;
        Runnable pass = new Runnable() {
            @Override
            public void run() {
                for (BaseCellBean cell : cells) {
                    if (cell == null) {
                        continue;
                    }
                    boolean clipping = cell.ownedSectionStyle != null && cell.ownedSectionStyle.isSectionClip();
                    if (!clipping) {
                        cell.clipHeight = 0;
                    }
                }
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mDestroyed) {
                            mListener.onClipUpdate();
                        }
                    }
                });
            }
        };
        if (mWorker != null) {
            mWorker.post(pass);
        } else {
            pass.run();
        }
    }

    public void destroy() {
        mDestroyed = true;
        mCells = new ArrayList<>();
        if (mWorker != null) {
            mWorker.removeCallbacksAndMessages(null);
        }
        mMain.removeCallbacksAndMessages(null);
    }
}
