/*
 * Reassembles one chunked message of a known total size from its pieces, and returns the whole
 * message only once every byte has arrived.
 */
package com.selrovel.lws.protocol;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Chunk {
    public int size;
    public ByteBuffer buffer;

    public Chunk(int total) {
        // The buffer starts empty and grows as pieces arrive, so the declared total is not
        // allocated up front.
        this.size = total;
        this.buffer = ByteBuffer.allocate(0);
    }

    public void append(byte[] value) throws LwsException {
        if (value == null) {
            throw new LwsException("chunk body can't be empty");
        } else {
            // Rejects any piece that would push the message past its declared total.
            if (value.length > this.size - this.buffer.position()) {
                throw new LwsException("chunk body exceeds total size: " + this.size);
            }
            if (value.length > this.buffer.remaining()) {
                long needed = (long) this.buffer.position() + value.length;
                // Capacity doubles but never exceeds size; for size 10000 and pieces of 4065, 4065
                // and 1870 bytes, the capacity goes 4065, 8130, then 10000.
                int capacity = (int) Math.min((long) this.size, Math.max(2L * this.buffer.capacity(), needed));
                ByteBuffer grown = ByteBuffer.allocate(capacity);
                ((Buffer) this.buffer).flip();
                grown.put(this.buffer);
                this.buffer = grown;
            }
            this.buffer.put(value);
        }
    }

    public byte[] takeIfFull() throws LwsException {

        // Returns null while bytes are still missing; the caller keeps the chunk until this
        // returns the full array.
        if (this.buffer.position() < this.size) {
            return null;
        } else {
            ((Buffer) this.buffer).flip();
            return Utils.toArray(buffer);
        }

    }
}
