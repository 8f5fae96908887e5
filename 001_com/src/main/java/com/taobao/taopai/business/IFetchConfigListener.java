package com.taobao.taopai.business;

/**
 * Told how fetching a configuration goes: it started, it gave data, or it failed.
 */
public interface IFetchConfigListener<T> {

    void start(T t);

    void success(T data);

    void failure(T data);
}
