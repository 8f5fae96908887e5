package com.alibaba.android.fancy.ext;

/** Gives list items values of the container that holds the list. */
public interface ParamProvider {
    Object getParam(String key);
}
