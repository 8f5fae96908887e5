/*
 * Builds a mall-selection message: a fixed action name plus a nested payload holding the chosen
 * mall id.
 */
package com.taobao.quatavio.model;

public class SwitchMallMessage {
    public SwitchMallMessage(long mallId) {
        this.data.mallId=mallId;
    }

    public String action = "mallSelectAction";

    public Mall data = new Mall();

    public class Mall{
        public long mallId;
    }
}
