/*
 * Demo screen that shows the xnn layout and, on each onCreate, starts an active-config request
 * through a new ActiveConfigPresent, passing itself as context.
 */
package com.taobao.quatavio;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import xnn.ActiveConfigPresent;

public class XnnDemoActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xnn_layout);
        new ActiveConfigPresent().requestActiveConfig(this);
    }

    public void xnnEvent(View view) {
    }

}
