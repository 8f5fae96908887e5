package com.quanoto.android.dynamic_card.runtime;

/** Thrown when two different descriptors claim the same template@version. */
public final class DCardTemplateConflictException extends Exception {

    /**
     * Id and version survive only inside the message text.
     */
    public DCardTemplateConflictException(String id, String version) {
        super("template " + id + "@" + version + " is immutable and already has different content");
    }
}
