/*
 * Single initialization hook taking no arguments and returning nothing.
 */
package com.taobao.shoppingstreets.atlas.library;

public interface ILocalBundleActivator {
	public void localBundleInit();
}
