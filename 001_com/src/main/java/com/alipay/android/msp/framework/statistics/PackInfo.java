package com.alipay.android.msp.framework.statistics;

public class PackInfo {

    public boolean isGzip;
    public byte[] bytes;

    public PackInfo(boolean isGzip, byte[] bytes) {
        this.isGzip = isGzip;
        this.bytes = bytes;

    }

    /**
     * @return 返回 bytes
     */
    public byte[] getBytes() {
        return bytes;
    }

    /**
     * @param bytes
     *            要设置的 bytes
     */
    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * @return 返回 isGzip
     */
    public boolean isGzip() {
        return isGzip;
    }

    /**
     * @param isGzip
     *            要设置的 isGzip
     */
    public void setGzip(boolean isGzip) {
        this.isGzip = isGzip;
    }

}
