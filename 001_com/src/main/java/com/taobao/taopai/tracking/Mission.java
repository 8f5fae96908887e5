package com.taobao.taopai.tracking;

/**
 * One shooting/editing mission across screens: its id and how many sessions it has started so
 * far (the sequence), both handed on to the next screen.
 */
public class Mission {

    public final String id;

    private int sequence;

    public Mission(String id, int sequence) {
        this.id = id;
        this.sequence = sequence;
    }

    public synchronized int getSequence() {
        return sequence;
    }

    /** A session of the mission started. */
    public synchronized void increase() {
        ++sequence;
    }
}
