package com.taobao.quatavio.activity;

import android.os.Bundle;

import com.taobao.shoppingstreets.activity.BaseActivity;

/**
 * Entry of the parking-fee flow for malls whose parking is run by a partner ("new parking"): it
 * takes the mall id ("mall_id", a long) and the map mall id ("GD_MALL_ID_KEY") that the rights and
 * indoor parking screens pass, and opens the parking main screen (ParkingNewMainActivity_) with
 * them, then closes itself.
 */
public class ParkingMainActivity extends BaseActivity {

    public static final String MALL_ID_KEY = "mall_id";
    public static final String GD_MALL_ID_KEY = "GD_MALL_ID_KEY";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        long mallId = extras == null ? 0L : extras.getLong(MALL_ID_KEY, 0L);
        String gdMallId = extras == null ? null : extras.getString(GD_MALL_ID_KEY);
        ParkingNewMainActivity_.intent(this).mallId(mallId).gdMallId(gdMallId).start();
        finish();
    }
}
