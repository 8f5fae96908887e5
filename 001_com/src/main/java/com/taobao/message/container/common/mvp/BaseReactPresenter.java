/*
 * Base presenter that turns pushed states and named properties into Rx streams for a view.
 * setState feeds a PublishSubject. subscribe wires that subject and the field and list maps into
 * pipes, deduplicating and filtering states on mScheduler and recording immutable ones in the back
 * tracker before they reach the observer. States set before subscribe are not replayed. end emits
 * the destroy lifecycle event that the bound chains listen for.
 */
package com.taobao.message.container.common.mvp;

import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.message.container.common.custom.appfrm.ListChangedEvent;
import com.taobao.message.container.common.custom.appfrm.MainThreadScheduler;
import com.taobao.message.container.common.custom.appfrm.MapChangedEvent;
import com.taobao.message.container.common.custom.appfrm.ObservableExArrayList;
import com.taobao.message.container.common.custom.appfrm.Pipe;
import com.taobao.message.container.common.custom.appfrm.RxLifecycle;
import com.taobao.message.container.common.custom.appfrm.RxObservable;
import com.taobao.message.container.common.custom.appfrm.SafetyObservableArrayMap;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.event.EventProcessor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

public abstract class BaseReactPresenter<STATE extends BaseState> extends EventProcessor implements BasePresenter,
                                                                                                    ObservableSource<STATE> {
    private static final String          TAG              = "BaseReactPresenter";
    private static final int             MIN_STATE_INTERVAL = 0;
    private IStateComputer<STATE>        mStateComputer;
    private IPayloadComputer<STATE>      mPayloadComputer;
    private Scheduler                    mScheduler  = MainThreadScheduler.create();
    private CompositeDisposable          mDisposables;

    private PublishSubject<PageLifecycle>             mLifecycler;
    private StateBackTracker<STATE>                   mStateTracker;
    private SafetyObservableArrayMap<String, Object>  mFieldMap;
    private SafetyObservableArrayMap<String, ListChangedEvent>  mListMap;

    private PublishSubject<STATE>   mSubject;
    private Pipe<STATE>             mStatePipe;
    private Pipe<MapChangedEvent<String, Object>>   mFieldPipe;
    private Pipe<MapChangedEvent<String, ListChangedEvent>> mListPipe;

    public BaseReactPresenter() {
        mDisposables = new CompositeDisposable();
        mLifecycler = PublishSubject.create();
        // The default tracker is built with 5. setStateBackTracker may replace it, and a null
        // tracker turns off the popState step in subscribe.
        mStateTracker = new StateBackTracker<>(5);
        mFieldMap = new SafetyObservableArrayMap<>();
        mListMap = new SafetyObservableArrayMap<>();

        mSubject = PublishSubject.create();
        mStatePipe = new Pipe<>();
        mFieldPipe = new Pipe<>();
        mListPipe = new Pipe<>();
    }

    @Override
    public void end() {
        // The destroy event is emitted first, so chains composed with bindUntilDestroy receive it
        // before the list subscriptions are disposed.
        mLifecycler.onNext(PageLifecycle.PAGE_DESTORY);
        mDisposables.dispose();
    }

    public Observable<MapChangedEvent<String, ListChangedEvent>> getListPropertyChangedEvent() {
        return mListPipe.getObservable();
    }

    public Observable<MapChangedEvent<String, Object>> getPropertyChangedEvent() {
        return mFieldPipe.getObservable();
    }

    public StateBackTracker<STATE> getStateBackTracker() {
        return mStateTracker;
    }

    public synchronized <T> void setListProperty(String name, ObservableExArrayList<T> list) {
        if (TextUtils.isEmpty(name) || list == null) {
            return;
        }
        // Each list change becomes a ListChangedEvent stored under name in mListMap, which feeds
        // mListPipe once subscribe has run. startWith puts an event built from the list's current
        // size first, so the map gets an entry before any change happens. mScheduler is read here,
        // so setScheduler must come earlier to apply.
        mDisposables.add(RxObservable.transform2(list)
                .observeOn(mScheduler)
                .startWith(new ListChangedEvent<>(list, 4, 0, list.size(), -1))
                .subscribe(evt -> mListMap.put(name, evt)));
    }

    public void setPayloadComputer(IPayloadComputer<STATE> payloadComputer) {
        mPayloadComputer = payloadComputer;
    }

    public synchronized void setProperty(String name, Object property) {
        // Once subscribe has run, each put reaches getPropertyChangedEvent subscribers as a
        // MapChangedEvent.
        mFieldMap.put(name, property);
    }

    public void setScheduler(Scheduler scheduler) {
        // A null scheduler is ignored, and chains that are already built keep the scheduler they
        // were built with.
        if (scheduler != null) {
            mScheduler = scheduler;
        }
    }

    public void setState(STATE state) {
        if (state != null) {
            mSubject.onNext(state);
        }
    }

    public void setStateBackTracker(StateBackTracker<STATE> stateTracker) {
        mStateTracker = stateTracker;
    }

    public void setStateComputer(IStateComputer<STATE> computer) {
        mStateComputer = computer;
    }

    @Override
    public void subscribe(Observer<? super STATE> observer) {
        RxObservable.transform(mFieldMap)
                .compose(RxLifecycle.bindUntilDestroy(mLifecycler))
                .subscribe(mFieldPipe);
        RxObservable.transform(mListMap)
                .compose(RxLifecycle.bindUntilDestroy(mLifecycler))
                .subscribe(mListPipe);
        mSubject.observeOn(mScheduler)
                .compose(RxLifecycle.bindUntilDestroy(mLifecycler))
                .distinctUntilChanged((oldState, newState) -> {
                    if (mPayloadComputer != null) {
                        Bundle bundle = mPayloadComputer.getChangePayload(oldState, newState);
                        if (bundle != null) {
                            newState.payload = bundle;
                        }
                    }
                    return mStateComputer == null ? false : mStateComputer.equals(oldState, newState);
                })
                .filter(state -> mStateComputer == null ? true : !mStateComputer.filter(state))
                .doOnNext(state -> {
                    if (mStateTracker != null && state instanceof ImmutableState) {
                        mStateTracker.popState(state);
                    }
                })
                .subscribe(mStatePipe);
        // The caller's observer receives states from the pipe, not from mSubject directly.
        mStatePipe.getObservable().subscribe(observer);
    }
}
