/*
 * A horizontal RecyclerView for picking a recording mode, photo or video, by scrolling, tapping or
 * stepping to the next or previous mode. init builds the visible mode list, wires up the adapter
 * and the snap helper, and pre-scrolls to the current mode. Taps and next/previous calls only
 * start a smooth scroll toward a mode's snap position. When the snap helper reports the view it
 * settled on, onTargetViewFind reads that view's tag, updates the current id held by the adapter,
 * and notifies the listener. init must run before any other method, because it creates the layout
 * manager, snap helper and adapter that the other methods use.
 */
package com.taobao.taopai.business.degrade.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;

import java.util.ArrayList;
import java.util.List;

public class RecordModeSelector extends RecyclerView implements RecordModeSelectorAdapter.DDRecordModeClickListener, CustomSnapHelper.SnapHelperCallback {
    /**
     * MODE_IDS and MODE_NAME_RESIDS are parallel arrays: entry i of each describes the same mode,
     * and the array order is the on-screen order and the order that next and previous follow.
     */
    private static final String[] MODE_IDS = new String[]{
            "record_mode_pic",
            "record_mode_video"
    };
    private static final int[] MODE_NAME_RESIDS = new int[]{
            R.string.taopai_pissarro_mode_pic,
            R.string.taopai_pissarro_mode_video
    };
    private ModeSelectorListener mListener;
    /**
     * When true, only the current mode is listed, and setNextRecordMode and setPreRecordMode do
     * nothing.
     */
    private boolean mHideOthers;

    private RecordModeSelectorAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private CustomSnapHelper mSnapHelper;


    public RecordModeSelector(Context context) {
        super(context);
    }

    public RecordModeSelector(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return index of the mode, or MODE_IDS.length if it is unknown
     */
    private int getRecordModeIndex(String modeId) {
        // A null or unrecognised modeId matches no entry, because equals is called on the array
        // element, so it falls through to MODE_IDS.length (2).
        for (int i = 0; i < MODE_IDS.length; ++i) {
            if (MODE_IDS[i].equals(modeId)) {
                return i;
            }
        }
        return MODE_IDS.length;
    }

    private void setRecordModeByIndex(int index) {
        // Out-of-range indexes are ignored, so stepping past either end does nothing: next from
        // video gives 2, and previous from photo gives -1. From an unknown id (index 2), previous
        // gives 1 and selects video.
        if (index >= 0 && index < MODE_IDS.length) {
            // position 0 of the adapter is a leading space item
            onRecordModeClicked(mLayoutManager.findViewByPosition(index + 1));
        }
    }

    public void init(ModeSelectorListener listener, String curModeId, boolean hideOthers) {
        mListener = listener;
        mHideOthers = hideOthers;
        // Created here rather than in the constructors, so scrolling and snapping only work after
        // init.
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(mLayoutManager);
        mSnapHelper = new CustomSnapHelper();
        mSnapHelper.setSnapHelperCallback(this);
        mSnapHelper.attachToRecyclerView(this);
        // With hideOthers, only the entry equal to curModeId is added. If curModeId matches
        // nothing, the list is empty and the adapter shows only its two space items.
        List<RecordMode> tmpList = new ArrayList<>();
        for (int i = 0; i < MODE_IDS.length; ++i) {
            if (mHideOthers && !MODE_IDS[i].equals(curModeId)) {
                continue;
            }
            RecordMode recordMode = new RecordMode();
            recordMode.recodeModeId = MODE_IDS[i];
            recordMode.recodeModeName = getContext().getString(MODE_NAME_RESIDS[i]);
            tmpList.add(recordMode);
        }
        mAdapter = new RecordModeSelectorAdapter(getContext(), tmpList, this);
        mAdapter.setCurModeId(curModeId);
        setAdapter(mAdapter);

        // Position 0 is the leading space, which puts the first mode in the centre. Shifting it
        // left by index mode-widths centres the mode at that index: for video, index 1 scrolls one
        // width.
        int index = getRecordModeIndex(curModeId);
        if (index > 0) {
            mLayoutManager.scrollToPositionWithOffset(0,
                    -index * getContext().getResources().getDimensionPixelSize(R.dimen.taopai_record_mode_width)
            );
        }
    }

    @Override
    public void onRecordModeClicked(View view) {
        // The snap helper computes how far the tapped view is from its snapped position. A null
        // result means no scroll is needed or the distance cannot be computed.
        int[] recyclerViewScrollDistance = mSnapHelper.calculateDistanceToFinalSnap(mLayoutManager, view);
        if (recyclerViewScrollDistance == null) {
            return;
        }
        // Only the x distance is used because the list is horizontal. The mode actually changes
        // later, when the snap helper reports the settled view to onTargetViewFind.
        smoothScrollBy(recyclerViewScrollDistance[0], 0);
    }

    @Override
    public void onTargetViewFind(View targetView) {
        // Space items carry no tag, because the adapter only tags mode TextViews, so settling on a
        // space is ignored.
        if (targetView == null || targetView.getTag() == null) {
            return;
        }
        String modeId = (String) targetView.getTag();
        // Only a real change rebinds every item to recolour it and notifies the listener, so
        // repeated snaps onto the same mode do not fire again.
        if (!modeId.equals(mAdapter.getCurModeId())) {
            mAdapter.setCurModeId(modeId);
            mAdapter.notifyDataSetChanged();
            if (mListener != null) {
                mListener.onModeSelected(modeId);
            }
        }
    }

    public void setNextRecordMode() {
        if (mHideOthers) {
            return;
        }
        // The next mode is found from the adapter's current id, e.g. photo (0) + 1 = 1, which
        // targets video at adapter position 2.
        setRecordModeByIndex(getRecordModeIndex(mAdapter.getCurModeId()) + 1);
    }

    public void setPreRecordMode() {
        if (mHideOthers) {
            return;
        }
        setRecordModeByIndex(getRecordModeIndex(mAdapter.getCurModeId()) - 1);
    }

    interface ModeSelectorListener {
        void onModeSelected(String modeId);
    }
}
