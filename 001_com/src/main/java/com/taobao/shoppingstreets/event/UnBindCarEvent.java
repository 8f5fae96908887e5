/*
 * A read-only holder for a car number string and an integer operation code. Both are set once in
 * the constructor and are only read afterwards.
 */
package com.taobao.shoppingstreets.event;

public class UnBindCarEvent {
   private String unBundedCarNo ;
   private  int operation;

    public UnBindCarEvent(String unBundedCarNo, int operation) {
        this.unBundedCarNo = unBundedCarNo;
        this.operation = operation;
    }

    public String getUnBundedCarNo() {
        return unBundedCarNo;
    }

    public int getOperation() {
        return operation;
    }
}
