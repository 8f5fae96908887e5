package com.quanoto.android.mtop.mtopsdk.mtop.common;

/** The listener the app's mtop calls deliver to (on a background thread). */
public interface MtopCallback {

    interface MtopFinishListener extends MtopListener {
        void onFinished(MtopFinishEvent event, Object context);
    }
}
