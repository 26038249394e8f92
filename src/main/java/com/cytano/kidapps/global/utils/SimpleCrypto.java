/*
 * Encrypts and decrypts strings with a key derived from a passphrase. The Base64 that encrypt
 * returns is the exact input decrypt expects, so both calls need the same seed.
 */
package com.cytano.kidapps.global.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC encryption of stored text. The key is the SHA-256 of the seed; the output is Base64 of a
 * random 16-byte IV followed by the cipher text. Failures surface as RuntimeException.
 */
public class SimpleCrypto {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encrypt(String seed, String clear) {
        try {
            byte[] iv = new byte[16];
            // A fresh IV on each call makes the same text encrypt differently every time.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey(seed), new IvParameterSpec(iv));
            byte[] enc = cipher.doFinal(clear.getBytes("UTF-8"));
            // The layout is IV then cipher text, so 5 bytes of text pad to 16, giving 32 bytes and
            // 44 Base64 characters.
            byte[] out = new byte[iv.length + enc.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(enc, 0, out, iv.length, enc.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String decrypt(String seed, String encrypted) {
        try {
            byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The first 16 bytes are read back as the IV. Shorter input or a wrong seed makes the
            // cipher throw, and that error comes out as a RuntimeException.
            cipher.init(Cipher.DECRYPT_MODE, getKey(seed), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static SecretKeySpec getKey(String seed) throws Exception {
        // SHA-256 always yields 32 bytes, so any seed gives an AES-256 key.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
        return new SecretKeySpec(key, "AES");
    }
}
