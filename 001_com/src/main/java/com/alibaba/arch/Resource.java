package com.alibaba.arch;

import androidx.annotation.Nullable;

/**
 * The outcome of loading a value: its status, the data (possibly null) and, for an error, the
 * message and exception.
 */
public class Resource<T> {

    public enum Status {
        SUCCESS,
        ERROR
    }

    public final Status status;
    @Nullable
    public final T data;
    @Nullable
    public final String message;
    @Nullable
    public final Exception exception;

    public Resource(Status status, @Nullable T data, @Nullable String message, @Nullable Exception exception) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.exception = exception;
    }

    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(Status.SUCCESS, data, null, null);
    }

    public static <T> Resource<T> error(@Nullable String message, @Nullable Exception exception, @Nullable T data) {
        return new Resource<>(Status.ERROR, data, message, exception);
    }
}
