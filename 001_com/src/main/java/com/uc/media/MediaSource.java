package com.uc.media;

public class MediaSource {
    public Object uri;
    public Object fileDescriptor;
    public Object offset;
    public Object length;
    public Object options;
    public Object extras;
    public Object headers;
}
