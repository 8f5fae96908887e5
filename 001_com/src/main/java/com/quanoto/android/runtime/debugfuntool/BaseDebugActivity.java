package com.quanoto.android.runtime.debugfuntool;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the developer tool screens: each shows the layout it names.
 */
public abstract class BaseDebugActivity extends AppCompatActivity {

    /** @return the screen's layout */
    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
    }
}
