/* Stand-in for the NBCache block cache SDK (com.taobao.nbcache): a block's settings (the file store here neither compresses nor encrypts). */
package com.taobao.nbcache;

public class ConfigObject {
    /** Size limit of the block, in MB. */
    public int blockSize;
    public boolean isCompress;
    public boolean isEncrypt;
    public boolean isRemovable;
}
