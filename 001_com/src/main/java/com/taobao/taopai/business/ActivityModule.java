package com.taobao.taopai.business;

import android.app.Activity;
import android.view.View;

import dagger.Provides;

@dagger.Module
public class ActivityModule {
    /**
     * The activity's content frame (android.R.id.content); null before setContentView.
     */
    @Provides
    static View getContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
