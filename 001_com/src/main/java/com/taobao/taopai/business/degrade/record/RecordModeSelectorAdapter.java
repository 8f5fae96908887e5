/*
 * Supplies the items of the mode selector: each mode as a TextView, with one Space before and one
 * after. The spaces are sized so that the first and last mode can scroll to the horizontal centre.
 * Each mode view is tagged with its mode id, coloured white if it is the current mode and grey
 * otherwise, and its taps are forwarded to the click listener. The current id is set and read from
 * outside; callers must notify a data change for the colours to update.
 */
package com.taobao.taopai.business.degrade.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.util.ScreenUtils;

import java.util.List;

public class RecordModeSelectorAdapter extends RecyclerView.Adapter<RecordModeSelectorVH> {
    private Context mContext;
    private List<RecordMode> mModeList;
    private DDRecordModeClickListener mListener;
    private String mCurModeId;

    private static final int VIEW_TYPE_MODE = 1;
    private static final int VIEW_TYPE_SPACE = 2;

    public RecordModeSelectorAdapter(Context context, List<RecordMode> modeList, DDRecordModeClickListener listener) {
        mContext = context;
        mModeList = modeList;
        mListener = listener;
    }

    public String getCurModeId() {
        return mCurModeId;
    }

    @Override
    public int getItemCount() {
        // one leading and one trailing space item around the modes
        return mModeList != null ? mModeList.size() + 2 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With two modes the count is 4. Position 0 and every position past the list size (here 3)
        // are spaces, and positions 1..size are modes.
        if (position == 0 || (mModeList != null && position > mModeList.size())) {
            return VIEW_TYPE_SPACE;
        } else {
            return VIEW_TYPE_MODE;
        }
    }

    public void setCurModeId(String curModeId) {
        mCurModeId = curModeId;
    }

    @Override
    public void onBindViewHolder(@NonNull RecordModeSelectorVH holder, int position) {
        // Space holders are also bound, so positions outside 1..size return early. The mode for an
        // adapter position is one below it in the list.
        if (position <= 0 || position > mModeList.size()) {
            return;
        }
        // The cast assumes the inflated mode layout's root is a TextView.
        TextView textView = (TextView) holder.itemView;
        RecordMode recordMode = mModeList.get(position - 1);
        if (recordMode == null) {
            return;
        }
        // This tag is the mode id that RecordModeSelector reads back when a view is snapped.
        textView.setTag(recordMode.recodeModeId);
        textView.setText(recordMode.recodeModeName);
        textView.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onRecordModeClicked(v);
                    }
                }
        );
        // The comparison is against the id stored by setCurModeId, which only takes effect on the
        // next bind.
        if (recordMode.recodeModeId.equals(mCurModeId)) {
            textView.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
        } else {
            textView.setTextColor(ContextCompat.getColor(mContext, android.R.color.darker_gray));
        }
    }

    @NonNull
    @Override
    public RecordModeSelectorVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_MODE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.taopai_item_record_mode, parent, false);
        } else {
            // Each space is half of the screen width minus one mode width. For a 1080 px screen
            // and 200 px modes that is (1080 - 200) / 2 = 440, so the first mode spans 440..640
            // and is centred on 540.
            view = new Space(mContext);
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    (ScreenUtils.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.taopai_record_mode_width)) / 2,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
        }
        return new RecordModeSelectorVH(view);
    }


    public interface DDRecordModeClickListener {
        void onRecordModeClicked(View view);
    }

}
