/*
 * A small stand-in for the com.shove.security library, written for this project: only the member the app
 * calls. encrypt3DES encrypts with DESede/ECB/PKCS5Padding and gives Base64 text.
 */
package com.shove.security;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Encrypt {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The key string's UTF-8 bytes are repeated until they fill the 24 bytes a DESede key needs, so a
     * 13-byte key gives the same DESede key every time. android.util.Base64 is used because
     * java.util.Base64 only exists on a phone from API 26 (the app starts at 16).
     */
    public static String encrypt3DES(String text, String key) {
        byte[] keyBytes = key.getBytes(UTF_8);
        byte[] desKey = new byte[24];
        for (int i = 0; i < desKey.length; i++) {
            desKey[i] = keyBytes[i % keyBytes.length];
        }
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(desKey, "DESede"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
