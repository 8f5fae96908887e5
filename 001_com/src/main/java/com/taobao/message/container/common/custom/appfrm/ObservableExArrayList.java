package com.taobao.message.container.common.custom.appfrm;

import androidx.databinding.ObservableArrayList;

/**
 * An observable list whose changes a presenter hands to its view (see RxObservable.transform2).
 */
public class ObservableExArrayList<T> extends ObservableArrayList<T> {
}
