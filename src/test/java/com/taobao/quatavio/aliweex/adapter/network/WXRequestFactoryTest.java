/*
 * Builds a POST request from JSON holding a body with Chinese characters. The test writes the
 * request's body entry to a byte stream and compares the decoded text with the original body.
 * Multi-byte characters make the body's byte count exceed its character count, so any body cut to
 * the character length would fail the equality.
 */
package com.taobao.quatavio.aliweex.adapter.network;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import anetwork.channel.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

/** A Weex page's request is sent with its whole body. */
@RunWith(RobolectricTestRunner.class)
public class WXRequestFactoryTest {

    @Test
    public void sendsTheWholeBodyOfChineseText() throws Exception {
        JSONObject param = new JSONObject();
        param.put("url", "https://api.example.com/search");
        param.put("method", "POST");
        // 女装 takes more bytes than characters in UTF-8, so byte and character lengths differ.
        param.put("body", "keyword=女装&page=1");
        Request request = WXRequestFactory.createRequest(param.toJSONString());

        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        request.getBodyEntry().writeTo(sent);

        // new String uses the default charset, UTF-8 under Robolectric's JVM setup in common use,
        // to decode what was written.
        assertEquals("keyword=女装&page=1", new String(sent.toByteArray()));
    }
}
