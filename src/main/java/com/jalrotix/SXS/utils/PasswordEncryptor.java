package com.jalrotix.SXS.utils;

import com.jalrotix.util.Base64Codec;
import com.jalrotix.util.MoneyFormatter;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * encrypt(String) turns a login password into the form register, reset, change and check send
 * (the server keeps the same form): lower-case hex MD5 of its UTF-8 bytes. encrypt/decrypt with a
 * key keep a text in local storage: AES keyed with the MD5 of key, as Base64.
 */
public class PasswordEncryptor {

    public static String encrypt(String password) {
        return MoneyFormatter.format(2, password);
    }

    /**
     * null when the text can't be encrypted.
     */
    public static String encrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5(key), "AES"));
            return Base64Codec.encode(cipher.doFinal(text.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * null when the text was not made by encrypt with the same key.
     */
    public static String decrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(key), "AES"));
            return new String(cipher.doFinal(Base64Codec.decode(text)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
