/*
 * Plain holder of three public integer fields: size, width and depth.
 */
package com.alibaba.ariver.tracedebug.bean;

public class DomInfo {
    public int size;

    public int width;

    public int depth;
}
