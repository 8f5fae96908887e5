package com.baidu.haotian.compliance.shell.base;

public class Defaults {
    public static final int DEFAULT_CODE = 0;

    static {
        new ThreadLocal<>();
    }
}
