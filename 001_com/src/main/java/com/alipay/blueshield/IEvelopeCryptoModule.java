package com.alipay.blueshield;

/** Envelope encryption: a session key protected by a master key, with its IV and factor. */
public interface IEvelopeCryptoModule extends ITrustedModule {

    /** Algorithms and keys of one envelope operation. */
    class EvelopeCryptoParams {
        public int masterAlgo;
        public int sessionAlgo;
        public byte[] masterKey;
        public byte[] sessionKey;
        public byte[] seesionIV;
        public byte[] sessionFactor;
    }

    /** Outcome of an envelope operation; errorCode 0 is success. */
    class EvelopeCryptoResult {
        public byte[] sessionKey;
        public byte[] seesionIV;
        public byte[] cryptoData;
        public int errorCode;
    }

    EvelopeCryptoResult encrypt(EvelopeCryptoParams params, byte[] plainText);

    EvelopeCryptoResult decrypt(EvelopeCryptoParams params, byte[] cipherText);

    EvelopeCryptoResult encrypt(EvelopeCryptoParams params, String plainTextBase64, byte[] salt);

    EvelopeCryptoResult decrypt(EvelopeCryptoParams params, String cipherTextBase64, byte[] salt);
}
