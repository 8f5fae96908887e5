/*
 * A static counter starting at 0 supplies request codes; each call returns the current value and
 * then increments it, so the first call gives 0 and the second gives 1.
 */
package com.taobao.quatavio.astore.buness.data;

public class MJRequestResultCode {
    public static int REQUSET_SELECT_RECEIVE_ADDRESS_CODE;

    public static int buildSelectReceiveAddressQequestCode()
    {
        return REQUSET_SELECT_RECEIVE_ADDRESS_CODE++;
    }
}
