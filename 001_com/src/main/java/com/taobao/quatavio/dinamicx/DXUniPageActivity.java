/*
 * Opens a DX uni page from its launch URI: the name and biz_type query parameters are passed to a
 * DXUniPageFragment, which replaces the activity's content view.
 */
package com.taobao.quatavio.dinamicx;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.shoppingstreets.activity.BaseActivity;

public class DXUniPageActivity extends BaseActivity {

    private static final String KEY_NAME = "name";
    private static final String KEY_BIZ_TYPE = "biz_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        // Without a URI no fragment is added and the activity stays empty.
        if (uri == null) {
            return;
        }
        String name = uri.getQueryParameter(KEY_NAME);
        String bizType = uri.getQueryParameter(KEY_BIZ_TYPE);
        Fragment fragment = new DXUniPageFragment();
        Bundle bundle = new Bundle();
        // The URI keys differ from the fragment's bundle keys, so each value is copied across
        // under the fragment's own constant.
        bundle.putString(DXUniPageFragment.KEY_NAME, name);
        bundle.putString(DXUniPageFragment.KEY_BIZ_TYPE, bizType);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, fragment);
        transaction.commitAllowingStateLoss();
    }
}
