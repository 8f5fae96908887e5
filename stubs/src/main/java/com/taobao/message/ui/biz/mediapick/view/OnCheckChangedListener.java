/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.ui.biz.mediapick.view;

import android.content.Intent;

public interface OnCheckChangedListener {

    void findViewById(int i);

    void showProgressDialog(String s);

    Object getApplicationContext();

    void setResult(int i);

    void finish();

    Intent getIntent();

    boolean isFinishing();

    void requestWindowFeature(int i);
}
