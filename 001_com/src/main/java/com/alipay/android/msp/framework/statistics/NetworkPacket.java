/*
 * Turns a Letter into a length-prefixed byte packet and back. Each part is written as a
 * five-character zero-padded decimal length followed by its bytes. When encryption is on, the body
 * is 3DES-CBC encrypted with a random 24-character key made once per instance, and that key is
 * RSA-encrypted with the configured public key and sent as its own part. Replies are decrypted
 * with the same instance's key, so one instance must both pack a request and unpack its reply.
 */
package com.alipay.android.msp.framework.statistics;

import com.alipay.android.app.safepaybase.encrypt.Rsa;
import com.alipay.android.app.safepaylogv2.api.StatisticCollector;
import com.alipay.android.msp.framework.encrypt.EncryptUtil;
import com.alipay.android.msp.framework.encrypt.TriDesCBC;
import com.alipay.android.msp.utils.GzipUtils;
import com.alipay.android.msp.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Locale;

public class NetworkPacket {

    public String key;
    public boolean isEncrypt;

    public NetworkPacket(boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
        // Generated once here and reused by both encryptBody and decryptBody.
        this.key = EncryptUtil.generateNetworkDesKey(24);
    }

    public PackInfo packet(Letter letter, boolean needGzip) {
        if (letter == null) {
            return null;
        }
        // Both strings are encoded with the platform default charset.
        byte[] envelopBytes = letter.getEnvelop().getBytes();
        byte[] bodyBytes = letter.getBody().getBytes();

        boolean isGzip = needGzip;
        // Compression comes before encryption; if gzip throws, the error is recorded and the body
        // goes out uncompressed, with the returned flag set to false so the receiver can tell.
        if (isGzip) {
            try {
                bodyBytes = GzipUtils.toGzip(bodyBytes);
            } catch (Exception e) {
                StatisticManager statistic = StatisticManager.getInstance(StatisticManager.getCurrentBizId());
                if (statistic != null) {
                    statistic.putFieldError("ex", "log_crypt_gzip", e);
                }
                StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "ex", "log_crypt_gzip", e);
                isGzip = false;
            }
        }

        byte[] upPacket = null;
        if (isEncrypt) {
            // The encrypted layout is envelope, RSA-encrypted key, encrypted body; the plain
            // layout is envelope, body.
            upPacket = packet(envelopBytes, encryptKey(key, SDKConfig.getApiPulblicKey()),
                    encryptBody(key, bodyBytes));
        } else {
            upPacket = packet(envelopBytes, bodyBytes);
        }
        return new PackInfo(isGzip, upPacket);
    }

    public Letter unPacket(PackInfo packInfo) {
        ByteArrayInputStream is = null;
        String envelop = null;
        String body = null;
        int length = 0;
        try {
            is = new ByteArrayInputStream(packInfo.getBytes());
            // Reads a five-byte length and that many envelope bytes, then a five-byte length and
            // the body; only these two parts are read from a reply.
            int lengthPiece = 5;

            byte[] vb1 = new byte[lengthPiece];
            is.read(vb1);
            length = unFormatLength(new String(vb1));
            byte[] vv1 = new byte[length];
            is.read(vv1);
            envelop = new String(vv1);

            byte[] vb3 = new byte[lengthPiece];
            is.read(vb3);
            length = unFormatLength(new String(vb3));

            // A zero body length leaves body null; otherwise the body is decrypted before it is
            // ungzipped, the reverse of the order used in packet.
            if (length > 0) {
                byte[] vv3 = new byte[length];
                is.read(vv3);
                if (isEncrypt) {
                    vv3 = decryptBody(vv3);
                }
                if (packInfo.isGzip()) {
                    vv3 = GzipUtils.unGZip(vv3);
                }
                body = new String(vv3);
            }

        } catch (Exception e) {
            // If parsing fails after the envelope was read, a Letter with that envelope and a null
            // body is still returned; if it fails before that point, the result is null.
            LogUtil.record(4, "NetworkPacket::unPacket", "Exception occurred");
            LogUtil.printExceptionStackTrace(e);
            StatisticManager statistic = StatisticManager.getInstance(StatisticManager.getCurrentBizId());
            if (statistic != null) {
                statistic.putFieldCount("io", "log_network_unpack", "log_network_unpack");
            }
            StatisticCollector.addCount(StatisticCollector.GLOBAL_AGENT, "io", "log_network_unpack",
                    "log_network_unpack");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    // do nothing
                }
            }
        }

        if (envelop == null) {
            return null;
        }
        return new Letter(envelop, body);
    }

    private byte[] encryptBody(String key, byte[] srcbytes) {
        return TriDesCBC.encrypt(key, srcbytes);
    }

    private byte[] decryptBody(byte[] srcbytes) {
        return TriDesCBC.decrypt(key, srcbytes);
    }

    private byte[] encryptKey(String key, String lpk) {
        return Rsa.encryptToByteArray(key, lpk);
    }

    private byte[] packet(byte[]... parts) {
        byte[] ret = null;
        if (parts == null || parts.length == 0) {
            return ret;
        }
        ByteArrayOutputStream outputSream = null;
        DataOutputStream dos = null;
        try {
            outputSream = new ByteArrayOutputStream();
            dos = new DataOutputStream(outputSream);
            for (byte[] part : parts) {
                int length = part.length;
                // For example, a 42-byte part is preceded by the ASCII text 00042; the
                // five-character field holds lengths up to 99999.
                String strLength = formatLength(length);
                dos.write(strLength.getBytes());
                dos.write(part);
            }
            dos.flush();
            // On a write failure ret stays null and the error is recorded in both statistics
            // sinks.
            ret = outputSream.toByteArray();
        } catch (Exception e) {
            StatisticManager statistic = StatisticManager.getInstance(StatisticManager.getCurrentBizId());
            if (statistic != null) {
                statistic.putFieldError("io", "log_network_pack", e);
            }
            StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "io", "log_network_pack", e);
        } finally {
            if (outputSream != null) {
                try {
                    outputSream.close();
                } catch (Exception e) {
                    // do nothing
                }
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (Exception e) {
                    // do nothing
                }
            }
        }

        return ret;
    }

    private String formatLength(int length) {
        return String.format(Locale.US, "%05d", length);
    }

    private int unFormatLength(String strLength) {
        return Integer.parseInt(strLength);
    }

}
