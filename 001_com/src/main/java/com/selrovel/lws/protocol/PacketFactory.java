/*
 * Static builders for the four packet kinds. The hello builders fill attributes differently with
 * and without a cipher. createPacket turns a numeric Packet.Type code into an empty packet of the
 * matching class, the inverse of Packet.getType.
 */
package com.selrovel.lws.protocol;

public class PacketFactory {

    public static HelloRequest createHelloRequest(StreamCipher cipher, int packetId) {
        return new HelloRequest(cipher, packetId);
    }

    /**
     * With no cipher, the user agent is set even when it is null and the key is ignored; with a
     * cipher, a null userAgent is skipped and the key is added.
     */
    public static HelloRequest createHelloRequest(StreamCipher cipher, int packetId, byte[] key, String serverName, String userAgent) {
        HelloRequest packet = null;
        if (cipher == null) {
            packet = new HelloRequest(packetId);
            packet.setSni(serverName);
            packet.setUserAgent(userAgent);
        } else {
            packet = new HelloRequest(cipher, packetId);
            packet.setSni(serverName);
            if (userAgent != null) {
                packet.setUserAgent(userAgent);
            }
            packet.setKey(key);
        }
        return packet;
    }

    /**
     * sign is only used on the cipher path, where setSign signs it through the cipher; with a null
     * cipher it is ignored.
     */
    public static HelloResponse createHelloResponse(StreamCipher cipher, int packetId, int code, int expire, byte[] sessionId, byte[] sign) {
        HelloResponse packet = null;
        if (cipher == null) {
            packet = new HelloResponse(packetId);
            packet.setResult(code);
            packet.setExpire(expire);
            packet.setSessionId(sessionId);
        } else {
            packet = new HelloResponse(cipher, packetId);
            packet.setResult(code);
            packet.setExpire(expire);
            packet.setSessionId(sessionId);
            packet.setSign(sign);
        }
        return packet;
    }

    public static Data createData(StreamCipher cipher, int packetId, byte[] body) {
        // Rejects a null body up front, naming the parameter, before anything is stored in
        // payload.
        if(body == null) {
            throw new NullPointerException("body");
        }
        Data data = new Data(cipher, packetId);
        data.payload = body;
        return data;
    }

    public static Packet createPacket(int type, int packetId, StreamCipher cipher) {
        switch (type) {
            case Packet.Type.RESP:
                return new HelloResponse(cipher, packetId);
            case Packet.Type.REQ:
                return new HelloRequest(cipher, packetId);
            case Packet.Type.CONTROL:
                return new ControlRequest(cipher, packetId);
            case Packet.Type.DATA:
                return new Data(cipher, packetId);
            default:
                throw new RuntimeException("unknown type: " + type);
        }
    }
}
