package com.taobao.message.uikit.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

/**
 * Inflates a layout off the main thread and hands the view back on it (androidx's
 * AsyncLayoutInflater; a layout that cannot be inflated in the background is inflated on the main
 * thread).
 */
public class MsgAsyncLayoutInflater {

    /** Told the inflated view, the layout id and the parent it was inflated for. */
    public interface OnInflateFinishedListener {
        void onInflateFinished(View view, int resId, ViewGroup parent);
    }

    private final AsyncLayoutInflater inflater;

    public MsgAsyncLayoutInflater(@NonNull Context context) {
        inflater = new AsyncLayoutInflater(context);
    }

    public void inflate(int resId, @Nullable ViewGroup parent, @NonNull final OnInflateFinishedListener listener) {
        inflater.inflate(resId, parent, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
                listener.onInflateFinished(view, resid, parent);
            }
        });
    }
}
