/*
 * Checks how PublishExceptionSupport.getExceptionMessage turns an UploaderTaskException into a
 * string resource id. The two cases differ only in the TaskError that the exception wraps.
 */
package com.taobao.taopai.business.share;

import static org.junit.Assert.assertEquals;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.module.upload.UploaderTaskException;
import com.uploader.export.TaskError;

import org.junit.Test;

/** Which message a failed publish shows: the network one for an upload that failed on the network. */
public class PublishExceptionSupportTest {

    @Test
    public void anUploadThatFailedOnTheNetworkShowsTheNetworkMessage() {
        // All three TaskError arguments differ from the other case, so this test does not show
        // which of them selects the network message.
        UploaderTaskException failure = new UploaderTaskException(new TaskError("100", "0", "network unavailable"));

        assertEquals(R.string.taopai_publish_error_network, PublishExceptionSupport.getExceptionMessage(failure));
    }

    @Test
    public void anUploadThatFailedOtherwiseShowsTheGeneralMessage() {
        UploaderTaskException failure = new UploaderTaskException(new TaskError("200", "1", "file too large"));

        assertEquals(R.string.taopai_publish_error, PublishExceptionSupport.getExceptionMessage(failure));
    }
}
