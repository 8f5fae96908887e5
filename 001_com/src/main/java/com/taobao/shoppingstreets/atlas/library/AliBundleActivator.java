/*
 * Lifecycle contract of start and stop hooks, each allowed to throw any exception.
 */
package com.taobao.shoppingstreets.atlas.library;

public interface AliBundleActivator{
	public void start() throws Exception;
	public void stop() throws Exception;
}
