/*
 * Hosts the conversation list fragment as the activity's whole content.
 */
package com.quanoto.android.miaojie_im_bundle.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quanoto.android.miaojie_im_bundle.ui.fragment.ImConversationFragment;

/**
 * 会话列表页：整页显示 {@link ImConversationFragment}。
 */
public class ImConversationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // the existing one, and adding again would stack two lists.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ImConversationFragment())
                    .commitAllowingStateLoss();
        }
    }
}
