package com.taobao.message.container.common.custom.appfrm;

import androidx.databinding.ObservableList;

/**
 * A change of an observable list. type: 0 insert, 1 move, 2 change (a whole-list change has from
 * and count -1), 3 remove, 4 the list as it stands; from and count give the range, to the target of
 * a move (-1 otherwise).
 */
public class ListChangedEvent<T> {

    public static final int TYPE_INSERT = 0;
    public static final int TYPE_MOVE = 1;
    public static final int TYPE_CHANGE = 2;
    public static final int TYPE_REMOVE = 3;
    public static final int TYPE_INIT = 4;

    private final ObservableList<T> list;
    private final int type;
    private final int from;
    private final int count;
    private final int to;

    public ListChangedEvent(ObservableList<T> list, int type, int from, int count, int to) {
        this.list = list;
        this.type = type;
        this.from = from;
        this.count = count;
        this.to = to;
    }

    public ObservableList<T> getList() {
        return list;
    }

    public int getType() {
        return type;
    }

    public int getFrom() {
        return from;
    }

    public int getCount() {
        return count;
    }

    public int getTo() {
        return to;
    }
}
