/*
 * Serializable settings for one named cache block: its size, and whether entries are compressed,
 * encrypted or removable. There is a full constructor and an empty one. The empty one leaves a
 * null name, zero size and all flags false.
 */
package com.quanoto.android.mtop.cache;

import java.io.Serializable;

public class CacheBlockConfig implements Serializable {

    /**
     * A fixed id keeps serialized instances readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -2567271693706129850L;

    public String blockName;


    public long blockSize;

    public boolean isCompress;

    public boolean isEncrypt;

    public boolean isRemovable;


    public CacheBlockConfig(String blockName, long blockSize, boolean isCompress, boolean isEncrypt, boolean isRemovable) {
        this.blockName = blockName;
        this.blockSize = blockSize;
        this.isCompress = isCompress;
        this.isEncrypt = isEncrypt;
        this.isRemovable = isRemovable;
    }

    public CacheBlockConfig() {

    }

    @Override
    public String toString() {
        // A capacity of 128 only presizes the builder; longer output still grows it.
        StringBuilder sb = new StringBuilder(128);
        sb.append("CacheBlockConfig [blockName=").append(blockName)
          .append(", blockSize=").append(blockSize).append(", isCompress=")
          .append(isCompress).append(", isEncrypt=").append(isEncrypt)
          .append(", isRemovable=").append(isRemovable).append("]");
        return sb.toString();
    }
}
