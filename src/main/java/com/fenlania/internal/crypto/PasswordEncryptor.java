/*
 * Encrypts with AES-CBC under keys derived from the password and a fresh random salt for each
 * message, then appends an HMAC-SHA256 tag so decrypt can check the data before decrypting it.
 * Both directions first call deriveKeys, which stretches password and salt with PBKDF2 and splits
 * the result into a cipher key and a MAC key. The output layout is salt (16 bytes), IV (16),
 * cipher text, then tag (32), and mac reads the same offsets on both sides.
 */
package com.fenlania.internal.crypto;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC encryption with keys derived from a password by PBKDF2.
 * The output is salt, IV, cipher text and an HMAC of IV and cipher text, so a wrong password or
 * damaged data is always refused.
 */

public class PasswordEncryptor implements Encryptor {
    private static final int SALT_LENGTH = 16;
    private static final int IV_LENGTH = 16;
    private static final int MAC_LENGTH = 32;

    /**
     * PBKDF2 round count; it is not stored in the output, so decrypt only works with the same
     * count that encrypt used.
     */
    private final int iterations;

    public PasswordEncryptor(int iterations) {
        this.iterations = iterations;
    }

    @Override
    public byte[] encrypt(byte[] data, char[] password) throws CryptoException {
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[SALT_LENGTH];
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(salt);
        random.nextBytes(iv);
        try {
            byte[][] keys = deriveKeys(password, salt);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keys[0], "AES"), new IvParameterSpec(iv));
            byte[] cipherText = cipher.doFinal(data);

            // For example, 6 bytes of data pad to one 16-byte AES block, so out is 16 + 16 + 16 +
            // 32 = 80 bytes.
            byte[] out = new byte[SALT_LENGTH + IV_LENGTH + cipherText.length + MAC_LENGTH];
            System.arraycopy(salt, 0, out, 0, SALT_LENGTH);
            System.arraycopy(iv, 0, out, SALT_LENGTH, IV_LENGTH);
            System.arraycopy(cipherText, 0, out, SALT_LENGTH + IV_LENGTH, cipherText.length);
            // The tag is computed over what is already in out, before its own last 32 bytes are
            // filled.
            byte[] mac = mac(keys[1], out, out.length - MAC_LENGTH);
            System.arraycopy(mac, 0, out, out.length - MAC_LENGTH, MAC_LENGTH);
            return out;
        } catch (GeneralSecurityException e) {
            throw new CryptoException("Encryption failed", e);
        }
    }

    @Override
    public byte[] decrypt(byte[] data, char[] password) throws CryptoException {
        int macStart = data.length - MAC_LENGTH;
        // Data shorter than 64 bytes (salt, IV and tag) is refused before any key is derived.
        if (macStart < SALT_LENGTH + IV_LENGTH) {
            throw new CryptoException("Encrypted data is too short", null);
        }
        try {
            byte[][] keys = deriveKeys(password, Arrays.copyOfRange(data, 0, SALT_LENGTH));
            // The tag is compared in constant time with MessageDigest.isEqual before any
            // decryption, so a wrong password or a changed byte fails here rather than at padding
            // removal.
            if (!MessageDigest.isEqual(mac(keys[1], data, macStart), Arrays.copyOfRange(data, macStart, data.length))) {
                throw new CryptoException("Wrong password or damaged data", null);
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keys[0], "AES"),
                    new IvParameterSpec(data, SALT_LENGTH, IV_LENGTH));
            return cipher.doFinal(data, SALT_LENGTH + IV_LENGTH, macStart - SALT_LENGTH - IV_LENGTH);
        } catch (GeneralSecurityException e) {
            throw new CryptoException("Decryption failed", e);
        }
    }

    /*
    Derives the AES key and the HMAC key from the password and salt.
     */
    private byte[][] deriveKeys(char[] password, byte[] salt) throws GeneralSecurityException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] key = factory.generateSecret(new PBEKeySpec(password, salt, iterations, 256)).getEncoded();
        // The 256-bit PBKDF2 output is split in two: the first 16 bytes become the AES-128 key and
        // the last 16 the HMAC key.
        return new byte[][] {Arrays.copyOfRange(key, 0, 16), Arrays.copyOfRange(key, 16, 32)};
    }

    /*
    HMAC of IV and cipher text, the bytes between the salt and the end.
     */
    private byte[] mac(byte[] key, byte[] data, int end) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        // Feeding starts at SALT_LENGTH, so the HMAC covers only the IV and cipher text; end is
        // where the tag begins.
        mac.update(data, SALT_LENGTH, end - SALT_LENGTH);
        return mac.doFinal();
    }

}
