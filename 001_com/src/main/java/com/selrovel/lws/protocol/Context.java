/*
 * Holds per-connection state and the data-packet logic used by the client context: the cipher,
 * protocol version, send and receive sequence numbers, chunk reassembly and the receive buffer.
 * encode splits an outgoing message into Data packets and numbers each one when version is above
 * 0. decode checks the sequence number and checksum of incoming Data and joins chunked messages.
 * Version 0 skips numbering, checksums and chunk attributes.
 */
package com.selrovel.lws.protocol;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Context {
    /**
     * The largest payload sent in a single Data packet; longer messages are split into pieces.
     */
    public final int maxBodySize = 4073;
    public StreamCipher cipher = null;
    public int version = 1;
    public int sendSeq;
    public int recvSeq;
    /**
     * Only its low 8 bits become the chunk id, so ids repeat after 256 chunked messages.
     */
    public AtomicInteger chunkCounter = new AtomicInteger(0);
    /**
     * Chunked messages still being received, keyed by chunk id.
     */
    public Map<Integer, Chunk> chunks = new HashMap<Integer, Chunk>();
    /**
     * Holds the bytes of frames that are not yet complete between receive calls.
     */
    public final ByteBuffer receiveBuffer = ByteBuffer.allocate(1024*8);

    public void encode(byte[] value, List<Data> packets) {
        int capacity;
        if (value.length <= maxBodySize) {
            Data data = PacketFactory.createData(cipher,version,value);
            if (version > 0) {
                // Sequence numbers wrap at 16 bits: 65535 is followed by 0.
                sendSeq = (sendSeq + 1) & 0xFFFF;
                data.setSeqNum(sendSeq);
            }
            packets.add(data);
        } else {
            int chunkId = 0;
            int chunkIndex = 0;
            if (version > 0) {
                // The capacity below is 4073 - 8 = 4065, because the 6-byte ChunkAtt and its
                // 2-byte AttHeader take 8 bytes of each body.
                chunkId = chunkCounter.incrementAndGet() & 0xFF;
                // leave room for the chunk attribute
                capacity = maxBodySize - 8;
            } else {
                capacity = maxBodySize;
            }

            for (int chunkOffset = 0;chunkOffset < value.length; chunkOffset += capacity) {
                int length;
                // The last piece takes what is left: a 10000-byte message is sent as 4065, 4065
                // and 1870 bytes, each tagged with the same id and the total 10000.
                if ((chunkIndex + 1) * capacity > value.length) {
                    length = value.length - chunkIndex * capacity;
                } else {
                    length = capacity;
                }
                byte[] chunkBody = new byte[length];
                System.arraycopy(value, chunkIndex * capacity, chunkBody, 0, length);

                Data data = PacketFactory.createData(cipher,version,chunkBody);

                if (version > 0) {
                    Attributes.ChunkAtt chunkAtt = new Attributes.ChunkAtt();
                    chunkAtt.index = chunkId;
                    chunkAtt.total = value.length;
                    data.attributes.putBytes(Attributes.Name.CHUNK, chunkAtt.toBytes());
                    sendSeq = (sendSeq + 1) & 0xFFFF;
                    data.setSeqNum(sendSeq);
                }
                packets.add(data);
                chunkIndex++;
            }
        }
    }

    /**
     * Returns null for an empty packet or an unfinished chunked message, and otherwise the message
     * bytes.
     */
    public byte[] decode(Data data) throws LwsException {
        if(data.getEncodedLength()==0) {
            return null;
        }
        byte[] result = null;
        if (version > 0) {
            int checksum = Utils.checksum(data.payload);
            // The packet must carry exactly recvSeq + 1: with recvSeq 7 only seq 8 passes, and seq
            // 0 is accepted after 65535.
            int ack = (data.getSeqNum() - 1) & 0xFFFF;
            if (recvSeq != ack) {
                throw new LwsException("replay attack! seq: " + recvSeq + ", peer seq: " + ack);
            }
            if (checksum != data.getAckNum()) {
                throw new LwsException("checksum fail! checksum: " + checksum + ", peer checksum: " + data.getAckNum());
            }
            recvSeq = (recvSeq + 1) & 0xFFFF;
            byte[] chunkBytes = data.attributes.getBytes(Attributes.Name.CHUNK);
            if (chunkBytes != null) {
                Attributes.ChunkAtt chunkAtt = new Attributes.ChunkAtt();
                chunkAtt.parse(chunkBytes);
                if (chunkAtt.total < 0 || chunkAtt.total > Integer.MAX_VALUE) {
                    throw new LwsException("invalid chunk total: " + chunkAtt.total);
                }
                // Pieces are joined in arrival order under their id, so they must arrive in the
                // order they were sent.
                Chunk chunkBuffer = chunks.get(chunkAtt.index);
                if (chunkBuffer == null) {
                    chunkBuffer = new Chunk((int) chunkAtt.total);
                    chunks.put(chunkAtt.index, chunkBuffer);
                }
                chunkBuffer.append(data.payload);
                result = chunkBuffer.takeIfFull();
                if (result != null) {
                    chunks.remove(chunkAtt.index);
                } else {
                    result = null;
                }
            } else {
                result = data.readSeqChecksum();
            }
        } else {
            result =  data.readSeqChecksum();
        }
        return result;
    }
}
