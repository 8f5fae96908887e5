package com.taobao.phenix.intf;

/** One image request: its URL, and whether it is done or cancelled. */
public class PhenixTicket {
    private volatile String url;
    private volatile boolean done;
    private volatile boolean cancelled;

    public PhenixTicket(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isDone() {
        return done;
    }

    void setDone() {
        done = true;
    }

    /** Cancels the request: its listeners are not called after this. Returns whether it was running. */
    public boolean cancel() {
        boolean running = !done && !cancelled;
        cancelled = true;
        return running;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
