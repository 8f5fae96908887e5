/*
 * Unchecked exception for remote-object failures, built from a message or from a wrapped exception
 * that becomes its cause.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.exception;

public class RemoteObjectException extends RuntimeException {

	private static final long serialVersionUID = 1629149952375195982L;

	public RemoteObjectException(String message) {
		super(message);
	}

	public RemoteObjectException(Exception e) {
		super(e);
	}

}
