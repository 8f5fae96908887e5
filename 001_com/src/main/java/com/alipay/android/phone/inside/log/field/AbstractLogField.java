package com.alipay.android.phone.inside.log.field;

/** One record of the inside log, written as comma-separated slots. */
public abstract class AbstractLogField {

    /** The record as one line. */
    public abstract String format();

    /** Joins slots with ","; a null slot is written as "-". */
    protected String format(String... slots) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < slots.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(slots[i] == null ? "-" : slots[i].replace(",", " "));
        }
        return sb.toString();
    }

    /** Joins messages with "|" ("-" when there are none). */
    protected String formatMessage(String... messages) {
        if (messages == null || messages.length == 0) {
            return "-";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < messages.length; i++) {
            if (i > 0) {
                sb.append('|');
            }
            sb.append(messages[i]);
        }
        return sb.toString();
    }
}
