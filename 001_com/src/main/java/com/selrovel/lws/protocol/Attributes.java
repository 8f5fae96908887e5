/*
 * Holds a packet's typed attributes and converts them to and from a compact wire form. entries
 * keeps one list of byte arrays per Name ordinal. writeTo emits each value as a 2-byte AttHeader
 * (4-bit type, 12-bit length) followed by its bytes, in ordinal order, and parseLimited reads that
 * layout back by appending to the lists. encodedSize and count let callers size buffers and fill
 * the frame header before writeTo runs.
 */
package com.selrovel.lws.protocol;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class Attributes {
    /**
     * Indexed by Name.ordinal(); a null or empty slot means the attribute is absent.
     */
    public final List[] entries = new ArrayList[Name.values().length];


    public void putString(Name name, String value) {
        putBytes(name, value.getBytes());
    }

    public String getString(Name name) {
        return getStringAt(name, 0);
    }

    public void putShort(Name name,int value) {
        // Only VIA collects several values; any other name is overwritten with a single 2-byte
        // value.
        if(Name.VIA.equals(name) && entries[name.ordinal()]!=null) {
            entries[name.ordinal()].add(Utils.longToBytes(value,2));
        }else {
            List list = new ArrayList();
            list.add(Utils.longToBytes(value,2));
            entries[name.ordinal()] = list;

        }
    }

    /**
     * Follows the same rule as putShort, but stores a 4-byte value.
     */
    public void putLong(Name name, long value) {
        if(Name.VIA.equals(name) && entries[name.ordinal()]!=null) {
            entries[name.ordinal()].add(Utils.longToBytes(value, 4));
        }else {
            List list = new ArrayList();
            list.add(Utils.longToBytes(value, 4));
            entries[name.ordinal()] = list;

        }
    }

    public String getStringAt(Name name, int index) {
        byte[] bytes = getBytesAt(name, index);
        return bytes == null ? null : new String(bytes);
    }

    /**
     * Returns -1 when the attribute is absent; ControlRequest relies on this, because -1 matches
     * neither ping nor pong.
     */
    public int getIntAt(Name name, int index) {
        List list = entries[name.ordinal()];
        if (list==null || list.size() == 0) {
            return -1;
        }
        return (int) Utils.bytesToLong((byte[]) list.get(index));
    }

    public long getLongAt(Name name, int index) {
        List list = entries[name.ordinal()];
        if (list==null || list.size() == 0) {
            return -1;
        }
        return Utils.bytesToLong((byte[]) list.get(index));
    }

    public long getLong(Name name) {
        return getLongAt(name, 0);
    }

    public int getInt(Name name) {
        return getIntAt(name, 0);
    }

    public byte[] getBytes(Name name) {
        return getBytesAt(name, 0);
    }

    public byte[] getBytesAt(Name name, int index) {
        List list = entries[name.ordinal()];
        if (list==null || list.size() == 0) {
            return null;
        }

        return (byte[])list.get(index);
    }

    /**
     * Each value costs its length plus the 2-byte AttHeader; for example, a 6-byte CHUNK value
     * adds 8.
     */
    public int encodedSize() {
        int size = 0;
        for (List list : entries) {
            if (list != null) {
                for (byte[] b : (List<byte[]>)list) {
                    size += (b.length + AttHeader.SIZE);
                }
            }
        }
        return size;
    }


    public boolean has(Name name) {
        return entries[name.ordinal()] != null && entries[name.ordinal()].size() > 0;
    }

    /**
     * Replaces any earlier values of this name, VIA included.
     */
    public void putBytes(Name name, byte[] value) {
        List list = new ArrayList();
        list.add(value);
        entries[name.ordinal()] = list;
    }

    public void parse(byte[] buffer) {
        parseLimited(buffer, Integer.MAX_VALUE);
    }

    /**
     * Reads at most limit entries. It stops early when a type falls outside Name, when a value
     * would run past the buffer, or when two bytes or fewer remain. Bytes after the last parsed
     * entry are left to the caller, and Data treats them as payload.
     */
    public void parseLimited(byte[] buffer,int limit) {
        int index = 0;
        for (int i=0; i<limit; i++) {
            AttHeader metadata = new AttHeader();
            byte[] temp = new byte[AttHeader.SIZE];
            System.arraycopy(buffer, index, temp, 0, AttHeader.SIZE);
            metadata.parse(temp);
            if (metadata.type < 0 || metadata.type >= entries.length) {
                break;
            }
            if (buffer.length < index + AttHeader.SIZE + metadata.length) {
                break;
            }
            byte[] bytes = new byte[metadata.length];
            System.arraycopy(buffer, index + AttHeader.SIZE, bytes, 0, metadata.length);
            // A repeated type is appended, so a type seen twice keeps both values in arrival
            // order.
            if (entries[metadata.type] == null) {
                List list = new ArrayList();
                list.add(bytes);
                entries[metadata.type] = list;
            } else {
                entries[metadata.type].add(bytes);
            }
            index += metadata.length + AttHeader.SIZE;
            if (buffer.length - index <= 2) {
                break;
            }
        }
    }

    /**
     * Counts values, not names: two VIA values count as 2.
     */
    public int count() {
        int count = 0;
        for (List list:entries) {
            if(list!=null) {
                count += list.size();
            }
        }
        return count;
    }



    public void writeTo(ByteBuffer buffer) {
        for (int i = 0; i < entries.length; i++) {
            List list = entries[i];
            if (list != null) {
                for (byte[] value : (List<byte[]>)list) {
                    buffer.put(new AttHeader(i, value.length).toBytes());
                    buffer.put(value);
                }
            }
        }
    }

    /**
     * Type sits in the top 4 bits and length in the low 12 bits of one short, so a single value
     * holds at most 4095 bytes.
     */
    static class AttHeader {
        public static final int SIZE = 2;
        public int type;
        public int length;

        public AttHeader(int type, int length) {
            this.type = type;
            this.length = length;
        }

        public AttHeader() {
        }

        public void parse(byte[] buffer) {
            if (buffer == null || buffer.length < 2) {
                throw new IllegalArgumentException("header byte array mismatched");
            }
            short value = Utils.readShortAt(buffer, 0, 2);
            // The mask keeps type in 0..15; types 14 and 15 have no Name and stop parseLimited.
            this.type = (short) ((0xF000 & value) >> 12);
            this.length = 0x0FFF & value;
        }

        public byte[] toBytes() {
            ByteBuffer buf = ByteBuffer.allocate(2);
            // For example, CHUNK (ordinal 11) with length 6 gives 0xB006.
            short value = (short) ((this.type << 12) | this.length);
            buf.putShort(value);
            return buf.array();
        }

    }

    /**
     * Six bytes on the wire: a 2-byte chunk id, read back as unsigned, then a 4-byte total length
     * of the whole message.
     */
    static class ChunkAtt {
        public int index;
        public long total;

        public ChunkAtt() {
        }

        public void parse(byte[] value) {
            index = Utils.readUnsignedShortAt(value, 0, 2);
            total = Utils.readIntAt(value, 2, 4);
        }

        public byte[] toBytes() {
            ByteBuffer buf = ByteBuffer.allocate(6);
            buf.putShort((short) index);
            buf.putInt((int) total);
            ((Buffer) buf).flip();
            return Utils.toArray(buf);
        }
    }

    /**
     * Ordinals are the type codes written on the wire, so the order of names must match the
     * peer's; the 4-bit field has room for 16.
     */
    public enum Name {
        RESULT, KEY, EXPIRE, SIGN, USER_AGENT, SESSION_ID, SNI, EXTRA, KEEPALIVE,REALIP,VIA,
        CHUNK, SEQ_CHECKSUM, HEARTBEAT
    }

}
