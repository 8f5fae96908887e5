/*
 * Callback contract for a view helper: attach to a FragmentActivity, build a ViewGroup, render M
 * data, bind E events, recycle.
 */
package com.taobao.quatavio.ui;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

public interface IMessageViewHelper<E, M> {

    void onAttach(FragmentActivity activity);

    ViewGroup onCreateView();

    void onRenderView(M data);

    void onBindEvent(E event);

    void onRecycler();
}
