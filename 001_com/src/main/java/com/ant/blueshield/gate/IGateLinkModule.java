/*
 * Declares a gate link contract in which a DeviceLinkCallback maps a key/value GateRequest to a
 * code/message GateResponse, and onGateDataReceived takes JSON text and returns a string.
 */
package com.ant.blueshield.gate;

import com.ant.blueshield.BlueShieldException;
import com.ant.blueshield.framework.IModule;

public interface IGateLinkModule extends IModule
{
    public enum GateChannel
    {
        GATE("GATE"),
        VI("VI");

        /**
         * The argument is discarded, so no constant stores a string value; name() gives the same
         * text.
         */
        GateChannel(String value) {}
    }

    public class GateRequest
    {
        public String key;
        public String value;
    }

    public class GateResponse
    {
        public int code;
        public String message;
    }

    public interface DeviceLinkCallback
    {
        GateResponse handle(GateRequest request);
    }

    public void init() throws BlueShieldException;
    public void initGate(DeviceLinkCallback callback);

    public void registerDeviceLinkCallback(DeviceLinkCallback callback);
    public String onGateDataReceived(String jsonData);


}
