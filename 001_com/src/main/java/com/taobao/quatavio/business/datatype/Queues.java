/*
 * Holds a queue's attribute, name, wait and wait time, all kept as strings.
 */
package com.taobao.quatavio.business.datatype;

public class Queues {
    public String qAttr;
    public String qName;
    public String wait;
    public String waitTime;
}
