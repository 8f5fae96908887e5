/*
 * Base view that renders presenter states and reacts to property-map changes. onCreate builds the
 * view through createView, and each state then reaches render through onNext. The bridge methods
 * turn the property streams given to the subscribe methods into onPropertyChanged and
 * onListPropertyChanged calls. onDestroy disposes those subscriptions and detaches the event node,
 * after which dispatch returns false.
 */
package com.taobao.message.container.common.mvp;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.custom.appfrm.ListChangedEvent;
import com.taobao.message.container.common.custom.appfrm.MapChangedEvent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.IEventDispatcher;
import com.taobao.message.container.common.event.IEventNode;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseReactView<STATE extends BaseState> implements Observer<STATE> {
    private static final String TAG = "BaseReactView";
    private View                mView;
    private CompositeDisposable mDisposables;

    private IEventNode          mEventNode;

    public BaseReactView() {
        mDisposables = new CompositeDisposable();
    }

    public boolean dispatch(BubbleEvent<?> event) {
        IEventDispatcher dispatcher = mEventNode;
        // Returns false when no event node is set, for example before setEventNode or after
        // onDestroy.
        return (dispatcher != null) && dispatcher.dispatch(event);
    }

    public IEventNode getEventNode() {
        return mEventNode;
    }

    @NonNull
    protected ObservableBridge<MapChangedEvent<String, ListChangedEvent>> getListPropertyBridge() {
        // The value is read from the event's map at delivery time. Subclasses can override this
        // method to change how events are consumed.
        return observable -> observable.doOnNext(evt -> onListPropertyChanged(evt.getKey(), evt.getMap().get(evt.getKey())))
                .subscribe();
    }

    @NonNull
    protected ObservableBridge<MapChangedEvent<String, Object>> getPropertyBridge() {
        return observable -> observable.doOnNext(evt -> onPropertyChanged(evt.getKey(), evt.getMap().get(evt.getKey())))
                .subscribe();
    }

    public View getView() {
        return mView;
    }

    public void onCreate(@NonNull RuntimeContext runtimeContext, @Nullable ViewGroup parent) {
        // Must run before states arrive; until then, render is given a null view.
        mView = createView(runtimeContext, parent);
    }

    public void onDestroy() {
        mDisposables.dispose();
        mEventNode = null;
    }

    public void setEventNode(IEventNode eventNode) {
        mEventNode = eventNode;
    }

    public void subscribeListPropertyChangedEvent(Observable<MapChangedEvent<String, ListChangedEvent>> observable) {
        // The subscription is added to mDisposables so onDestroy stops it. RxJava disposes
        // anything added to an already disposed CompositeDisposable, so calling this after
        // onDestroy leaves no live subscription.
        mDisposables.add(getListPropertyBridge().apply(observable));
    }

    public void subscribePropertyChangedEvent(Observable<MapChangedEvent<String, Object>> observable) {
        mDisposables.add(getPropertyBridge().apply(observable));
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(STATE t) {
        render(mView, t);
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    protected void onListPropertyChanged(String name, ListChangedEvent event) {

    }

    protected void onPropertyChanged(String name, Object data) {

    }

    protected abstract View createView(@NonNull RuntimeContext runtimeContext, @Nullable ViewGroup parent);

    protected abstract void render(View view, @NonNull STATE state);

    /**
     * Turns an upstream stream into a running subscription whose Disposable the view keeps.
     */
    public interface ObservableBridge<Upstream> {
        @NonNull
        Disposable apply(@NonNull Observable<Upstream> upstream);
    }
}
