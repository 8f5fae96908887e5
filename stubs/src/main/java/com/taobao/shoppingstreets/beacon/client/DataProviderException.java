/* Stand-in for the beacon data provider's failure (com.taobao.shoppingstreets.beacon.client), which the first commit does not hold. */
package com.taobao.shoppingstreets.beacon.client;

/** A beacon data provider could not sync the data of a beacon. */
public class DataProviderException extends Exception {

    private static final long serialVersionUID = 1L;
}
