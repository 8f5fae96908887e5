/*
 * Backs a list of bound cars. Each row shows the upper-cased plate and an operation button whose
 * label and enabled state follow the car's status. Tapping the button opens a confirm dialog.
 * Choosing button 1 asks the hosting screen's presenter to run manageCar on that plate with code
 * 1, and logs a CarUnbind click event carrying mallId and the plate. The last tapped position and
 * button are kept in fields so the dialog callback and getCurrentClickedBtn can reach them after
 * the tap.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datamanager.ParkingGetBindedCarsService;
import com.taobao.quatavio.presenter.ParkingVehicleManagerPresenter;
import com.taobao.quatavio.presenter.ParkingVehicleManagerView;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

public class ParkingCarNumbersAdapter extends BaseAdapter {


    private Context context;

    private List<ParkingGetBindedCarsService.BindedCarInfo> data;

    /**
     * Resolved once in the constructor through initTextColor, so getView does not look the colors
     * up on every bind.
     */
    private int enableColor;
    private int disableColor;

    /**
     * Written by the button tap and read later by the dialog callback to find which car to act on.
     */
    private int currentClickedItem;
    private Button currentClickedBtn;

    /**
     * Only one dialog is kept; a new tap cancels the previous one before building its replacement.
     */
    private NoticeDialog dialog;

    /**
     * Used only as the mallId property of the tracking event, sent as its decimal string. It stays
     * 0 until setMallId is called.
     */
    private long mallId;

    public ParkingCarNumbersAdapter(Context context, List<ParkingGetBindedCarsService.BindedCarInfo> data) {
        this.context = context;
        this.data = data;
        initTextColor();
    }

    public static class ViewHolder{
        public TextView carNumber;
        public Button operationBtn;
    }

    private void initTextColor() {
        enableColor = context.getResources().getColor(R.color.parking_common_highlight_blue);
        disableColor = context.getResources().getColor(R.color.parking_vehicle_manage_unbinding);
    }

    @Override
    public int getCount() {
        if(data == null){
            return 0;
        }
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for any position outside 0 to count-1 instead of throwing.
        if(data != null && position >= 0 && position < getCount()){
            return data.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated and its views are looked up once. Later binds fetch the same
        // holder back from the row's tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.parking_activity_car_info_list_item, parent, false);
            holder = new ViewHolder();
            holder.carNumber = (TextView)convertView.findViewById(R.id.car_number_tv);
            holder.operationBtn = (Button)convertView.findViewById(R.id.operation_btn);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // The position goes on the button itself, so the listener can read which row it belongs to
        // even after the row view is reused for another position.
        holder.operationBtn.setTag(position);

        ParkingGetBindedCarsService.BindedCarInfo car = (ParkingGetBindedCarsService.BindedCarInfo)getItem(position);

        if(!TextUtils.isEmpty(car.carNo)){
            holder.carNumber.setText(car.carNo.toUpperCase());
        }else{
            holder.carNumber.setText("");
        }

        holder.operationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the tag set during the latest bind, then kept in a field for the
                // dialog callback.
                currentClickedItem = (Integer)v.getTag();
                currentClickedBtn = (Button)v;

                if(dialog != null){
                    dialog.cancel();
                }

                dialog = new NoticeDialog(context, new NoticeDialog.NoticeDialogListener() {
                    public void onClick(View v, int whichBtn) {
                        switch (whichBtn) {
                            case 0:
                                break;
                            case 1:
                                // The context passed to the constructor must implement
                                // ParkingVehicleManagerView.BindedCarsInteface, since it is cast
                                // here to get the presenter.
                                ParkingVehicleManagerPresenter presenter = ((ParkingVehicleManagerView.BindedCarsInteface)context).getPresenter();
                                String carNo = data.get(currentClickedItem).carNo;
                                presenter.manageCar(carNo, (byte)1);

                                //埋点
                                Properties properties = new Properties();
                                properties.put("mallId", mallId + "");
                                properties.put("carId", carNo);
                                TBSUtil.ctrlClicked(context, "CarUnbind", properties);
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog.getNoticeText().setGravity(Gravity.CENTER_HORIZONTAL);
                dialog.setNoticeTitle("");
                dialog.setNoticeText("确定解绑该车牌?");
                dialog.addNoticeButton("取消");
                dialog.addNoticeButton("确认");
                dialog.show();
            }
        });

        final int STATUS_BINDING = 0;
        final int STATUS_FAILED = 2;
        // Status 2 hides the row but still returns its view. Status 0 gets the enabled to-unbind
        // label in the highlight color. Every other status gets the disabled unbinding label in
        // the disable color.
        if(car.status == STATUS_FAILED){
            convertView.setVisibility(View.GONE);
        }else {
            convertView.setVisibility(View.VISIBLE);
            if (car.status == STATUS_BINDING) {
                holder.operationBtn.setText(context.getString(R.string.parking_vehicle_manager_to_unbind_btn));
                holder.operationBtn.setTextColor(enableColor);
                holder.operationBtn.setEnabled(true);
            } else {
                holder.operationBtn.setText(context.getString(R.string.parking_vehicle_manager_unbinding_btn));
                holder.operationBtn.setTextColor(disableColor);
                holder.operationBtn.setEnabled(false);
            }
        }


        return convertView;
    }


    /**
     * Returns the button from the latest tap, or null before any tap.
     */
    public Button getCurrentClickedBtn(){
        return currentClickedBtn;
    }

    public void setMallId(long mallId){
        this.mallId  = mallId;
    }
}
