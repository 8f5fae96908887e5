package com.taobao.quatavio.aliweex.adapter.module;

import static org.junit.Assert.assertEquals;

import com.alibaba.ha.adapter.AliHaAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Weex "tlog" module writes a page's line to tlog at its level; an unknown level logs as debug, a line without content is dropped. */
@RunWith(RobolectricTestRunner.class)
public class WXTlogTest {

    @Before
    @After
    public void clear() {
        AliHaAdapter.TLogService.logs.clear();
    }

    @Test
    public void logsAtThePagesLevel() {
        WXTlog module = new WXTlog();
        module.weexTlog("{\"level\":\"error\",\"content\":\"pay failed\"}", null);
        module.weexTlog("{\"level\":\"verbose\",\"content\":\"scrolled\"}", null);
        module.weexTlog("{\"level\":\"info\"}", null);

        assertEquals(2, AliHaAdapter.TLogService.logs.size());
        assertEquals("[logError]|Weex|pay failed", AliHaAdapter.TLogService.logs.get(0));
        assertEquals("[LogDebug]|Weex|scrolled", AliHaAdapter.TLogService.logs.get(1));
    }
}
