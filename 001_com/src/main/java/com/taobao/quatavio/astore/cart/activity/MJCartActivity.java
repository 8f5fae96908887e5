/*
 * Hosts the cart screen by placing a cart fragment into the layout's root container. A fresh
 * fragment is added only on first creation.
 */
package com.taobao.quatavio.astore.cart.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.astore.cart.fragment.MJCartFragment;

public class MJCartActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx);
        // A non-null saved state means the FragmentManager is restoring the fragment it already
        // holds, so adding another would stack a duplicate cart.
        if (savedInstanceState != null) {
            return;
        }
        MJCartFragment mjCartFragment = new MJCartFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.root_layout,mjCartFragment);
        fragmentTransaction.commit();
    }
}
