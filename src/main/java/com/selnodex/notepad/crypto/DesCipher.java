package com.selnodex.notepad.crypto;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) over UTF-8 text. The cipher text is written as hex digits, so it
 * holds no line breaks and survives being read back line by line. Only the first 8 bytes of the
 * key are used. On any failure encrypt gives an empty buffer and decrypt an empty string.
 */
public class DesCipher {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String HEX = "0123456789abcdef";

    public StringBuffer encrypt(String key, String text) {
        StringBuffer hex = new StringBuffer();
        try {
            byte[] encrypted = createCipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(UTF_8));
            for (byte b : encrypted) {
                hex.append(HEX.charAt((b >> 4) & 0x0f));
                hex.append(HEX.charAt(b & 0x0f));
            }
        } catch (Exception e) {
            e.printStackTrace();
            hex.setLength(0);
        }
        return hex;
    }

    public String decrypt(String key, String hex) {
        try {
            String digits = hex.trim();
            byte[] encrypted = new byte[digits.length() / 2];
            for (int i = 0; i < encrypted.length; i++) {
                encrypted[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
            }
            byte[] decrypted = createCipher(Cipher.DECRYPT_MODE, key).doFinal(encrypted);
            return new String(decrypted, UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private Cipher createCipher(int mode, String key) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = factory.generateSecret(new DESKeySpec(key.getBytes(UTF_8)));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, secretKey);
        return cipher;
    }
}
