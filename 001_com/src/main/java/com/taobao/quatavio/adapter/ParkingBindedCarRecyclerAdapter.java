/*
 * Lists plate numbers from CarItem entries as cells and tracks which one is selected. The selected
 * index lives in currentClickPos. A tap, clickCarItem or setCurrentClickPos changes it, and
 * onBindViewHolder reads it to draw that row blue and bold and the others in the light color. Taps
 * and clickCarItem also pass the plate string to the registered OnItemClickListener;
 * setCurrentClickPos never does.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datamanager.ParkingGetParkingChargeDetailService;
import com.taobao.quatavio.utils.UIUtils;

import java.util.List;

/**
 * 停车状态查询界面  车牌号列表
 */
public class ParkingBindedCarRecyclerAdapter extends RecyclerView.Adapter<ParkingBindedCarRecyclerAdapter.ViewHolder> {


    private Context context;
    private List<ParkingGetParkingChargeDetailService.CarItem> carItemList;
    /**
     * Starts at 0, so the first plate is drawn as selected until another index is set. Any int is
     * accepted, and a value outside the list simply matches no row.
     */
    private int currentClickPos = 0;    //当前点击的车位
    private OnItemClickListener listener;

    public static final float DIVIDER_WIDTH = 0.5f;
    public static final int TOP_MARGIN = 13;
    public static final int BOTTOM_MARGIN = 13;

    public ParkingBindedCarRecyclerAdapter(Context context, List<ParkingGetParkingChargeDetailService.CarItem> carItemList) {
        this.context = context;
        this.carItemList = carItemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Three cells share the parent's measured width minus two divider gaps. For example, a
        // 1080 px parent with 2 px dividers gives (1080 - 4) / 3 = 358 px minimum per cell.
        int divider = UIUtils.dip2px(context, DIVIDER_WIDTH);
        int itemWidth = (parent.getMeasuredWidth() - divider * 2) / 3;

        View itemView = LayoutInflater.from(context).inflate(R.layout.activity_parking_car_info_item, parent, false);
        itemView.setMinimumWidth(itemWidth);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {

        //点击事件监听
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = viewHolder.getPosition();
                // The index is stored before the range check, so a holder that no longer has a
                // position can leave currentClickPos at -1. Nothing here rebinds the rows, so the
                // highlight only moves once the list is redrawn.
                ParkingBindedCarRecyclerAdapter.this.currentClickPos = position;

                if (listener != null && position >= 0 && position < getItemCount()) {

                    String carNo = carItemList.get(position).carNo;
                    listener.onItemClick(carNo);
                }
            }
        });

        if (!TextUtils.isEmpty(carItemList.get(i).carNo)) {
            viewHolder.carNo.setText(carItemList.get(i).carNo.toUpperCase());

            // Every row with a non-empty plate gets one of the two styles explicitly, so a
            // recycled holder never keeps an old highlight.
            if (currentClickPos == i) {
                viewHolder.carNo.setTextColor(context.getResources().getColor(R.color.parking_common_highlight_blue));
                viewHolder.carNo.setTypeface(null, Typeface.BOLD);
            } else {
                viewHolder.carNo.setTextColor(context.getResources().getColor(R.color.parking_textlight_color));
                viewHolder.carNo.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (carItemList == null) {
            return 0;
        }
        return carItemList.size();
    }

    /**
     * 获取当前选中的车牌号
     * @return
     */
    public String getCurrentSelCarNo(){
        String rst = null;
        // Returns null for an empty list or when the stored index is outside it, for example after
        // setCurrentClickPos(-1).
        if(currentClickPos >= 0 && currentClickPos < getItemCount()){
            rst = carItemList.get(currentClickPos).carNo;
        }

        return rst;
    }

    /**
     * 通过logic 选择发生改变时
     * @param pos
     */
    public void clickCarItem(int pos){
        // Out-of-range positions are ignored entirely: neither the selection nor the listener
        // changes. As with taps, no redraw is requested.
        if(pos >= 0 && pos < getItemCount()){
            currentClickPos = pos;
            if(listener != null){
                String carNo = carItemList.get(pos).carNo;
                listener.onItemClick(carNo);
            }
        }
    }

    /**
     * 修改点击的位置，不会触发listener.onItemClick方法
     * @param pos
     */
    public void setCurrentClickPos(int pos){
        currentClickPos = pos;
    }


    /**
     * view holder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView carNo;
        public ViewHolder(View view) {
            super(view);
            carNo = (TextView)view.findViewById(R.id.car_info_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String carNo);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
