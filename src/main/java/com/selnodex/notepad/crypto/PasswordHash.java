package com.selnodex.notepad.crypto;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The lock password as it is stored: "pbkdf2:" + a random salt + ":" + the PBKDF2 hash, both in
 * hex. A stored value without that prefix was saved as plain text before, and is compared as it is.
 */
public class PasswordHash {

    private static final String PREFIX = "pbkdf2:";
    private static final String HEX = "0123456789abcdef";

    public static String of(String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return hash(password, hex(salt));
    }

    public static boolean matches(String stored, String password) {
        if (!stored.startsWith(PREFIX)) {
            return stored.equals(password);
        }
        String salt = stored.substring(PREFIX.length(), stored.indexOf(':', PREFIX.length()));
        return stored.equals(hash(password, salt));
    }

    private static String hash(String password, String salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(Charset.forName("UTF-8")),
                    10000, 256);
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return PREFIX + salt + ":" + hex(key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
        }
        return out.toString();
    }
}
