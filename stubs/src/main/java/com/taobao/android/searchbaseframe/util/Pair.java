/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, util part). See README. */
package com.taobao.android.searchbaseframe.util;

/** A mutable pair of values. */
public class Pair<F, S> {

    public F first;
    public S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> Pair<F, S> create(F first, S second) {
        return new Pair<>(first, second);
    }
}
