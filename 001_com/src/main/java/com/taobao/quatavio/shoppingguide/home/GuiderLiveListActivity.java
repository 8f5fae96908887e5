/*
 * Shows a ShoppingGuideHomeFragment as the whole screen. onCreate passes the fragment a
 * "K_Extra_Show_Back" flag set to true and adds it to the window's content container in one
 * transaction.
 */
package com.taobao.quatavio.shoppingguide.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.shoppingstreets.shoppingguide.home.fragment.ShoppingGuideHomeFragment;

public class GuiderLiveListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putBoolean("K_Extra_Show_Back",true);
        Fragment fragment = new ShoppingGuideHomeFragment();
        fragment.setArguments(bundle);
        // Adding into android.R.id.content puts the fragment straight into the window's root view,
        // so the activity sets no layout of its own.
        ft.add(android.R.id.content,fragment);
        ft.commit();
    }
}
