package com.quanoto.android.dynamic_card.protocol;

/** A descriptor, manifest, message or binding that breaks the DCard protocol, with the JSON path at fault. */
public final class DCardProtocolException extends Exception {
    private final String path;

    public DCardProtocolException(String path, String message) {
        super(path + ": " + message);
        this.path = path;
    }

    public DCardProtocolException(String path, String message, Throwable cause) {
        super(path + ": " + message, cause);
        this.path = path;
    }

    /** The JSON path (for example {@code $.root.children[0].text}) that failed. */
    public String getPath() {
        return path;
    }
}
