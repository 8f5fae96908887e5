/*
 * Builds and parses packets made of fields, each preceded by its byte length as six zero-padded
 * ASCII digits. decrypt reads three fields in order: an id, an RSA-encrypted DES key and a
 * DES-encrypted gzip body. It decrypts the key with the given private key and stores it in
 * mDesKey, then decrypts and unzips the body. encrypt reuses that stored key to gzip and encrypt a
 * reply, packed after a fixed JSON envelope, so decrypt must run first on the same instance.
 * getPublicKeyUpdateData packs only an envelope that carries a public key.
 */
package com.alipay.inside.security.server.proxy;

import com.alipay.inside.security.server.RsaDecryptException;
import com.alipay.inside.security.server.util.DesCBC;
import com.alipay.inside.security.server.util.GzipUtils;
import com.alipay.inside.security.server.util.Rsa;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * 组包 / 拆包逻辑实体
 */
public class ServerPackProxy {

    public static final String UTF_8 = "utf-8";
    /**
     * The six-digit prefix holds lengths up to 999999; a longer field would need a wider prefix
     * than readers expect.
     */
    public static final int FORMAT_LENGTH = 6;

    /**
     * Session key shared between decrypt, which sets it, and encrypt, which reads it; it stays
     * null until a decrypt gets past key decryption.
     */
    private String mDesKey;

    /**
     * 解密
     */
    public byte[] decrypt(byte[] data, String mRsaPrivateKey) throws Exception {
        ByteArrayInputStream ins = null;
        byte[] gzip;
        try {
            ins = new ByteArrayInputStream(data);

            //读授权Id
            byte[] lenBytes = new byte[FORMAT_LENGTH];
            ins.read(lenBytes);
            // A prefix such as "000012" gives a 12-byte field; a prefix that is not a decimal
            // number makes parseInt throw NumberFormatException.
            byte[] authIdBytes = new byte[unFormatLength(lenBytes)];
            ins.read(authIdBytes);
            new String(authIdBytes);

            //读RSA加密的DesKey
            lenBytes = new byte[FORMAT_LENGTH];
            ins.read(lenBytes);
            byte[] rsaBytes = new byte[unFormatLength(lenBytes)];
            ins.read(rsaBytes);
            //解密DesKey
            byte[] desBytes;
            try {
                // Any RSA failure is turned into RsaDecryptException, so callers can tell a bad
                // key apart from other errors; the original cause is not kept.
                desBytes = Rsa.decrypt(rsaBytes, mRsaPrivateKey);
            } catch (Exception e) {
                throw new RsaDecryptException();
            }
            mDesKey = new String(desBytes, UTF_8);

            //读Des加密的body
            lenBytes = new byte[FORMAT_LENGTH];
            ins.read(lenBytes);
            byte[] desBase64Bytes = new byte[unFormatLength(lenBytes)];
            ins.read(desBase64Bytes);

            //解密并解压Gzip
            byte[] clearData = decryptBody(mDesKey, desBase64Bytes);
            // The body is decrypted before it is unzipped, the reverse of encrypt, which zips
            // before encrypting.
            gzip = GzipUtils.unGZip(clearData);
        } finally {
            try {
                ins.close();
            } catch (Exception e) {
            }
        }
        return gzip;
    }

    /**
     * 加密
     */
    public byte[] encrypt(byte[] data) throws Exception {
        byte[] envelopData = getResEnvelopData();
        byte[] gzipBytes = GzipUtils.toGzip(data);
        byte[] desGzipBytes = encryptBody(mDesKey, gzipBytes);
        // The result has two fields: "000030" plus the 30-byte envelope
        // {"data":{"api_version":"1.0"}}, then the encrypted body with its own length prefix.
        return packet(envelopData, desGzipBytes);
    }

    /**
     * 公钥更新式响应组包过程
     * @param rsaKey 公钥字符串
     * @return 组包后的bytes
     */
    public byte[] getPublicKeyUpdateData(String rsaKey) throws IOException {
        // The result is a single field: the envelope with public_key set to rsaKey. It has no body
        // and no encryption.
        return packet(getResEnvelopData(rsaKey));
    }

    /**
     * DES 加密 body 部分
     */
    private byte[] encryptBody(String key, byte[] data) throws Exception {
        return DesCBC.encrypt(key, data);
    }

    /**
     * DES 解密 body 部分
     */
    private byte[] decryptBody(String key, byte[] decryptData) throws Exception {
        return DesCBC.decrypt(key, decryptData);
    }

    /**
     * 格式化长度
     */
    private String formatLength(int len) {
        // Locale.US keeps the digits ASCII under any default locale; 42 becomes "000042".
        return String.format(Locale.US, "%06d", len);
    }

    /**
     * 响应数据包所需要的data
     */
    private byte[] getResEnvelopData() throws UnsupportedEncodingException {
        return "{\"data\":{\"api_version\":\"1.0\"}}".getBytes(UTF_8);
    }
    
    /**
     * 带公钥的响应数据包所需要的data
     * @param key 公钥字符串
     */
    private byte[] getResEnvelopData(String key) throws UnsupportedEncodingException {
        return ("{\"data\":{\"api_version\":\"1.0\",\"public_key\":\"" + key + "\"}}").getBytes(UTF_8);
    }

    /**
     * 转化长度
     */
    private int unFormatLength(byte[] res) throws UnsupportedEncodingException {
        return Integer.parseInt(new String(res, UTF_8));
    }

    /**
     * 组包连接过程
     */
    private byte[] packet(byte[]... datas) throws IOException {
        // Called with no arguments, it returns null instead of an empty array.
        if (datas == null || datas.length == 0) {
            return null;
        }

        ByteArrayOutputStream bos = null;
        DataOutputStream dos = null;
        try {
            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);
            for (int i = 0; i < datas.length; i++) {
                // Each field is written as its length prefix followed by its bytes, the same
                // layout decrypt reads.
                dos.write(formatLength(datas[i].length).getBytes(UTF_8));
                dos.write(datas[i]);
            }
            dos.flush();
            return bos.toByteArray();
        } finally {
            try {
                bos.close();
            } catch (Exception e) {
            }
            try {
                dos.close();
            } catch (Exception e) {
            }
        }
    }
}
