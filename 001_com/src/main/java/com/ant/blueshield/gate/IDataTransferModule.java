/*
 * Declares a module contract for moving typed data between sides. A sender passes a DataPacket and
 * a DataVerifier to sendData. A receiver registers an AcceptListener and calls acceptData. The two
 * transferData methods turn a packet into bytes or into a string.
 */
package com.ant.blueshield.gate;

import com.ant.blueshield.BlueShieldException;
import com.ant.blueshield.framework.IModule;

public interface IDataTransferModule extends IModule
{
    interface AcceptListener
    {
        byte[] getBinaryData();
        String getStringData();

        void onAccept();
    }

    interface DataVerifier
    {
         boolean verify(String data);
         boolean verify(byte[] bytes);
         void onComplete();
    }

    enum DataType
    {
        DEVICE_FACTOR,
        CONFIG,
        DVM_BC
    }

    void sendData(DataPacket packet,DataVerifier verifier) throws BlueShieldException;
    void acceptData() throws BlueShieldException;
    void registerOnAcceptListener(AcceptListener listener);


    /**
     * Holds one packet's type tag together with its string and binary payloads; the fields are
     * private and are set only by the constructor.
     */
    public class DataPacket
    {
        private DataType    dataType;
        private String      stringData;
        private byte[]      binaryData;

        public DataPacket(DataType dataType,String stringData,byte[] binaryData) {
            this.dataType   = dataType;
            this.stringData = stringData;
            this.binaryData = binaryData;
        }
    }

    byte[] transferDataToBinary(DataPacket packet);
    String transferDataToString(DataPacket packet);


}
