/*
 * Encrypted text storage layered on FileUtils. write encrypts the content with DesCBC under a key
 * that EncryptUtil derives from the StorageInit context, then passes the ciphertext to
 * FileUtils.write. read loads the file text with FileUtils.read and decrypts it with the same
 * derived key. Failures go to the exception logger under "storage" instead of being thrown.
 */
package com.alipay.android.phone.inside.storage.file;

import android.content.Context;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.security.util.DesCBC;
import com.alipay.android.phone.inside.security.util.EncryptUtil;
import com.alipay.android.phone.inside.storage.StorageInit;

import java.io.File;

public class EncryptFileUtils {

    public static String read(File srcFile){
        String encryptRst = FileUtils.read(srcFile);

        Context context = StorageInit.getContext();
        String decryptRst = null;
        // A missing or unreadable file makes FileUtils.read return null, so decryption is skipped
        // and null is returned. A decryption failure is logged and also yields null.
        if(encryptRst != null) {
            try {
                decryptRst = DesCBC.decrypt(EncryptUtil.generateLocalStorageDesKey(context), encryptRst);
            }catch (Throwable e) {
                LoggerFactory.getExceptionLogger().addException("storage", "FileDecryptEx", e);
            }
        }
        return decryptRst;
    }

    public static boolean write(String filePath, String content) {
        Context context = StorageInit.getContext();

        String encryptRst = null;

        // If content is null, encryptRst stays null. FileUtils.write then
        // truncates the file to empty. If encryption throws, the file is left as is and false is returned.
        if(content != null){
            try{
                encryptRst =  DesCBC.encrypt(EncryptUtil.generateLocalStorageDesKey(context), content);
            }catch (Throwable e) {
                LoggerFactory.getExceptionLogger().addException("storage", "FileEncryptEx", e);
                return false;
            }
        }


        // Also returns false if filePath is empty, because FileUtils.write rejects it.
        return FileUtils.write(filePath, encryptRst);

    }
}
