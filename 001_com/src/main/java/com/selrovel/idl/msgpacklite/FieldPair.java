/*
 * Immutable generic pair with null-tolerant value equality, usable as a map or set key.
 */
package com.selrovel.idl.msgpacklite;

public class FieldPair<FIRST, SECOND> {
    public final FIRST first;
    public final SECOND second;

    public FieldPair(FIRST first, SECOND second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public int hashCode() {
        // Each hash, 0 for null, is multiplied by 17 and summed, so swapped pairs collide: hashes
        // 2 and 3 give 34 + 51 = 85 either way.
        return (first == null ? 0 : first.hashCode()) * 17 + (second == null ? 0 : second.hashCode()) * 17;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FieldPair))
            return false;
        FieldPair<FIRST, SECOND> p = (FieldPair<FIRST, SECOND>) obj;
        return objectsEqual(first, p.first) && objectsEqual(second, p.second);
    }

    private static boolean objectsEqual(Object x, Object y) {
        return x == y || (x != null && x.equals(y));
    }

    @Override
    public String toString() {
        return String.format("{%s,%s}", first, second);
    }
}
