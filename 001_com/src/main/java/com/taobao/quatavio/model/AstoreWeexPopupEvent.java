/*
 * Pairs an inlet string with a data string, both set once in the constructor and read back only
 * through getters.
 */
package com.taobao.quatavio.model;

public class AstoreWeexPopupEvent {
    private String data;
    private String inlet;

    public AstoreWeexPopupEvent(String inlet, String data) {
        this.data = data;
        this.inlet = inlet;
    }

    public String getData() {
        return data;
    }

    public String getInlet() {
        return inlet;
    }
}
