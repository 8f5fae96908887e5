/*
 * Developer screen for three tasks: opening a typed URL through NavUtil, saving or clearing a
 * simulated latitude and longitude through LocationUtils, and opening WEEXToolsActivity. onCreate
 * builds the top bar and fills the coordinate fields from any stored simulated values. It then
 * attaches every button to one shared listener, which decides what to do from the id of the
 * clicked view.
 */
package com.taobao.quatavio;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;

public class DevelopToolActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop_tool);

        // Only the first of the five visibility flags below is true; the left button of this bar
        // closes the screen.
        BaseTopBarBusiness tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.topbar, BaseTopBarBusiness.class,
                BaseTopBarStyle.class);
        tBarBusiness.setTitle("工具");
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);

        // The shared listener is a field initializer, so it already exists when onCreate runs and
        // can be attached here.
        findViewById(R.id.url_btn).setOnClickListener(onClickListener);
        findViewById(R.id.confirm_btn).setOnClickListener(onClickListener);
        findViewById(R.id.clean_btn).setOnClickListener(onClickListener);
        findViewById(R.id.cancle_btn).setOnClickListener(onClickListener);
        EditText latEditText = (EditText) findViewById(R.id.lat_text);
        EditText lngEditText = (EditText) findViewById(R.id.lng_text);
        // A field is filled only when its stored value is non-empty; otherwise it keeps the text
        // from the layout.
        if (!TextUtils.isEmpty(LocationUtils.getSimulationLat())) {
            latEditText.setText(LocationUtils.getSimulationLat());
        }
        if (!TextUtils.isEmpty(LocationUtils.getSimulationLng())) {
            lngEditText.setText(LocationUtils.getSimulationLng());
        }

        findViewById(R.id.wx_tools).setOnClickListener(onClickListener);
    }

    /**
     * One handler serves all five buttons and compares the clicked view's id against each button
     * in turn; a view whose id matches none of them does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.url_btn) {
                EditText txt = (EditText) findViewById(R.id.url_text);
                // An empty URL shows a toast and the screen stays open. A non-empty URL is handed
                // to NavUtil and this activity then finishes, so going back skips the tool screen.
                if (!TextUtils.isEmpty(txt.getText().toString())) {
                    NavUtil.startWithUrl(DevelopToolActivity.this, txt.getText().toString());
                    DevelopToolActivity.this.finish();
                } else {
                    ViewUtil.showToast("url为空");
                }
            } else if (view.getId() == R.id.confirm_btn) {
                EditText latEditText = (EditText) findViewById(R.id.lat_text);
                EditText lngEditText = (EditText) findViewById(R.id.lng_text);
                // Both fields must be non-empty. They are stored as the raw strings typed, with no
                // numeric parsing or range check here.
                if (!TextUtils.isEmpty(latEditText.getText().toString()) && !TextUtils.isEmpty(lngEditText.getText().toString())) {
                    LocationUtils.setSimulationLocation(latEditText.getText().toString(), lngEditText.getText().toString());
                    ViewUtil.showToast("修改成功");
                } else {
                    ViewUtil.showToast("值为空");
                }
            } else if (view.getId() == R.id.clean_btn) {
                LocationUtils.clearSimulationLocation();
                ViewUtil.showToast("清除成功");
            } else if (view.getId() == R.id.cancle_btn) {
                DevelopToolActivity.this.finish();
            } else if (view.getId() == R.id.wx_tools){
                // The WEEX tools screen is opened without finishing this one, so going back
                // returns here.
                Intent intent = new Intent(DevelopToolActivity.this,WEEXToolsActivity.class);
                startActivity(intent);
            }
        }
    };
}
