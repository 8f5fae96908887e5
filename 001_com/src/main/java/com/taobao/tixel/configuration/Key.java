package com.taobao.tixel.configuration;

/**
 * 明确使用的key的名字
 *
 * @param <T> 值的类型
 */
public class Key<T> {

    public final String name;

    /**
     * The type parameter only tags the key; just the name is stored.
     */
    public Key(String name) {
        this.name = name;
    }
}
