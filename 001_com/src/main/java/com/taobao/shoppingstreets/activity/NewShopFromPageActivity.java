package com.taobao.shoppingstreets.activity;

import android.os.Bundle;

import com.taobao.shoppingstreets.fragment.NewShopFragment;

/**
 * A new-retail store opened from another page: the store page ({@link NewShopFragment}) on its
 * own, which reads the store id ("shop_id_key", a long) from this screen's intent.
 */
public class NewShopFromPageActivity extends BaseActivity {

    private static final String FRAGMENT_TAG = "new_shop";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            NewShopFragment fragment = new NewShopFragment();
            Bundle args = getIntent() != null && getIntent().getExtras() != null
                    ? new Bundle(getIntent().getExtras()) : new Bundle();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, FRAGMENT_TAG).commit();
        }
    }
}
