/*
 * Checked exception that carries either a plain message or the message and cause of another
 * throwable.
 */
package com.alipay.alipaysecuritysdk.modules.core;

public class SdkException extends Exception {
	
    /**
     * Set only by the Throwable constructor, so getCause returns null for message-only instances.
     */
    private Throwable cause;
	
	public SdkException(String message) {
		super(message);
	}
	
    @Override
    public Throwable getCause() {
        return cause;
    }
    
    /**
     * A null throwable fails with NullPointerException at getMessage.
     */
    public SdkException(Throwable throwable) {
        super(throwable.getMessage());
        this.cause = throwable;
    }
}
