/*
 * Wraps Android data-binding observables in RxJava Observables. Each factory uses
 * Observable.create, so every subscriber registers its own change callback on the wrapped object,
 * and the emitter's Disposable removes that callback when the subscription ends. Nothing is
 * emitted on subscribe; only later changes produce items. The generic transform emits Field
 * wrappers, the typed transform2 overloads map those wrappers to the current value, and the list
 * and map variants emit change events or the list itself.
 */
package com.taobao.message.container.common.custom.appfrm;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableByte;
import androidx.databinding.ObservableChar;
import androidx.databinding.ObservableDouble;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;
import androidx.databinding.ObservableLong;
import androidx.databinding.ObservableMap;
import androidx.databinding.ObservableShort;

import io.reactivex.disposables.Disposable;

/**
 * Observable专属扩张API,用于数据绑定
 */
public class RxObservable {


    /**
     * 通用组件
     *
     * @param observable 继承自Observable的类型
     */
    public static <T extends Observable> io.reactivex.Observable<Field<T>> transform(T observable) {
        // The lambda runs once per subscription, so two subscribers add two separate callbacks to
        // the same object, and each one removes only its own.
        return io.reactivex.Observable.create(emitter -> {
            final Observable.OnPropertyChangedCallback onPropertyChangedCallback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable observable, int i) {
                    // A change that arrives after disposal but before the callback is removed is
                    // dropped here.
                    if (!emitter.isDisposed()) {
                        // Pairs the sender with the property id that the data-binding library
                        // reports for this change.
                        Field<T> field = new Field(observable, i);
                        emitter.onNext(field);
                    }
                }
            };

            // Registering inside create rather than earlier keeps the wrapped object free of
            // callbacks until someone subscribes.
            observable.addOnPropertyChangedCallback(onPropertyChangedCallback);
            // RxJava calls this when the subscriber disposes, which detaches the callback so the
            // wrapped object no longer holds this emitter.
            emitter.setDisposable(new Disposable() {
                @Override
                public void dispose() {
                    observable.removeOnPropertyChangedCallback(onPropertyChangedCallback);
                }

                @Override
                public boolean isDisposed() {
                    return false;
                }
            });
        });
    }


    public static <T> io.reactivex.Observable<T> transform2(ObservableField<T> observable) {
        return transform(observable).map(field -> {
            // The current value is read when the change fires. A null held by the field makes map
            // throw, because RxJava 2 rejects null results.
            return (T) ((ObservableField) field.getField()).get();
        });
    }

    public static io.reactivex.Observable<Boolean> transform2(ObservableBoolean observable) {
        // The primitive overloads follow the same pattern, but get() returns a primitive that is
        // boxed, so they can't emit null.
        return transform(observable).map(field -> ((ObservableBoolean) field.getField()).get());
    }

    public static io.reactivex.Observable<Character> transform2(ObservableChar observable) {
        return transform(observable).map(field -> ((ObservableChar) field.getField()).get());
    }

    public static io.reactivex.Observable<Byte> transform2(ObservableByte observable) {
        return transform(observable).map(field -> ((ObservableByte) field.getField()).get());
    }

    public static io.reactivex.Observable<Short> transform2(ObservableShort observable) {
        return transform(observable).map(field -> ((ObservableShort) field.getField()).get());
    }


    public static io.reactivex.Observable<Integer> transform2(ObservableInt observable) {
        return transform(observable).map(field -> ((ObservableInt) field.getField()).get());
    }

    public static io.reactivex.Observable<Long> transform2(ObservableLong observable) {
        return transform(observable).map(field -> ((ObservableLong) field.getField()).get());
    }

    public static io.reactivex.Observable<Float> transform2(ObservableFloat observable) {
        return transform(observable).map(field -> ((ObservableFloat) field.getField()).get());
    }

    public static io.reactivex.Observable<Double> transform2(ObservableDouble observable) {
        return transform(observable).map(field -> ((ObservableDouble) field.getField()).get());
    }

    /**
     * Unlike transform(ObservableList), this reports what changed. Each callback builds a
     * ListChangedEvent from the list, a type code, start, count and, for moves only, the target
     * position, with -1 filling unused slots.
     */
    public static <T> io.reactivex.Observable<ListChangedEvent<T>> transform2(ObservableList<T> observable) {

        return io.reactivex.Observable.create(subscriber -> {
            final ObservableList.OnListChangedCallback onListChangedCallback = new ObservableList.OnListChangedCallback() {
                private void next(ListChangedEvent listChangedEvent) {
                    if (!subscriber.isDisposed()) {
                        subscriber.onNext(listChangedEvent);
                    }
                }

                @Override
                public void onChanged(ObservableList observableList) {
                    // A whole-list change shares code 2 with a range change, and its start and
                    // count of -1 set it apart.
                    next(new ListChangedEvent(observableList, 2, -1, -1, -1));
                }

                @Override
                public void onItemRangeChanged(ObservableList observableList, int start, int count) {
                    next(new ListChangedEvent(observableList, 2, start, count, -1));
                }

                @Override
                public void onItemRangeInserted(ObservableList observableList, int start, int count) {
                    // For example, three items inserted at index 5 give code 0, start 5, count 3
                    // and -1.
                    next(new ListChangedEvent(observableList, 0, start, count, -1));
                }

                @Override
                public void onItemRangeMoved(ObservableList observableList, int start, int end, int count) {
                    // The target position is placed last, after count, which is not the order in
                    // which the callback receives it.
                    next(new ListChangedEvent(observableList, 1, start, count, end));
                }

                @Override
                public void onItemRangeRemoved(ObservableList observableList, int start, int count) {
                    // Removals use code 3 and carry the start and count of the removed range.
                    next(new ListChangedEvent(observableList, 3, start, count, -1));
                }
            };
            observable.addOnListChangedCallback(onListChangedCallback);
            subscriber.setDisposable(new Disposable() {
                @Override
                public void dispose() {
                    observable.removeOnListChangedCallback(onListChangedCallback);
                }

                @Override
                public boolean isDisposed() {
                    return false;
                }
            });
        });


    }

    /**
     * Collapses every kind of list change into one emission of the list itself, so consumers
     * re-read the whole list instead of applying a range.
     */
    public static <T> io.reactivex.Observable<ObservableList<T>> transform(ObservableList<T> observable) {
        return io.reactivex.Observable.create(subscriber -> {
            final ObservableList.OnListChangedCallback onListChangedCallback = new ObservableList.OnListChangedCallback() {
                @Override
                public void onChanged(ObservableList observableList) {
                    if (!subscriber.isDisposed()) {
                        subscriber.onNext(observableList);
                    }
                }

                @Override
                public void onItemRangeChanged(ObservableList observableList, int positionStart, int itemCount) {
                    // Each range callback delegates to onChanged, so the disposal check there
                    // covers all of them.
                    onChanged(observableList);
                }

                @Override
                public void onItemRangeInserted(ObservableList observableList, int positionStart, int itemCount) {
                    onChanged(observableList);
                }

                @Override
                public void onItemRangeMoved(ObservableList observableList, int fromPosition, int toPosition, int itemCount) {
                    onChanged(observableList);
                }

                @Override
                public void onItemRangeRemoved(ObservableList observableList, int positionStart, int itemCount) {
                    onChanged(observableList);
                }
            };
            observable.addOnListChangedCallback(onListChangedCallback);
            subscriber.setDisposable(new Disposable() {
                @Override
                public void dispose() {
                    observable.removeOnListChangedCallback(onListChangedCallback);
                }

                @Override
                public boolean isDisposed() {
                    return false;
                }
            });
        });
    }

    /**
     * Emits one MapChangedEvent per change, built from the map and the key that changed.
     */
    public static <K, V> io.reactivex.Observable<MapChangedEvent<K, V>> transform(ObservableMap<K, V> observableMap) {
        return io.reactivex.Observable.create(subscriber -> {
            final ObservableMap.OnMapChangedCallback onMapChangedCallback = new ObservableMap.OnMapChangedCallback() {
                @Override
                public void onMapChanged(ObservableMap observableMap, Object changeKey) {
                    if (!subscriber.isDisposed()) {
                        subscriber.onNext(new MapChangedEvent(observableMap, changeKey));
                    }
                }
            };
            // Like the other factories, each subscription adds its own map callback and removes it
            // on disposal.
            observableMap.addOnMapChangedCallback(onMapChangedCallback);
            subscriber.setDisposable(new Disposable() {
                @Override
                public void dispose() {
                    observableMap.removeOnMapChangedCallback(onMapChangedCallback);
                }

                @Override
                public boolean isDisposed() {
                    return false;
                }
            });
        });
    }

}
