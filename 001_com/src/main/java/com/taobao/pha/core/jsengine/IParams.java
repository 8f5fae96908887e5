/*
 * The indexed arguments of a binding call: strings, integers, objects, functions and their count.
 */
package com.taobao.pha.core.jsengine;

public interface IParams {
    String getString(int a0);
    java.util.ArrayList<Object> getParams();
    IFunction getFunction(int index);
    int getCount();
    Integer getInteger(int a0);
    Object getObject(int a0);
}
