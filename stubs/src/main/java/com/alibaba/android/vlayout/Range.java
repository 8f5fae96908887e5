/* Stand-in for the virtual layout library (com.alibaba.android.vlayout) that the Tangram stand-in lays cells out with. */
package com.alibaba.android.vlayout;

/** A closed range [lower, upper]. */
public final class Range<T extends Comparable<? super T>> {

    private final T lower;
    private final T upper;

    public Range(T lower, T upper) {
        if (lower == null || upper == null) {
            throw new IllegalArgumentException("lower and upper must not be null");
        }
        if (lower.compareTo(upper) > 0) {
            throw new IllegalArgumentException("lower must be less than or equal to upper");
        }
        this.lower = lower;
        this.upper = upper;
    }

    public T getLower() {
        return lower;
    }

    @Override
    public String toString() {
        return "[" + lower + ", " + upper + "]";
    }
}
