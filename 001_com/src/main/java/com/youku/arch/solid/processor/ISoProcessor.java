package com.youku.arch.solid.processor;

/**
 * Turns raw downloaded library bytes into the final library bytes; the id names the method, e.g.
 * "zip".
 */
public interface ISoProcessor {

    /**
     * 处理So数据
     *
     * @param data       原始so数据
     * @return           处理后so数据
     */
    byte[] handleSoFile(byte[] data);

    /**
     * 该处理器的id
     */
    String getMethodId();
}
