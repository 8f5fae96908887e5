/*
 * Opens the mall home screen by placing a MallHomeFragment straight into the window's content
 * view, with no layout of its own. The intent first goes to NavUrls.handleNavMallIntent. Its
 * extras, or an empty bundle, then become the fragment's arguments with FROM_TAB set to false.
 */
package com.taobao.quatavio.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.shoppingstreets.fragment.MallHomeFragment;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class MallHomeActivity extends ScrollActivity {

    public MallHomeFragment mHomeFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavUrls.handleNavMallIntent(getIntent());
        mHomeFragment = new MallHomeFragment();

        Bundle args = getIntent().getExtras();
        if(args == null) {
            args = new Bundle();
        }

        // When extras exist, this writes into that same bundle object, which becomes the
        // fragment's arguments.
        args.putBoolean("FROM_TAB",false);
        mHomeFragment.setArguments(args);

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(android.R.id.content,mHomeFragment);

        // Unlike commit, this does not throw if the activity state was already saved, but the
        // transaction may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
