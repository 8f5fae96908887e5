/*
 * Contract for the weak-reference handler and click listener: isFinishing gates delivery, while
 * handleMessage and onClick receive the work.
 */
package com.quanoto.android.megability_sharepanel_kit.fragment;

import android.os.Message;
import android.view.View;

public interface UiInterface extends View.OnClickListener {

    boolean isFinishing();

    void handleMessage(Message msg);


    boolean isShown();
}
