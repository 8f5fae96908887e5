/*
 * Builds a user-facing failure message: the throwable is mapped to a unified error code, that code
 * picks a message resource, and the text is formatted with the code and its platform detail.
 */
package com.taobao.taopai.ui;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.taobao.quatavio.R;
import com.taobao.tixel.api.tracking.ExceptionSupport;

public class FailureMapper {

    @NonNull
    public static String getFailureMessage(@NonNull Context context, @NonNull final Throwable failure, @StringRes int defaultResourceOfMessage) {
        final int unifiedErrorCode = ExceptionSupport.toUnifiedErrorCode(failure);
        final int platformDetail = ExceptionSupport.getPlatformErrorCode(failure);

        Resources res = context.getResources();

        // Any other code keeps the caller's default resource, and every chosen string gets the
        // unified code and platform detail as its two format arguments.
        switch (unifiedErrorCode) {
            // out of storage
            case 50001:
                defaultResourceOfMessage = R.string.taopai_failure_no_space;
                break;

            // resource not found
            case 50003:
                defaultResourceOfMessage = R.string.taopai_failure_not_found;
                break;
        }

        return res.getString(defaultResourceOfMessage, unifiedErrorCode, platformDetail);
    }
}
