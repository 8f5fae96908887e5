/*
 * Hands out request codes from a static counter that starts at zero and increases by one after
 * each call.
 */
package com.taobao.shoppingstreets.astore.buy.buness.data;

public class MJRequestResultCode {

    public static int REQUSET_SELECT_RECEIVE_ADDRESS_CODE;

    public static int buildSelectReceiveAddressQequestCode(){
        return REQUSET_SELECT_RECEIVE_ADDRESS_CODE++;
    }
}
