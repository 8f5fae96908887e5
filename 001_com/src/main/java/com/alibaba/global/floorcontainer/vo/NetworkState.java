/*
 * Load status with an optional message and cause; the shared LOADED and LOADING instances cover
 * the two non-error states.
 */
package com.alibaba.global.floorcontainer.vo;

public class NetworkState {

    public enum Status {
        SUCCESS,
        ERROR,
        RUNNING
    }

    //赋予初始值,可以避免每次调用LOADED时都创建新的对象
    public static NetworkState LOADED = new NetworkState(Status.SUCCESS);
    public static NetworkState LOADING = new NetworkState(Status.RUNNING);

    /**
     * A null msg falls back to the exception's message, e.g. error(null, new
     * IOException("timeout")) gives msg "timeout"; each call builds a new instance.
     */
    public static NetworkState error(String msg, Throwable e) {

        if (msg == null && e != null){
            msg = e.getMessage();
        }

        return new NetworkState(Status.ERROR, msg, e);
    }

    /**
     * msg and error stay null for states built this way.
     */
    public NetworkState(Status status) {
        this.status = status;

    }

    public NetworkState(Status status, String msg, Throwable error) {
        this.status = status;
        this.msg = msg;
        this.error = error;
    }

    /**
     * Only the ERROR status counts, so LOADING and LOADED both return false.
     */
    public boolean isError() {
        return status == Status.ERROR;
    }


    public Status status;

    public String msg;

    public Throwable error;
}
