package com.selrovel.lws.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PacketTest {

    /** A hello request without a cipher gives back the sequence number its header was set with. */
    @Test
    public void headerWithoutCipherReadsBack() {
        HelloRequest request = new HelloRequest(1);
        request.setHeader(5, 0);

        assertEquals(5, request.getSeqNum());
    }

    /** A hello response without a cipher gives back the session id it was set with. */
    @Test
    public void sessionIdWithoutCipherReadsBack() {
        HelloResponse response = new HelloResponse(1);
        response.setSessionId(new byte[] {7, 8, 9});

        assertArrayEquals(new byte[] {7, 8, 9}, response.getSessionId());
    }
}
