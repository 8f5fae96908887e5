/*
 * Dagger module that derives a content view and a context from a Fragment.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import dagger.Provides;

@dagger.Module
public class FragmentModule {
    @Provides
    static View getContentView(Fragment fragment) {
        // Looks up the view with the platform id `android.R.id.content` inside the fragment's own
        // view hierarchy.
        return fragment.getView()
            .findViewById(android.R.id.content);
    }

    @Provides
    public Context toContext(Fragment fragment) {
        return fragment.getContext();
    }
}
