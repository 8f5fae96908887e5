/* Stand-in for the AutoNavi indoor SDK classes not in the tree (com.autonavi.*): plain, no engine. See README. */
package com.autonavi.indoor.locating.utils;

/** A stored locating log record: its id and bytes. */
public class RecordResult {
    public int id;
    public int len;
    public byte[] buffer;
}
