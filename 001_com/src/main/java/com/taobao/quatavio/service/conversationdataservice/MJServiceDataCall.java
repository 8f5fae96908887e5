/*
 * Gathers every batch given to onData into one set, which drops entries equal to ones already
 * held. onComplete then posts to the Android main looper, which hands a list copy of that set to
 * the abstract onComplete(List).
 */
package com.taobao.quatavio.service.conversationdataservice;

import android.os.Handler;
import android.os.Looper;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class MJServiceDataCall<T> implements DataCallback<List<T>> {

    /**
     * This set is never cleared, so reusing one instance keeps earlier results. HashSet gives the
     * final list no guaranteed order.
     */
    private Set<T> mConversationSet=new HashSet<>();

    @Override
    public void onComplete() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onComplete(new ArrayList<T>(mConversationSet));
            }
        });
    }

    @Override
    public void onData(List<T> convs) {
        mConversationSet.addAll(convs);
    }

    public  abstract void onComplete(List<T> ConversationOperation);
}
