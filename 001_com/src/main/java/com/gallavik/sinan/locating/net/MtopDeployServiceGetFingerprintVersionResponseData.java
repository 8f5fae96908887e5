package com.gallavik.sinan.locating.net;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Fields read by the listener: the server's success flag, the mall id, the version number, and the
 * path that becomes the result's url.
 */
public class MtopDeployServiceGetFingerprintVersionResponseData implements IMTOPDataObject {
    public boolean success;

    public String mallId;

    public int version;
    public String path;

    public static class DataModel {

        public int count;
        public String value;
        public String name;
    }
}
