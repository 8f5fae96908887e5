/*
 * Client side of a handshake-and-framing protocol: it builds the hello request, turns incoming
 * bytes into listener callbacks and keeps the session that lets a later hello reuse an earlier key
 * instead of sending a new one. createHelloRequest must run before handleHelloResponse, because it
 * sets the cipher key and the resumed flag that the response check reads. receive runs bytes
 * through ClientSideCodec.decodeAll and, for data, through the inherited decode. That decode
 * depends on the version and recvSeq that handleHelloResponse takes from the server. The cipher,
 * version and sequence counters live in Context and are shared by all these steps.
 */
package com.selrovel.lws.client;

import com.selrovel.lws.protocol.Attributes;
import com.selrovel.lws.protocol.Context;
import com.selrovel.lws.protocol.ControlRequest;
import com.selrovel.lws.protocol.Data;
import com.selrovel.lws.protocol.HelloRequest;
import com.selrovel.lws.protocol.HelloResponse;
import com.selrovel.lws.protocol.LwsException;
import com.selrovel.lws.protocol.LwsListener;
import com.selrovel.lws.protocol.LwsSession;
import com.selrovel.lws.protocol.Packet;
import com.selrovel.lws.protocol.PacketFactory;
import com.selrovel.lws.protocol.StreamCipher;
import com.selrovel.lws.protocol.Utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.List;

/**
 * Focus on all states & buffer manipulation during encode & decode
 */
public class ClientContext extends Context {
    public final String deviceId;
    /**
     * Replaced after a successful handshake whose response carries a session id, and set to null
     * when the server answers 410.
     */
    public LwsSession session;
    public final byte[] publicKey;
    public final String userAgent;
    // True when the last hello request resumed the stored session instead of sending a new key.
    private boolean resumed;


    /**
     * The given session is copied into a new LwsSession only when it has an id; otherwise session
     * stays null and the first hello sends a new key.
     */
    public ClientContext(String deviceId, byte[] publicKey,String userAgent, LwsSession session) {
        this.deviceId = deviceId;
        this.publicKey = publicKey;
        this.userAgent = userAgent;
        if (session != null && session.getId() != null) {
            this.session = new LwsSession(session.getId(), session.getAesKey(),session.getExpire(), session.getVersion());
        }
    }

    public byte[] getPublicKey() {
        return publicKey;
    }

