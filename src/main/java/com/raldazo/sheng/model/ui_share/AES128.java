package com.raldazo.sheng.model.ui_share;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 for the share file: CBC with PKCS5 padding and a random 16-byte IV for each text, carried
 * before the cipher text as Base64 text without line breaks, so it can be written to Data.json and
 * read back by another install with the same key.
 */
public class AES128 {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    /**
     * Any failure of the cipher is reported as NoSuchProviderException, the one exception callers
     * catch.
     */
    public static String encrypt(String plain, String key) throws NoSuchProviderException {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] in = plain.getBytes(StandardCharsets.UTF_8);
            byte[] out = new byte[IV_LENGTH + cipher.getOutputSize(in.length)];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            int length = cipher.doFinal(in, 0, in.length, out, IV_LENGTH);
            return Base64.encodeToString(out, 0, IV_LENGTH + length, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            NoSuchProviderException ex = new NoSuchProviderException(e.getMessage());
            ex.initCause(e);
            throw ex;
        }
    }

    /**
     * Returns null when the text is not Base64, is shorter than the IV or does not decrypt with this
     * key.
     */
    public static String decrypt(String cipherText, String key) {
        try {
            byte[] in = Base64.decode(cipherText.trim(), Base64.NO_WRAP);
            Cipher cipher = getCipher(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, IV_LENGTH));
            byte[] out = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(out, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cipher getCipher(int mode, String key, IvParameterSpec iv) throws GeneralSecurityException {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), iv);
        return cipher;
    }
}
