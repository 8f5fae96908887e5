/*
 * Holds one trace event: its HeaderMap provider, numeric type, event name and payload bytes set at
 * construction, plus timestamp, label and duration filled in later by setters.
 */
package com.alipay.alipaysecuritysdk.modules.core;

public class TraceRecord extends BaseTraceRecord {

    /**
     * type and name have no setters, so they are fixed once constructed.
     */
    private int type;
    private String name;
    private HeaderMap provider;
    private long timestamp;
    private String label;
    private long duration;

    public TraceRecord(HeaderMap provider, int traceType, String eventName, byte[] data) {
        this.provider = provider;
        this.type = traceType;
        this.name = eventName;
        // data is inherited from BaseTraceRecord; the array reference is stored as given, so later
        // changes by the caller show through.
        this.data = data;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public HeaderMap getProvider() {
        return provider;
    }

    public String getName() {
        return name;
    }

    public long getDuration() {
        return duration;
    }

    public void setProvider(HeaderMap provider) {
        this.provider = provider;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

}