    public LwsSession getSession() {
        return session;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public HelloRequest createHelloRequest() throws LwsException {
        // With a non-empty deviceId a new cipher is built from publicKey; otherwise the cipher
        // already held by Context is used as it is.
        if (!Utils.isNullOrEmpty(deviceId)) {
            cipher = new StreamCipher();
            try {
                cipher.loadCertificate(publicKey);
            } catch (Exception e) {
                throw new LwsException(e);
            }
        }
        HelloRequest helloRequest = PacketFactory.createHelloRequest(cipher,version);
        // Resuming needs a stored id, a session version above 0 and a session that has not
        // expired; a session stored after a version 1 handshake qualifies until it expires.
        resumed = session != null && session.getId() != null
                && session.getVersion() > 0 && !session.isExpire();
        if (resumed) {
            helloRequest.setSessionId(session.getId());
            helloRequest.setUserAgent(userAgent);

            try {
                // Reusing the stored AES key lets both sides keep the key from the earlier
                // handshake, so no new key is sent.
                cipher.setKey(session.getAesKey());
            } catch (Exception e) {
                throw new LwsException(e);
            }
        } else if (!Utils.isNullOrEmpty(deviceId)) {
            try {
                // A fresh AES key is generated and passed to setKey, which RSA-encrypts it with
                // the loaded certificate because the cipher is non-null on this path.
                cipher.generateKey();
            } catch (Exception e) {
                throw new LwsException(e);
            }

            helloRequest.setKey(cipher.getKey());
            helloRequest.setSni(deviceId);
            helloRequest.setUserAgent(userAgent);
        }
        // sendSeq starts at a random value, and Context.encode increments it before numbering each
        // data packet, so the first data packet carries sendSeq + 1.
        if (version > 0) {
            sendSeq = Utils.randomShort();
            helloRequest.setHeader(sendSeq, 0);
        }
        return helloRequest;
    }

    public ControlRequest createPingRequest() {
        ControlRequest ping = new ControlRequest(cipher,version);
        ping.setPing();
        return ping;
    }

    public ControlRequest createPongRequest() {
        ControlRequest pong = new ControlRequest(cipher,version);
        pong.setPong();
        return pong;
    }

    /**
     * Bytes that do not yet form a whole packet stay in receiveBuffer between calls: flip prepares
     * it for reading, and compact moves the unread tail to the front for the next put.
     */
    public void receive(ByteBuffer in, final List<byte[]> out,LwsListener lwsListener) {
        receiveBuffer.put(in);
        ((Buffer) receiveBuffer).flip();
        final List<Packet> packets = new ArrayList<Packet>();
        ClientSideCodec.decodeAll(cipher, receiveBuffer, packets);
        for(Packet packet:packets) {
            if (packet instanceof Data) {
                Data data = (Data) packet;
                // A Data packet with an empty payload produces no output and does not advance
                // recvSeq.
                if (data.readSeqChecksum() != null && data.readSeqChecksum().length > 0) {
                    byte[] bytes = null;
                    try {
                        bytes = decode(data);
                    } catch (LwsException e) {
                        // On a decode failure the method returns at once, so the later packets of
                        // this batch are not handled.
                        lwsListener.onFailed("read data packet error");
                        receiveBuffer.compact();
                        return;
                    }
                    if(bytes!=null) {
                        out.add(bytes);
                    }
                }
            } else if(packet instanceof ControlRequest) {
                ControlRequest controlRequest = (ControlRequest)packet;
                 // A control packet carrying an EXTRA value goes to onControl even if it also has
                 // a heartbeat; ping and pong are checked only when EXTRA is absent.
                 byte[] extra = controlRequest.readSeqChecksum();
                if(extra!=null) {
                    lwsListener.onControl(extra);
                }else if(controlRequest.isPing()) {
                    lwsListener.onPing();
                }else if(controlRequest.isPong()) {
                    lwsListener.onPong();
                }
            } else if(packet instanceof HelloResponse) {
                handleHelloResponse((HelloResponse)packet,lwsListener);
            }else {
                lwsListener.onFailed("read package error");
                receiveBuffer.compact();
                return;
            }
        }
        receiveBuffer.compact();
    }

    public StreamCipher getCipher() {
        return cipher;
    }

    public void setSession(LwsSession session) {
        this.session = session;
    }

    public void handleHelloResponse(HelloResponse helloResponse,LwsListener lwsListener) {
        int counter = helloResponse.getResult();
        // 410 drops the session and falls back to version 1, so the next hello sends a new key,
        // and the listener is asked to refresh the session.
        if (counter == 410) {
            session = null;
            version = 1;
            lwsListener.refreshSession();
            return;
        }
        // 200 is a normal handshake and 411 one that succeeded but asks for reauthentication; any
        // other code fails the handshake.
        if (counter != 200 && counter != 411) {
            lwsListener.onFailed("handShake failed, return code: " + counter);
            return;
        }
        // The signature over the AES key is checked whenever the resume path was not taken, that is
        // when this side sent a new key.
        if (!resumed) {
            try {
                if (!cipher.verify(cipher.getKey(),helloResponse.getSign())) {
                    throw new SignatureException("aeskey signature mismatch");
                }
            } catch (SignatureException e) {
                lwsListener.onFailed("handShake failed, aeskey verify failed");
                return;
            }
        }

        // The server's version and starting sequence number replace the local ones, so decode then
        // expects the next data packet to carry recvSeq + 1.
        version = helloResponse.version;
        recvSeq = helloResponse.getSeqNum();
        if(helloResponse.attributes.has(Attributes.Name.SESSION_ID)) {
            byte[] sessionId = helloResponse.getSessionId();
            // When the EXPIRE attribute is missing, the session is stored with expire 0.
            int expire = 0;
            if(helloResponse.attributes.has(Attributes.Name.EXPIRE)) {
                expire = helloResponse.getExpire();
            }
            if (sessionId != null) {
                session = new LwsSession(sessionId, cipher.getKey(),expire, version);
            }
        }
        if (411 == counter) {
            lwsListener.reAuth();
        } else {
            lwsListener.onHandshakeDone();

        }
    }
}
