/*
 * Declares token operations. getEncToken yields an encrypted token as bytes, and that same byte[]
 * is then passed back into the paycode, encrypt, decrypt and sign calls.
 */
package com.alipay.blueshield;

public interface ISafeTokenModule extends ITrustedModule {
    public byte[] getEncToken(String account, String device, int tokenAlgo);

    public String getPaycodeWithEncToken(byte[] encToken, long counter, int offset);
    
    public byte[] encryptWithEncToken(byte[] encToken, byte[] clearData, int alg);
    
    public byte[] decryptWithEncToken(byte[] encToken, byte[] cryptData, int alg);
    
    public String signWithEncToken(byte[] encToken, byte[] clearData, int alg);
}
