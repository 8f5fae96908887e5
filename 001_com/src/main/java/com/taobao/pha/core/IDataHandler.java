package com.taobao.pha.core;

public interface IDataHandler {

    public static class Response {
    }
}
