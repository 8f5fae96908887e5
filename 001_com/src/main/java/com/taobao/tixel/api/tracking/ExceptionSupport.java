/*
 * Maps a Throwable from the media stack to numeric codes for tracking. getPlatformErrorCode pulls
 * the raw code carried by a PlatformIOException or a MediaCodec.CodecException, and
 * toUnifiedErrorCode folds failures into a small fixed set of unified codes. Both first unwrap one
 * RuntimeException cause and then one MediaPipelineException cause, so a codec failure wrapped
 * twice is still recognized. Anything unrecognized, including null, yields 0 or 50000
 * respectively.
 */
package com.taobao.tixel.api.tracking;

import android.media.MediaCodec;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.tixel.api.exception.PlatformIOException;

import java.io.FileNotFoundException;
import java.io.IOException;

public class ExceptionSupport {
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static final String MESSAGE_MEDIA_PLAYER_SET_DATA_SOURCE = "setDataSource failed:";
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static final String MESSAGE_MEDIA_EXTRACTOR_ERROR = "Failed to instantiate extractor";

    public static String getMessage(@Nullable Throwable throwable) {
        // "" is returned only when the throwable itself is null; a throwable without a message
        // still returns null.
        return null != throwable
                ? throwable.getMessage()
                : "";
    }

    public static int getPlatformErrorCode(Throwable throwable) {
        // Unwraps at most one level, and only when a cause exists. A MediaPipelineException with
        // no cause leaves null here, which matches nothing below and gives 0.
        if (throwable instanceof RuntimeException && null != throwable.getCause()) {
            throwable = throwable.getCause();
        }

        if (throwable instanceof MediaPipelineException) {
            throwable = throwable.getCause();
        }

        if (throwable instanceof PlatformIOException) {
            return ((PlatformIOException)throwable).code;
        }

        // getErrorCode needs API 23, which is why this check is stricter than the instanceof test
        // in toUnifiedErrorCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && throwable instanceof MediaCodec.CodecException) {
            return ((MediaCodec.CodecException)throwable).getErrorCode();
        }

        return 0;
    }

    @UnifiedErrorCode
    private static int guessUnifiedErrorCodeByMessage(@NonNull Throwable throwable, @NonNull String message) {
        final Class<?> clazz = throwable.getClass();
        // Matches the exact class only, so IOException subclasses never reach these message
        // checks.
        if (IOException.class == clazz) {
            if (message.contains(MESSAGE_MEDIA_EXTRACTOR_ERROR)) {
                return 50003;
            }

            if (message.contains(MESSAGE_MEDIA_PLAYER_SET_DATA_SOURCE)) {
                return 50003;
            }
        }

        return 50000;
    }

    @UnifiedErrorCode
    public static int toUnifiedErrorCode(Throwable throwable) {
        if (throwable instanceof RuntimeException && null != throwable.getCause()) {
            throwable = throwable.getCause();
        }

        if (throwable instanceof MediaPipelineException) {
            throwable = throwable.getCause();
        }

        if (throwable instanceof IOException) {
            if (throwable instanceof FileNotFoundException) {
                return 50003;
            }

            if (throwable instanceof PlatformIOException) {
                int posixErrorCode = ((PlatformIOException)throwable).code;
                // Codes may arrive negated; for example -28 becomes 28 and maps to 50001. Any
                // other value, including 0, gives 50000.
                if (posixErrorCode < 0) {
                    posixErrorCode = -posixErrorCode;
                }

                switch (posixErrorCode) {
                    case 2: // ENOENT
                        return 50003;

                    case 28: // ENOSPC
                        return 50001;
                }

                return 50000;
            }

            // infer the error code from the exception message
            final String message = throwable.getMessage();
            // Reached for IOExceptions other than the two handled above. Those without a message
            // end at 50000.
            if (null != message) {
                return guessUnifiedErrorCodeByMessage(throwable, message);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && throwable instanceof MediaCodec.CodecException) {
            return 20004;
        }

        return 50000;
    }
}
