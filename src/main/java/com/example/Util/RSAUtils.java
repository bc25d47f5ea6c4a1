/*
 * Turns a password into an uploadable string in two calls. encryptByPublicKey decodes the key,
 * builds an RSA public key and encrypts the bytes. encryptBase64 then turns the ciphertext into a
 * single-line string.
 */
package com.example.Util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 支付密码加密：用服务器的公钥（Base64编码的X.509公钥串，写在调用方代码里）做RSA加密，
 * 再把密文编码成Base64字符串上传。
 * No padding is used, so the same password always gives the same ciphertext.
 */
public class RSAUtils {
    private static final String KEY_ALGORITHM = "RSA";
    private static final String CIPHER_ALGORITHM = "RSA/ECB/NoPadding";

    /**
     * 用公钥加密；出错时返回null。
     */
    public static byte[] encryptByPublicKey(byte[] data, String publicKey) {
        try {
            // The key string must be Base64 of X.509 SubjectPublicKeyInfo bytes. A malformed key
            // ends up in the catch block and yields null.
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            PublicKey key = keyFactory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // With NoPadding, data must not be longer than the key's modulus in bytes, for example
            // 128 for a 1024-bit key, or doFinal throws and null is returned. Callers must check
            // for null before passing the result to encryptBase64.
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64编码（一行，不换行）。
     */
    public static String encryptBase64(byte[] key) {
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }
}
