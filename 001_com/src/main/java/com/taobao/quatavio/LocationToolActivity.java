/*
 * A developer screen that lets the user set or clear a simulated latitude and longitude through
 * LocationUtils. The two text fields are prefilled with any simulated values already stored.
 * Confirm saves both fields when neither is empty, clean removes the stored values, and cancel or
 * the top bar's left button closes the screen.
 */
package com.taobao.quatavio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;

public class LocationToolActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop_tool);
        //设置title栏
        BaseTopBarBusiness businnes = MiaoBarFactory.createTopBarBusiness(this,
                R.id.topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        businnes.setTitle("经纬度工具");
        businnes.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationToolActivity.this.finish();
            }
        });
        businnes.setTopBarItemVisible(true, false, false, false, false);
        findViewById(R.id.confirm_btn).setOnClickListener(onClickListener);
        findViewById(R.id.clean_btn).setOnClickListener(onClickListener);
        findViewById(R.id.cancle_btn).setOnClickListener(onClickListener);
        EditText latEditText = (EditText) findViewById(R.id.lat_text);
        EditText lngEditText = (EditText) findViewById(R.id.lng_text);
        // When no simulated value is stored, the fields keep their layout defaults.
        if (!TextUtils.isEmpty(LocationUtils.getSimulationLat())) {
            latEditText.setText(LocationUtils.getSimulationLat());
        }
        if (!TextUtils.isEmpty(LocationUtils.getSimulationLng())) {
            lngEditText.setText(LocationUtils.getSimulationLng());
        }
    }

    /**
     * A single listener serves all three buttons and dispatches on the view ID.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.confirm_btn) {
                EditText latEditText = (EditText) findViewById(R.id.lat_text);
                EditText lngEditText = (EditText) findViewById(R.id.lng_text);
                // Only emptiness is checked; the text is passed on exactly as entered, with no
                // check that it is a number.
                if (TextUtils.isEmpty(latEditText.getText().toString()) || TextUtils.isEmpty(lngEditText.getText().toString())) {
                    ViewUtil.showToast("值为空");
                } else {
                    LocationUtils.setSimulationLocation(latEditText.getText().toString(), lngEditText.getText().toString());
                    ViewUtil.showToast("修改成功");
                }

            } else if (v.getId() == R.id.clean_btn) {
                // Clearing does not empty the text fields, so the old values stay on screen until
                // the activity is closed.
                LocationUtils.clearSimulationLocation();
                ViewUtil.showToast("清除成功");
            } else if (v.getId() == R.id.cancle_btn) {
                LocationToolActivity.this.finish();
            }
        }
    };
}
