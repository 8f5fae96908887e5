/*
 * Unchecked exception with a message, so code that throws it need not declare it.
 */
package com.taobao.shoppingstreets.beacon;

public class BleNotAvailableException extends RuntimeException {
	public BleNotAvailableException(String s) {
		super(s);
	}

	private static final long serialVersionUID = 2242747823097637729L;
}
