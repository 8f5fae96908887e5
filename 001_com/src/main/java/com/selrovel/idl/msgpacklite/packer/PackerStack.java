/*
 * Tracks, for each nesting level of the packer, whether the open container is an array or a map
 * and how many elements it still expects, in two parallel arrays indexed by depth. A push opens a
 * level, decrementCount is called per written element, checkEnd reports a container whose count
 * has run out, and pop closes the level. Slot 0 holds a TYPE_NONE entry for the top level, so
 * checkEnd never throws there.
 */
package com.selrovel.idl.msgpacklite.packer;

import com.selrovel.idl.msgpacklite.MessageException;

/**
 * A stack of how many records should be there in array or map
 * Internal use only
 *
 */
public final class PackerStack {
    private static final byte TYPE_NONE  = 0;
    private static final byte TYPE_ARRAY = 1 + TYPE_NONE;
    private static final byte TYPE_MAP   = 1 + TYPE_ARRAY;

    public static final int INITIAL_CAPACITY = 128;

    private int depth = 0;
    /**
     * Both arrays are fixed at INITIAL_CAPACITY entries and never grow; with slot 0 reserved,
     * depth 127 is the deepest index that fits.
     */
    private byte[] types = new byte[INITIAL_CAPACITY];
    private int[] counts = new int[INITIAL_CAPACITY];

    public PackerStack() {
        types[0] = TYPE_NONE;
    }

    public void pushArray(int count) {
        depth++;
        types[depth] = TYPE_ARRAY;
        counts[depth] = count;
    }

    public void pushMap(int count) {
        depth++;
        types[depth] = TYPE_MAP;
        // Keys and values each count as one element, so pushMap(3) expects 6 decrements.
        counts[depth] = count * 2;
    }

    /**
     * If current array or map is end but writeArrayEnd or writeMapEnd is not called
     * then throws exception
     */
    public void checkEnd() {
        if(counts[depth] > 0) {
            return;
        }
        if(types[depth] == TYPE_ARRAY) {
            throw new MessageException("Array is end but writeArrayEnd() is not called");
        }
        else if(types[depth] == TYPE_MAP) {
            throw new MessageException("Map is end but writeMapEnd() is not called");
        }
    }

    public void decrementCount() {
        counts[depth]--;
    }

    public void pop() {
        depth--;
    }

    public int getDepth() {
        return depth;
    }

    public int getCount() {
        return counts[depth];
    }

    public boolean isArray() {
        return types[depth] == TYPE_ARRAY;
    }

    public boolean isMap() {
        return types[depth] == TYPE_MAP;
    }

    /**
     * Only depth is cleared; old types and counts stay but are overwritten by the next push.
     */
    public void reset() {
        depth = 0;
    }
}
