package com.youku.arch.solid;

/** What a finished download still needs done: a group archive is unpacked, a single library runs through its processors. */
public interface NeedProcessDownloadItem {
}
