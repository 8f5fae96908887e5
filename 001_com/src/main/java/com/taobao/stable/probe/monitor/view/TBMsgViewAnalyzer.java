/*
 * Checks one view tree by running the tree walk and then the count check on the same element, and
 * hands the filled element or the failure to a callback. Both steps mutate the element in place,
 * so the observer ignores emitted items and reports only on completion.
 */
package com.taobao.stable.probe.monitor.view;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class TBMsgViewAnalyzer {
    private final static String TAG = "TBMsgViewAnalyzer";
    private static TBMsgViewAnalyzer instance;

    /**
     * Created on first call, with no locking.
     */
    public static TBMsgViewAnalyzer getInstance() {
        if (instance == null) {
            instance = new TBMsgViewAnalyzer();
        }
        return instance;
    }

    public void handleAnalyzes(final String uniqueKey, final TBMsgViewElement element, final TBMsgViewCallBack<TBMsgViewElement> callBack) {
        // concatArray subscribes to the count check only after the walk completes, so it sees the
        // final view count; subscribeOn runs both bodies on the main thread, and with no observeOn
        // the observer is called there too.
        Observable.concatArray(TBMsgViewService.ergodicViewObservable(uniqueKey, element),
                        TBMsgViewService.checkCountObservable(element))
                  .subscribeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Observer<TBMsgViewElement>() {
                      @Override
                      public void onSubscribe(Disposable d) {
                          // Disposing here stops the walk from running, so for a missing or
                          // not-visible root the callback gets neither onData nor onError.
                          if (element.view == null || element.view.getVisibility() != View.VISIBLE) {
                              d.dispose();
                          }
                      }

                      // Items are ignored because both sources emit the same element object.
                      @Override
                      public void onNext(TBMsgViewElement tbMsgViewElement) {

                      }

                      @Override
                      public void onError(Throwable e) {
                          if (callBack != null) {
                              callBack.onError(e);
                          }
                      }

                      @Override
                      public void onComplete() {
                          // Called once both sources have completed, with every error and count
                          // the walk recorded.
                          if (callBack != null) {
                              callBack.onData(element);
                          }
                      }
                  });
    }

}
