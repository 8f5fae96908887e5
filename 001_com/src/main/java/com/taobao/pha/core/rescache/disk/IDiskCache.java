package com.taobao.pha.core.rescache.disk;

public interface IDiskCache {
    void init();
    void putContentToDiskCache(String a0, String a1);
    void putContentToDiskCache(String a0, byte[] a1);
    void removeOneItemFromDisk(String a0);
    void clear();
    void putContentObjectToDiskCache(String a0, Object a1);
    String getContentFromDisk(String a0);
    Object getContentObjectFromDisk(String a0);
    boolean checkExistFromDisk(String a0);
}
