/*
 * Contract for a Class-keyed service store with get, put, remove and presence check.
 */
package com.taobao.shoppingstreets.atlas.library;

public interface IServiceHelper {
	<T> T getService(Class which);
	
	void removeService(Class which);
	
	void putService(Class which, IBundleBase realService);
	
	boolean checkService(Class which);
}
