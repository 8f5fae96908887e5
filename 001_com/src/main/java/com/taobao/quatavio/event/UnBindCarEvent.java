/*
 * Pairs a car number string with an int operation code. Both are set once in the constructor and
 * are only read back through the getters, since no setters exist.
 */
package com.taobao.quatavio.event;

public class UnBindCarEvent {
	private String unBundedCarNo;
	private int operation;
	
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
