/*
 * Wraps a ByteBuffer holding count instances of a resource, each stride bytes apart. It reads and
 * writes fields by accessor handle and instance position using a ResourceLayout's flattened
 * caches. Callers first get a handle with findAccessor, by name or by semantic. They then pass it
 * with a position to getOffset or to the read and write methods, which address bytes as position *
 * stride + accessor offset. Some methods move the storage buffer's position and limit, so callers
 * should not rely on them between calls. close drops the buffer and sets the count to zero.
 */
package com.taobao.taopai.stage.content;

import androidx.annotation.NonNull;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class ResourceView implements Closeable {
    /**
     * per-accessor integer data taken from the layout
     */
    private final int[] icache;
    /**
     * number of bytes between two instances of the resource
     */
    private final int stride;
    /**
     * number of instances contained in the buffer
     */
    private int count;
    private final String[] scache;
    /**
     * buffer to hold all the data
     */
    private ByteBuffer storage;
    /**
     * Float view of storage made at construction. Float methods index it with the byte offset
     * divided by 4, and writes through it change the bytes in storage.
     */
    private FloatBuffer floatStorage;
    /**
     * Only stored and returned through setOriginal and getOriginal.
     */
    private ByteBuffer original;


    /**
     * A null storage is accepted, as EMPTY uses, and leaves floatStorage null. The count comes
     * from the caller, not from the buffer size.
     */
    public ResourceView(ByteBuffer storage, int count, ResourceLayout dataView) {


        this.storage = storage;

        this.floatStorage = storage != null ? storage.asFloatBuffer() : null;
        this.stride = dataView.getStride();
        this.count = count;
        this.icache = dataView.getIntegerCache();
        this.scache = dataView.getStringCache();
    }

    @Override
    public void close() {
        this.storage = null;
        this.count = 0;
    }

    /**
     * @return accessor handle for the given name, or -1 if there is none
     */
    public int findAccessor(@NonNull String accessor) {
        return ResourceLayout.findAccessorByName(scache, accessor);
    }

    /**
     * Looks the accessor up by semantic, not by name.
     */
    public int findOffset(int semantic, int position) {
        int accessor = findAccessor(semantic);
        return  getOffset(accessor, position);
    }

    /**
     * @return # of resources in the buffer
     */
    public int getCount() {
        return count;
    }

    public ByteBuffer getNativeFaceInfoByteBuffer() {
        return storage;
    }

    /**
     * For example, stride 100, accessor offset 8 and position 2 give byte 208.
     */
    public int getOffset(int accessor, int position) {
        return position * stride + ResourceLayout.getOffset(icache, accessor);
    }

    public ByteBuffer getOriginal() {
        return original;
    }

    /**
     * clear resets position to 0 and limit to capacity without touching data, undoing any moves
     * left by readv or write4i.
     */
    public ByteBuffer getStorage() {
        if (storage!= null)
            storage.clear();
        return this.storage;
    }

    /**
     * @return stride between two instances of the same resource
     */
    public int getStride() {
        return stride;
    }

    /**
     * offset is in bytes. The call reads dst.length floats starting there.
     */
    public void getfv(int offset, float[] dst) {
        this.floatStorage.clear();
        this.floatStorage.position(offset / 4);
        this.floatStorage.get(dst);
    }

    /**
     * index counts 4-byte ints past positionBytes.
     */
    public int geti(int positionBytes, int index) {
        return storage.getInt(positionBytes + (index * 4));
    }

    public boolean isEmpty() {
        return 0 == count;
    }

    /**
     * index counts floats within the field; index 3, for example, adds 12 bytes.
     */
    public float readf(int accessor, int position, int index) {
        int offset = getOffset(accessor, position);

        offset = offset + (index * 4);

        return storage.getFloat(offset);

    }

    /**
     * count is in bytes. Storage is left with a changed position, and its limit is set back to
     * its capacity.
     */
    public void readv(int accessor, int position, int count, ByteBuffer dst) {
        int offset = getOffset(accessor, position);

        storage.position(offset);
        storage.limit(offset + count);

        // Copies exactly count bytes into dst at its position, advancing both buffers.
        dst.put(storage);
        storage.limit(storage.capacity());
    }

    public void setOriginal(ByteBuffer buffer) {
        this.original = buffer;
    }

    public void write1f(int accessor, int position, float value) {
        int offset = getOffset(accessor, position);

        this.storage.putFloat(offset, value);
    }

    public void write1i(int accessor, int position, int value) {
        int offset = getOffset(accessor, position);

        this.storage.putInt(offset, value);
    }

    public void write4i(int accessor, int position, int elem0, int elem1, int elem2, int elem3) {
        this.floatStorage.clear();

        int offset = getOffset(accessor, position);

        // The relative puts fill bytes offset to offset + 15 and leave storage's position at
        // offset + 16.
        this.storage.position(offset );
        this.storage.putInt(elem0);
        this.storage.putInt(elem1);
        this.storage.putInt(elem2);
        this.storage.putInt(elem3);

    }

    public void writefv(int accessor, int position, float[] src) {
        this.floatStorage.clear();

        int offset = getOffset(accessor, position);

        this.floatStorage.position(offset / 4);
        this.floatStorage.put(src);
    }

    /**
     * offset and length pick the slice of src. The target position is still taken from accessor
     * and position.
     */
    public void writefv(int accessor, int position, float[] src, int offset, int length) {
        this.floatStorage.clear();

        int byteOffset = getOffset(accessor, position);

        this.floatStorage.position(byteOffset / 4);
        this.floatStorage.put(src, offset, length);
    }

    /**
     * Shared instance with no buffer, zero count and an empty layout. isEmpty returns true, and
     * both findAccessor overloads return -1.
     */
    public static final ResourceView EMPTY = new
            ResourceView(null, 0, new ResourceLayout.Builder().get());


    public int findAccessor(int semantic) {
        return ResourceLayout.findAccessorBySemantic(icache, semantic);
    }
}
