/*
 * Adapter that maps this package's envelope parameter and result types onto those of the
 * implementation module. Each of the four methods follows the same three steps: it copies six
 * fields into a new EnvelopeParams, calls the matching encrypt or decrypt overload, and copies the
 * returned EnvelopeResult into a new EvelopeCryptoResult. The byte-array overloads take plain
 * bytes. The String overloads also take a salt, and pass both through untouched.
 */
package com.alipay.blueshield;

import com.ant.blueshield.BlueShieldManager;
import com.ant.blueshield.stx.IEnvelopeCryptoModule;

public class EvelopeCryptoModule implements IEvelopeCryptoModule {

    private IEnvelopeCryptoModule implModule;

    public EvelopeCryptoModule(BlueShieldManager manager) {
        implModule = (IEnvelopeCryptoModule) manager.getModule(IEnvelopeCryptoModule.class);
    }

    @Override
    public EvelopeCryptoResult decrypt(EvelopeCryptoParams params, byte[] cipherText) {
        // A null params throws NullPointerException at the first field read, before the module is
        // called. The assignments copy references only, so no key, IV or factor array is cloned
        // here. Field pairs: masterAlgo to masterAlgorithm, sessionAlgo to sessionAlgorithm,
        // seesionIV to iv, sessionFactor to aad.
        IEnvelopeCryptoModule.EnvelopeParams px_params = new IEnvelopeCryptoModule.EnvelopeParams();
        px_params.masterAlgorithm = params.masterAlgo;
        px_params.sessionAlgorithm = params.sessionAlgo;
        px_params.masterKey = params.masterKey;
        px_params.sessionKey = params.sessionKey;
        px_params.iv = params.seesionIV;
        px_params.aad = params.sessionFactor;

        IEnvelopeCryptoModule.EnvelopeResult px_result = implModule.decrypt(px_params, cipherText);
        // Result mapping: encryptedKey goes to sessionKey, nonce to seesionIV, and cipherText to
        // cryptoData. On this decrypt path, cryptoData therefore gets whatever the module put in
        // cipherText. A null px_result throws NullPointerException here.
        EvelopeCryptoResult result = new EvelopeCryptoResult();
        result.sessionKey = px_result.encryptedKey;
        result.seesionIV = px_result.nonce;
        result.cryptoData = px_result.cipherText;
        result.errorCode = px_result.algorithm;

        return result;
    }

    @Override
    public EvelopeCryptoResult encrypt(EvelopeCryptoParams params, byte[] plainText) {
        IEnvelopeCryptoModule.EnvelopeParams px_params = new IEnvelopeCryptoModule.EnvelopeParams();
        px_params.masterAlgorithm = params.masterAlgo;
        px_params.sessionAlgorithm = params.sessionAlgo;
        px_params.masterKey = params.masterKey;
        px_params.sessionKey = params.sessionKey;
        px_params.iv = params.seesionIV;
        px_params.aad = params.sessionFactor;

        IEnvelopeCryptoModule.EnvelopeResult px_result = implModule.encrypt(px_params, plainText);
        EvelopeCryptoResult result = new EvelopeCryptoResult();
        result.sessionKey = px_result.encryptedKey;
        result.seesionIV = px_result.nonce;
        result.cryptoData = px_result.cipherText;
        result.errorCode = px_result.algorithm;

        return result;
    }

    @Override
    public EvelopeCryptoResult decrypt(EvelopeCryptoParams params, String cipherTextBase64,
                                       byte[] salt) {
        // Same field copy as the byte-array overload. The Base64 text and the salt go to the
        // module as given, with no decoding or checks in this class.
        IEnvelopeCryptoModule.EnvelopeParams px_params = new IEnvelopeCryptoModule.EnvelopeParams();
        px_params.masterAlgorithm = params.masterAlgo;
        px_params.sessionAlgorithm = params.sessionAlgo;
        px_params.masterKey = params.masterKey;
        px_params.sessionKey = params.sessionKey;
        px_params.iv = params.seesionIV;
        px_params.aad = params.sessionFactor;

        IEnvelopeCryptoModule.EnvelopeResult px_result = implModule.decrypt(px_params,cipherTextBase64, salt);
        EvelopeCryptoResult result = new EvelopeCryptoResult();
        result.sessionKey = px_result.encryptedKey;
        result.seesionIV = px_result.nonce;
        result.cryptoData = px_result.cipherText;
        result.errorCode = px_result.algorithm;

        return result;
    }

    @Override
    public EvelopeCryptoResult encrypt(EvelopeCryptoParams params, String plainTextBase64,
                                       byte[] salt) {
        // Builds the parameters the same way as the other three methods. plainTextBase64 and salt
        // are forwarded unchanged, so any encoding rules are the module's to enforce.
        IEnvelopeCryptoModule.EnvelopeParams px_params = new IEnvelopeCryptoModule.EnvelopeParams();
        px_params.masterAlgorithm = params.masterAlgo;
        px_params.sessionAlgorithm = params.sessionAlgo;
        px_params.masterKey = params.masterKey;
        px_params.sessionKey = params.sessionKey;
        px_params.iv = params.seesionIV;
        px_params.aad = params.sessionFactor;

        IEnvelopeCryptoModule.EnvelopeResult px_result = implModule.encrypt(px_params, plainTextBase64, salt);
        EvelopeCryptoResult result = new EvelopeCryptoResult();
        result.sessionKey = px_result.encryptedKey;
        result.seesionIV = px_result.nonce;
        result.cryptoData = px_result.cipherText;
        result.errorCode = px_result.algorithm;

        return result;
    }
}
