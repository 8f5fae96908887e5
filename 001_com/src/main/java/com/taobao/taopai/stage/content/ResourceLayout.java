/*
 * Describes where fields sit inside each instance of a packed resource buffer. Callers chain
 * Builder.add calls and setStride, then call get. The constructor flattens the accessors into an
 * int array with four ints each and a parallel array of names. ResourceView takes those arrays and
 * uses the static lookup helpers to turn a handle into a byte offset.
 */
package com.taobao.taopai.stage.content;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class ResourceLayout {
    /**
     * One field: a semantic id to search by, an optional name, a type, an element count and a byte
     * offset within one instance.
     */
    static final class Accessor {
        public int semantic;
        public String name;
        public int type;
        public int count;
        public int offset;
    }

    static final int INDEX_SEMANTIC = 0;
    static final int INDEX_TYPE = 1;
    static final int INDEX_COUNT = 2;
    static final int INDEX_OFFSET = 3;
    /**
     * Accessor i's entries start at i * 4; accessor 2's offset, for example, is at icache[11].
     */
    static final int INDEX_MAX_USED = 4;

    /**
     * INDEX_MAX_USED ints per accessor: semantic, type, count, offset
     */
    private final int[] icache;
    /**
     * accessor names, one per accessor
     */
    private final String[] scache;
    private final Accessor[] accessorList;
    /**
     * Bytes from one instance to the next; stays 0 unless setStride was called.
     */
    private final int stride;

    /**
     * The list is copied into new arrays, so Builder.add calls made after get do not affect a
     * layout that is already built.
     */
    ResourceLayout(Builder builder) {
        this.stride = builder.stride;
        ArrayList<Accessor> list = builder.list;
        this.accessorList = list.toArray(new Accessor[0]);

        int size = list.size();
        int icache[] = new int[size * INDEX_MAX_USED];
        String scache[] = new String[size];

        for (int i = 0; i < size; ++i) {
            Accessor v = list.get(i);
            scache[i] = v.name;

            icache[i * INDEX_MAX_USED + INDEX_SEMANTIC] = v.semantic;
            icache[i * INDEX_MAX_USED + INDEX_COUNT] = v.count;
            icache[i * INDEX_MAX_USED + INDEX_TYPE] = v.type;
            icache[i * INDEX_MAX_USED + INDEX_OFFSET] = v.offset;
        }

        this.scache = scache;
        this.icache = icache;
    }

    /**
     * Linear search that returns the first match, so a duplicate name resolves to the earliest
     * accessor. Returns -1 when there is no match.
     */
    static int findAccessorByName(@NonNull String[] cache, @NonNull String name) {
        for (int idx = 0; idx < cache.length; ++idx) {
            // accessors added without a name hold null here
            if (name.equals(cache[idx])) {
                return idx;
            }
        }
        return -1;
    }

    /**
     * Uses the same first-match rule for semantics, over cache.length / 4 entries.
     */
    static int findAccessorBySemantic(@NonNull int[] cache, int semantic) {
        int len = cache.length / INDEX_MAX_USED;
        for (int idx = 0; idx < len; ++idx) {
            if (semantic == cache[idx * INDEX_MAX_USED + INDEX_SEMANTIC]) {
                return idx;
            }
        }
        return -1;
    }

    static String getName(String[] cache, int idx) {
        return cache[idx];
    }

    /**
     * Expects a handle from a find call that is not -1. Passing -1 gives index -1 and throws
     * ArrayIndexOutOfBoundsException.
     */
    static int getOffset(int[] cache, int idx) {

        return cache[idx * INDEX_MAX_USED + INDEX_OFFSET];
    }

    /**
     * Returns the internal array itself, which ResourceView then reads directly.
     */
    public int[] getIntegerCache() {
        return icache;
    }

    public int getStride() {
        return stride;
    }

    public String[] getStringCache() {
        return this.scache;
    }

    /**
     * Accessors keep insertion order, and their position in that order becomes their handle.
     */
    public static class Builder {
        final ArrayList<Accessor> list = new ArrayList<>();
        int stride;

        public Builder add(int semantic, String name, int type, int count, int offset) {
            Accessor accessor = new Accessor();
            accessor.semantic = semantic;
            accessor.name = name;
            accessor.type = type;
            accessor.count = count;
            accessor.offset = offset;
            list.add(accessor);
            return this;
        }

        /**
         * The typed helpers add unnamed accessors with type 0. add2fv takes a count, and the
         * others use a count of 1.
         */
        public Builder add1f(int semantic, int offset) {
            return add(semantic, null, 0, 1, offset);
        }

        public Builder add1i(int semantic, int offset) {
            return add(semantic,null, 0, 1, offset);
        }

        public Builder add2fv(int semantic, int count, int offset) {
            return add(semantic, null, 0, count, offset);
        }

        public Builder add3f(int semantic, int offset) {
            return add(semantic, null, 0, 1, offset);
        }

        public Builder add4i(int semantic, int offset) {
            return add(semantic, null, 0, 1, offset);
        }


        public ResourceLayout get() {
            return new ResourceLayout(this);
        }

        public Builder setStride(int stride) {
            this.stride = stride;
            return this;
        }

    }
}
