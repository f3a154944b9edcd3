/*
 * Turns a string into hex digits, XORs those characters with a key and passes the bytes to
 * Base64Codec. decrypt runs the steps backwards: it decodes with Base64Codec, XORs, then pairs the
 * hex digits back into UTF-8 text. One shared instance comes from getInstance.
 */
package com.jalrotix.util;

import java.io.UnsupportedEncodingException;

public class HexCipher {

    private static HexCipher instance = null;

    public static HexCipher getInstance(){
        synchronized (HexCipher.class){
            if(instance == null){
                instance = new HexCipher();
            }
        }
        return instance;
    }

    /**
     * 将16进制字符串转换成utf-8字符串
     * @param str
     * @return
     */
    private String hexToString(String str) {
        // Reads two hex digits per byte, so "4142" gives bytes 0x41 and 0x42, which decode to
        // "AB". An odd trailing digit is dropped, and an unparsable pair leaves that byte at 0. If
        // the UTF-8 decode fails, the hex input itself is returned.
        byte baKeyword[] = new byte[str.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(str.substring(
                        i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            str = new String(baKeyword, "utf-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return str;
    }

    public String toHex(String paramString) {
        int i = paramString.length();
        String str = "";
        for (int j = 0;; j++) {
            if (j >= i) {
                return str;
            }
            // Each char becomes its unpadded hex code, so "AB" gives "4142".
            str = str + Integer.toHexString(paramString.charAt(j));
        }
    }

    public String decrypt(String text, String key) throws UnsupportedEncodingException {
        char[] cstr = new String(Base64Codec.decode(text), "UTF-8").toCharArray();
        for(int i = 0; i < cstr.length; i++) {
            // key must have at least 7 characters, or charAt throws
            // StringIndexOutOfBoundsException.
            cstr[i] ^= key.charAt(i % 7);
        }

        return hexToString(new String(cstr));
    }

    public String encrypt(String paramString, String key) {
        char[] cstr = toHex(paramString).toCharArray();
        for (int i = 0; i < cstr.length; i++) {
            // Here key must have at least 8 characters.
            cstr[i] ^= key.charAt(i % 8);
        }
        String xored = new String(cstr);
        String str;
        try {
            str = Base64Codec.encode(xored.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            str = null;
        }
        return str;
    }
}
