/*
 * Subclasses supply a sysCode and an observer; init subscribes that observer once to the MsgRouter
 * downstream on the computation scheduler, letting through only packages whose sysCode equals
 * returnCode().
 */
package com.taobao.tao.messagekit.base.model;

import com.taobao.tao.messagekit.base.MsgRouter;
import com.taobao.tao.messagekit.core.model.Package;
import com.taobao.tao.messagekit.core.utils.MsgLog;

import rx.Observer;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 过滤和本类无关的事件，只把 sysCode 与 returnCode() 相同的消息传给 downObserver()
 *
 */
public abstract class IMsgRouter {

    private static final String TAG = "IMsgRouter";
    /**
     * Guards init so the observer is subscribed at most once per instance.
     */
    private boolean inited;

    /**
     * 需要被过滤的sysCode
     */
    abstract public int returnCode();

    abstract public Observer<Package> downObserver();

    protected void init() {
        if(!inited){
            MsgLog.i(TAG, "init");
            // returnCode() is evaluated for every package, while downObserver() is called once
            // here at subscription.
            MsgRouter.getInstance().getDownStream().getObservable().subscribeOn(Schedulers.computation()).filter(new Func1<Package, Boolean>() {
                @Override
                public Boolean call(Package pack) {
                    // The log reads pack.msg, so each package is expected to carry a message.
                    MsgLog.d(TAG, "distribute to:", pack.sysCode, "biz:",pack.msg.bizCode() ,"topic:", pack.msg.topic());
                    if (IMsgRouter.this.returnCode() != pack.sysCode) {
                        return false;
                    }
                    return true;
                }
            }).subscribe(downObserver());
            inited = true;
        }
    }



}
