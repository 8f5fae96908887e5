/*
 * Handler, keyed by getTaskName, that the manager passes each launch Intent to.
 */
package com.quanoto.android.reproduce;

public interface IMJSceneReproduceProcessor {
	boolean process(Object data);
	String getTaskName();
}
