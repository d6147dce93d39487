/*
 * Turns text into Base64 cipher text and back. encrypt and decrypt both build their cipher through
 * getCipher, so both directions take key and IV from the same string, and text encrypted with one
 * key string decrypts only with that string. encrypt reports failures as an exception, while
 * decrypt turns them into null.
 */
package com.raldazo.sheng.model.ui_share;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.NoSuchProviderException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 for the share file: CBC with PKCS5 padding, the 16-byte key also used as the IV, and the
 * cipher text carried as Base64 text without line breaks, so it can be written to Data.json and
 * read back by another install with the same key.
 */
public class AES128 {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * Any failure of the cipher is reported as NoSuchProviderException, the one exception callers
     * catch.
     */
    public static String encrypt(String plain, String key) throws NoSuchProviderException {
        try {
            Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, key);
            // Using UTF-8 on both sides keeps non-ASCII text intact through the round trip.
            byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            NoSuchProviderException ex = new NoSuchProviderException(e.getMessage());
            // initCause keeps the original security exception in the stack trace.
            ex.initCause(e);
            throw ex;
        }
    }

    /**
     * Returns null when the text is not Base64 or does not decrypt with this key.
     */
    public static String decrypt(String cipherText, String key) {
        try {
            Cipher cipher = getCipher(Cipher.DECRYPT_MODE, key);
            // trim drops surrounding whitespace, such as a trailing line break read from a file,
            // before decoding.
            byte[] out = cipher.doFinal(Base64.decode(cipherText.trim(), Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cipher getCipher(int mode, String key) throws GeneralSecurityException {
        // The key string must encode to exactly 16 UTF-8 bytes. The same bytes form the IV, and
        // AES-CBC needs a 16-byte IV, so init throws on any other length.
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        return cipher;
    }
}
