/*
 * Lets the user view and bind cars for a mall. The bound cars come from a presenter and are shown
 * in a ListView through ParkingCarNumbersAdapter, or in an empty-state layout when there are none.
 * The add button opens a car-number dialog unless three effective cars are already bound, and a
 * separate province dialog fills that dialog's province field. Presenter callbacks drive
 * everything else: a successful bind or unbind reloads the list, posts an UnBindCarEvent and an H5
 * message on EventBus, and records a tracking event, while a failure shows a toast and writes a
 * log. On finish, the last newly bound car number is returned to the caller.
 */
package com.taobao.quatavio.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.ParkingCarNumbersAdapter;
import com.taobao.quatavio.business.datamanager.ParkingGetBindedCarsService;
import com.taobao.quatavio.event.UnBindCarEvent;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.presenter.ParkingVehicleManagerPresenter;
import com.taobao.quatavio.presenter.ParkingVehicleManagerPresenterImpl;
import com.taobao.quatavio.presenter.ParkingVehicleManagerView;
import com.taobao.quatavio.tlog.ParkingLog;
import com.taobao.quatavio.utils.ParkingUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.InputCarNoAndFindCarDialog;
import com.taobao.quatavio.view.ProvinceSelectDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class ParkingVehicleManagerActivity extends ScrollActivity implements ParkingVehicleManagerView.BindedCarsInteface, ParkingVehicleManagerView.ManageCarInterface {

    private static final String TAG = ParkingVehicleManagerActivity.class.getSimpleName();

    BaseTopBarBusiness tBarBusiness;

    ListView carNumbersLv;
    LinearLayout noBindedCarLl;

    private Dialog provinceSelDialog;
    private InputCarNoAndFindCarDialog bindCarDialog;

    private ParkingCarNumbersAdapter carNumbersAdapter;
    /**
     * Handed to the adapter at construction. getBindedCarsSuccess refills this same instance in
     * place and then calls notifyDataSetChanged, so the field is never reassigned.
     */
    private List<ParkingGetBindedCarsService.BindedCarInfo> mBindedCarInfos = new ArrayList<>();

    private ParkingVehicleManagerPresenter presenter;

    /**
     * Set only on a successful bind (type 0). finish returns it, and it is null when nothing was
     * bound while this screen was open.
     */
    private String newBindedCar;

    public static final String NEW_BINDED_CAR_NO = "NEW_BINDED_CAR_NO";

    /**
     * Passed to the adapter and added as "mallId" to every tracking property set.
     */
    long mallId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        TBSUtil.updatePageProperties(this, getCommonProperties());
    }

    /**
     * The top bar, adapter and dialogs are set up before the presenter asks for cars, because the
     * result callbacks use tBarBusiness, carNumbersAdapter and the list views.
     */
    void initView() {
        initTopBar();
        initCarNumbersLv();
        initDialog();

        // presenter is assigned only in setPresenter. The presenter constructed here must
        // therefore register itself through that method before getBindedCars on the next line
        // runs.
        new ParkingVehicleManagerPresenterImpl(this, this);
        presenter.getBindedCars();
    }

    private void initTopBar() {
        tBarBusiness.setTopBarItemVisible(true, false, false, false, true);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tBarBusiness.setTitle(getString(R.string.parking_vehicle_manager_topBar_title));


        tBarBusiness.rView.getRightBtn().setIconFont(R.string.topbar_add);
        tBarBusiness.rView.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is based on ParkingUtils.getEffectiveCountOfCars, not on the raw list
                // size. When that count is 3 or more, the tap only shows a toast and the dialog
                // stays closed.
                if (ParkingUtils.getEffectiveCountOfCars(mBindedCarInfos) >= 3) {
                    toast(getString(R.string.parking_vehicle_manager_can_not_bind_more_car));
                    return;
                }

                bindCarDialog.show();
            }
        });
    }

    private void initCarNumbersLv() {
        carNumbersAdapter = new ParkingCarNumbersAdapter(this, mBindedCarInfos);
        carNumbersAdapter.setMallId(mallId);
        carNumbersLv.setAdapter(carNumbersAdapter);
    }

    private void initDialog() {
        bindCarDialog = new InputCarNoAndFindCarDialog(this, new InputCarNoAndFindCarDialog.NoticeDialogListener() {

            @Override
            public void onClick(View v,int position){

                // Position 0 records a cancel event. Position 1 asks the presenter to bind the
                // entered number and records that number with the confirm event.
                switch (position) {
                    case 0:
                        Properties properties = getCommonProperties();
                        sendUserTrack("BindConcel", properties);
                        break;
                    case 1:
                        // Type 0 means bind. manageCarSuccess and manageCarFailed branch on this
                        // byte and treat any other value as an unbind.
                        presenter.manageCar(bindCarDialog.getCarNumber(), (byte) 0);
                        Properties properties1 = getCommonProperties();
                        properties1.put("carId", "" + bindCarDialog.getCarNumber());
                        sendUserTrack("BindConfirm", properties1);
                        break;
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The province dialog is read from the field when clicked, so it only needs to
                // exist before the first tap. The check avoids showing it a second time while it
                // is open.
                if (!provinceSelDialog.isShowing()) provinceSelDialog.show();
            }
        });
        bindCarDialog.setNoticeTitle(getString(R.string.parking_vehicle_manager_bind_car_notice_title));
        bindCarDialog.setNoticeButtonText(getString(R.string.parking_cancel), getString(R.string.parking_confirm));


        // Its callback writes the chosen province into bindCarDialog, so bindCarDialog has to be
        // created first.
        provinceSelDialog = new ProvinceSelectDialog(this, new ProvinceSelectDialog.OnProvinceSelectedListener() {
            @Override
            public void provinceSelected(String province) {
                bindCarDialog.setProvinceName(province);
            }
        });
    }

    @Override
    public void setPresenter(ParkingVehicleManagerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ParkingVehicleManagerPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    public void getBindedCarsSuccess(List<ParkingGetBindedCarsService.BindedCarInfo> carInfos) {
        // The old entries are cleared in both branches. In the empty branch the adapter is not
        // notified, and the ListView is hidden instead.
        if (mBindedCarInfos.size() > 0) { mBindedCarInfos.clear(); }

        if (carInfos.size() == 0) {
            tBarBusiness.rView.getRightBtn().show(false);
            carNumbersLv.setVisibility(View.GONE);
            noBindedCarLl.setVisibility(View.VISIBLE);

        } else {
            tBarBusiness.rView.getRightBtn().show(true);
            carNumbersLv.setVisibility(View.VISIBLE);
            noBindedCarLl.setVisibility(View.GONE);

            mBindedCarInfos.addAll(carInfos);
            carNumbersAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getBindedCarsFailed() {
        toast(getString(R.string.parking_vehicle_manager_get_binded_car_failed));
        ParkingLog.log("ParkingNewMain，获取绑定的车辆列表失败");

    }

    @Override
    public void manageCarSuccess(String carNo, byte type) {
        // The list is reloaded after both binds and unbinds so it reflects the change on the
        // server.
        presenter.getBindedCars();

        if(type == 0) {
            toast(getString(R.string.parking_vehicle_manager_binded_success));
            newBindedCar = carNo;
            // The event's second argument mirrors the type: 0 for a bind, 1 for anything else.
            EventBus.getDefault().post(new UnBindCarEvent(carNo, 0));

        } else {
            EventBus.getDefault().post(new UnBindCarEvent(carNo, 1));
        }

        //告诉H5页面列表需要更新
        EventBus.getDefault().post(new H5MsgEvent("{\"action\":\"car-manage-success\"}"));
        if(type == 0) {
            // 绑定车辆统计 - 调用结果
            Properties properties = getCommonProperties();
            properties.put("result", "success");
            sendUserTrack("BindResult", properties);
        }else{
            // 删除车令牌车辆 - 调用结果
            Properties properties = getCommonProperties();
            properties.put("carId", "" + carNo);
            properties.put("result", "success");
            sendUserTrack("CarUnbindResult",properties);
        }
    }

    @Override
    public void manageCarFailed(String msg, byte type, String carNo) {

        // A server message takes priority. When it is empty, the text falls back to the bind or
        // unbind failure string, chosen by type.
        if (TextUtils.isEmpty(msg)) {
            if (type == 0) {
                toast(getString(R.string.parking_vehicle_manager_binded_failed));
            } else {
                toast(getString(R.string.parking_vehicle_manager_unbinded_failed));
            }
        } else {
            toast(msg);
        }
        if(type == 0) {
            // 绑定车辆统计 - 调用结果
            Properties properties = getCommonProperties();
            properties.put("result", "fail");
            sendUserTrack("BindResult", properties);
        }else {
            Properties properties = getCommonProperties();
            properties.put("carId", "" + carNo);
            properties.put("result", "fail");
            sendUserTrack("CarUnbindResult",properties);
        }

        ParkingLog.log("ParkingNewMain，车辆管理失败，车牌号是：" + carNo
                + "，失败信息为："  + msg );
    }

    /**
     * Every way of closing the screen, including the top bar's left button, ends here. Each
     * returns RESULT_OK with NEW_BINDED_CAR_NO, whose value may be null.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra(NEW_BINDED_CAR_NO, newBindedCar);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void showProgress() {
        showProgressDialog("");
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    /**
     * Opens the bind dialog unless it is already showing, and records a CarBind tracking event.
     */
    void setOnClickListener(View v) {
        if (!bindCarDialog.isShowing()) bindCarDialog.show();
        sendUserTrack("CarBind", getCommonProperties());
    }

    /**
     * A new Properties object is built on each call, so a caller that adds keys such as carId or
     * result does not affect other events.
     */
    private Properties getCommonProperties() {
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        return properties;
    }

    private void sendUserTrack(String eventName, Properties properties) {
        TBSUtil.ctrlClicked(this, eventName, properties);
    }
}
