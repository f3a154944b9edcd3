package com.lorsadex.httplib.decode;

import com.jalrotix.util.HexCipher;

import java.io.UnsupportedEncodingException;

/**
 * The protocol cipher under the names the screens call: jiaMi encrypts a request with the
 * qianba key, main decrypts an answer's Key with the houqi key. Both are HexCipher's.
 */
public class Utils_passwod {

    public static String jiaMi(String text, String key) {
        return HexCipher.getInstance().encrypt(text, key);
    }

    public static String main(String text, String key) throws UnsupportedEncodingException {
        return HexCipher.getInstance().decrypt(text, key);
    }
}
