/*
 * Plain result holder, filled by JSON binding or set by hand when parsing fails.
 */
package com.taobao.quatavio.dinamicx.parse.model;

public class DXCErrorModel {

    public int msgCode;

    public String msgInfo;

    public boolean success;
}
