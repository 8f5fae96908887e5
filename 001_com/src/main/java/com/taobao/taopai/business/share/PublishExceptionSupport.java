/*
 * Maps a publish failure to a string resource, choosing the network message when the exception is
 * recognised as a network error and the generic message otherwise.
 */
package com.taobao.taopai.business.share;

import androidx.annotation.StringRes;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.module.upload.UploaderTaskException;
import com.taobao.taopai.business.request.DataServiceException;

public class PublishExceptionSupport {
    @StringRes
    public static int getExceptionMessage(Throwable throwable) {
        if (isNetworkError(throwable)) {
            return R.string.taopai_publish_error_network;
        } else {
            return R.string.taopai_publish_error;
        }
    }

    /**
     * True only for an UploaderTaskException whose error has both fields equal to the expected
     * codes, or a DataServiceException whose error reports itself as a network error. Any other
     * throwable, including null, and exceptions with a null error give false.
     */
    private static boolean isNetworkError(Throwable throwable) {
        if (throwable instanceof UploaderTaskException) {
            UploaderTaskException exception = (UploaderTaskException)throwable;
            if (null != exception.error
                    && "100".equals(exception.error.a)
                    && "0".equals(exception.error.b)) {
                return true;
            }
        } else if (throwable instanceof DataServiceException) {
            DataServiceException exception = (DataServiceException)throwable;
            if (null != exception.error
                    && exception.error.isNetworkError()) {
                return true;
            }
        }

        return false;
    }
}
