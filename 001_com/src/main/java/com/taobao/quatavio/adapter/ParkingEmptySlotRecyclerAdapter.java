/*
 * Fills a list of empty-slot notices. Each cell shows a NoticeVO's topNotice text with its
 * topStrong part colored green. Each cell is at least a third of the screen width.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datamanager.ParkingGetParkingChargeDetailService;
import com.taobao.quatavio.utils.ParkingUtils;
import com.taobao.quatavio.utils.UIUtils;

import java.util.List;

/**
 * 空余车位
 *
 */
public class ParkingEmptySlotRecyclerAdapter extends RecyclerView.Adapter<ParkingEmptySlotRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<ParkingGetParkingChargeDetailService.NoticeVO> emptySlots;

    public ParkingEmptySlotRecyclerAdapter(Context context, List<ParkingGetParkingChargeDetailService.NoticeVO> emptySlots) {
        this.context = context;
        this.emptySlots = emptySlots;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int screenWidth = (int)UIUtils.getScreenWidth(context);
        // Sizing uses the full screen width rather than the parent. For example, a 1080 px screen
        // gives a 360 px minimum per cell.
        int itemWidth = (int)(screenWidth / 3.0f);
        View itemView = LayoutInflater.from(context).inflate(R.layout.activity_parking_empty_slot_item, parent, false);
        itemView.setMinimumWidth(itemWidth);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        ParkingGetParkingChargeDetailService.NoticeVO vo = emptySlots.get(position);
        // With an empty topNotice the recycled view's text is cleared.
        if (!TextUtils.isEmpty(vo.topNotice)) {
            // Without topStrong the plain notice is shown. With it, the green span covers the
            // start and end offsets that ParkingUtils.getFirstMatchedLocation returns for
            // topStrong inside topNotice.
            if (!TextUtils.isEmpty(vo.topStrong)){

                SpannableString ss = new SpannableString(vo.topNotice);
                int len[] = ParkingUtils.getFirstMatchedLocation(vo.topNotice, vo.topStrong);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at
                // either edge of the range.
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.parking_green)), (int) len[0],(int) len[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                viewHolder.emptySlot.setText(ss);

            } else {
                viewHolder.emptySlot.setText(vo.topNotice);
            }
        } else {
            viewHolder.emptySlot.setText("");
        }
    }

    @Override
    public int getItemCount() {

        // A null list shows no cells instead of failing.
        if(emptySlots == null){
            return 0;
        }else{
            return emptySlots.size();
        }
    }

    /**
     * viewholder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView emptySlot;
        public ViewHolder(View view) {
            super(view);
            emptySlot = (TextView)view.findViewById(R.id.empty_slot_tv);
        }
    }
}
