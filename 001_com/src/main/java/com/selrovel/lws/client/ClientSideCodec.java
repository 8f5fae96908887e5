/*
 * Frames packets for the wire and cuts a byte stream back into packets, where each frame is a
 * 4-byte Header followed by the packet body. decodeAll consumes only whole frames and leaves a
 * partial one in place for the next call.
 */
package com.selrovel.lws.client;

import com.selrovel.lws.protocol.Header;
import com.selrovel.lws.protocol.Packet;
import com.selrovel.lws.protocol.PacketFactory;
import com.selrovel.lws.protocol.StreamCipher;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

public class ClientSideCodec {

    /**
     * The header's flags field carries the attribute count; for example, a 100-byte payload gives
     * a 104-byte buffer that is flipped ready for reading.
     */
    public static ByteBuffer encode(Packet packet) {
        byte[] payload = packet.toBytes();
        ByteBuffer byteBuffer = ByteBuffer.allocate(payload.length + 4);
        byteBuffer.put(new Header(packet.version,packet.getType(), payload.length, packet.attributes.count()).toBytes());
        byteBuffer.put(payload);
        ((Buffer) byteBuffer).flip();
        return byteBuffer;
    }

    public static void decodeAll(StreamCipher cipher, ByteBuffer in, List<Packet> packets) {
        while (in.remaining() > Header.SIZE) {
            byte[] temp = new byte[Header.SIZE];
            // Reading through a read-only view peeks at the header without moving the position of
            // in, so an incomplete frame is left untouched.
            in.asReadOnlyBuffer().get(temp);
            Header header = Header.parse(temp);
            // wait until the whole packet has arrived
            if (in.remaining() < header.length+Header.SIZE) {
                break;
            }
            ((Buffer) in).position(in.position() + Header.SIZE);
            // in now points at the body, so the read-only view below is limited to exactly
            // header.length bytes.
            Packet packet = PacketFactory.createPacket(header.type,header.version,cipher);
            ByteBuffer body = in.asReadOnlyBuffer();
            ((Buffer) body).limit(in.position()+header.length);
            byte[] bytes = new byte[header.length];
            body.get(bytes);

            // A non-zero flags value caps attribute parsing at that many entries, matching the
            // count written by encode.
            if(header.flags>0) {
                packet.parseAttributesLimit(bytes, header.flags);
            }else {
                packet.parseAttributes(bytes);
            }
            ((Buffer) in).position(in.position() + header.length);
            packets.add(packet);
        }
    }

}
